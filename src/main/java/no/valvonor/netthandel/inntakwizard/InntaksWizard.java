/*
 * JFace wizard that builds one Controller and gives it to each of its six pages, so every page
 * reads and writes the same Model. The Finish button follows Controller.canFinish, and
 * performFinish accepts without further work.
 */
package no.valvonor.netthandel.inntakwizard;

import org.eclipse.jface.wizard.Wizard;

public class InntaksWizard extends Wizard {

	private static final String VELG_TYPE_INNTAK = "VELG_TYPE_INNTAK";
	private static final String VELG_TYPE_NETTSYSTEM = "VELG_TYPE_NETTSYSTEM";
	private static final String VELG_ANTALL_POLER = "VELG_ANTALL_POLER";
	private static final String VELG_HOVEDBRYTER = "VELG_HOVEDBRYTER";
	private static final String VELG_KABEL_KARAKTERISTIKK = "VELG_KABEL_KARAKTERISTIKK";
	private static final String VELG_KABEL = "VELG_KABEL";
	
	private Controller controller;
	
	public InntaksWizard() {
		super();
		setWindowTitle("Inntak Wizard");
		
		controller = new Controller();
	}
	
	@Override
	public void addPages() {
		// Pages are added in the order JFace uses for Next. VelgAntallPolerPaaHovedbryter casts
		// its next page to VelgHovedbryter, so those two must stay adjacent.
		addPage(new VelgTypeInntak(controller, VELG_TYPE_INNTAK));
		addPage(new VelgTypeNettsystem(controller, VELG_TYPE_NETTSYSTEM));
		addPage(new VelgAntallPolerPaaHovedbryter(controller, VELG_ANTALL_POLER));
		addPage(new VelgHovedbryter(controller, VELG_HOVEDBRYTER));
		addPage(new VelgInntakskabelMaterialTypeOgStoerrelse(controller, VELG_KABEL_KARAKTERISTIKK));
		addPage(new VelgKabel(controller, VELG_KABEL));
	}
	

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	public boolean canFinish() {
		return controller.canFinish();
	}
	
	@Override
	public boolean performFinish() {
		return true;
	}

	/**
	 * @return the model
	 */
	public Model getModel() {
		return controller.getModel();
	}
}
