/*
 * Holds one shared shopping cart for the whole process, tracking a single project id and whether
 * it has been sent or saved. Diagram changes go to that project's stored type through the data
 * manager from HaltrixFactory. addItem must run before addDiagram, clearAllDiagrams or
 * preShutdown, since each of them reads the item. preShutdown deletes the project unless it is
 * marked as sent or saved.
 */
package no.valvonor.netthandel.superwizard.handlekurv;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.apache.log4j.Logger;

public class Handlekurv {

	private static final Logger logger = Logger.getLogger(Handlekurv.class);
	private static Handlekurv instance=null;
	public static int teller=1;

	private Data item;

	private Handlekurv(){
	}

	/**
	 * Creation is lazy and runs under the class lock, so concurrent first calls share one
	 * instance.
	 */
	public synchronized static Handlekurv getInstance(){
		if (instance==null) instance = new Handlekurv();
		return instance;
	}

	/**
	 * Pre-increments the shared static counter: starting from 1, the first call returns 2.
	 */
	public int incTeller(){
		teller++;
		return teller;
	}

	public void addItem(String projectid){
		// Replaces any earlier item, and both flags of the new item start false.
		item=new Data(projectid);
	}

	public void addDiagram(DiagramType diagram)
	throws Exception{
		IDatamanager d = HaltrixFactory.getInstance().getDatamanager();
		String prosjektid = getItem().getProsjektId();
		// Adds to the list returned by getDiagram(); nothing here stores the change explicitly.
		d.getProjectType(prosjektid).getDiagram().add(diagram);
	}

	public void clearAllDiagrams()
	throws Datamanager.DatamanagerException{
		IDatamanager d = HaltrixFactory.getInstance().getDatamanager();
		String prosjektid = getItem().getProsjektId();
		d.getProjectType(prosjektid).getDiagram().clear();
	}

	public Data getItem(){
		return item;
	}

	public void preShutdown(){
		// Only a project that is neither sent nor saved is removed.
		if(!getItem().isSendt() && !getItem().isLagret()){
			final String p = getItem().getProsjektId();
			HaltrixFactory f = HaltrixFactory.getInstance();
			final IDatamanager d = f.getDatamanager();
			try {
				logger.info("preShutdown() - sletter handelsprosjekt");
				d.deleteProject(p);
			} catch (Exception exc) {
				logger.warn("preShutdown() - exception ignored",exc);
			}

		}
	}

	public class Data{
		private Boolean sendt=false;
		private Boolean lagret=false;

		private String prosjektId;

		public Data(String prosjektId){
			setProsjektId(prosjektId);
		}
		public Boolean isSendt() {
			return sendt;
		}
		public void setSendt(Boolean sendt) {
			this.sendt= sendt;
		}
		public void setProsjektId(String prosjektId){
			this.prosjektId=prosjektId;
		}
		public String getProsjektId(){
			return prosjektId;
		}
		public void setLagret(Boolean lagret) {
			this.lagret=lagret;
		}
		public Boolean isLagret() {
			return lagret;
		}
	}
}
