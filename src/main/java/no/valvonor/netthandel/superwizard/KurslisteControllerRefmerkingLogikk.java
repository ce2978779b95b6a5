/*
 * Assigns reference designations and terminal-block indices to the components of a distribution
 * model by changing the component objects that getModel() and getKursliste() return.
 * leggPaaReferansemerking first numbers protection devices, circuit parts and contactors, then
 * terminals. The terminal pass reads the main switch's designation and index that the first pass
 * set, so the two passes must run in that order. Within the first pass, one local map of running
 * counters, keyed by designation, gives repeated designations successive indices.
 */
package no.valvonor.netthandel.superwizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.apache.log4j.Logger;

public abstract class KurslisteControllerRefmerkingLogikk extends KurslisteControllerBase
{
	private static final Logger logger = Logger.getLogger(KurslisteControllerRefmerkingLogikk.class);
	
	protected KurslisteControllerRefmerkingLogikk(FormEditorInputController controller) 
	{
		super(controller);
	}
	
	/**
	 * Vern must run first because Klemmer builds the K and N terminal designations from the main
	 * switch index that Vern assigns.
	 */
	protected void leggPaaReferansemerking() throws Exception
	{
		leggPaaReferansemerking_Vern();
		leggPaaReferansemerking_Klemmer();
	}
	public void refreshRekkeklemmer(FordelingType f)throws Exception
	{
		
	}
	
	/**
	 * Gives k the next index for its own designation, and leaves the designation itself unchanged.
	 * The first component with a given designation gets 1, and each later one gets the previous
	 * index plus one. For example, three components sharing one designation get 1, 2 and 3 in call
	 * order.
	 */
	private void leggPaaRef(KomponentType k, HashMap<String, Integer> refIndexMap)
	{
		String ref1 = k.getReferansemerke1();
		Integer index = refIndexMap.get(ref1);
		if(index == null)
		{
			index = 1;
		}
		else
		{
			index = index + 1;
		}
		refIndexMap.put(ref1, index);
		k.setReferansemerke1Index(index);
	}
	
	private void leggPaaReferansemerking_Vern() throws Exception
	{
		String signatur = "leggPaaReferansemerking_Vern() - ";
		// One map serves the main switch and each circuit's control, attachment, switch and
		// contactor components, so all of them draw on the same counter for each designation.
		HashMap<String, Integer> refIndexMap = new HashMap<String, Integer>();
		KomponentType k;
		k = getModel().getValgtHovedbryter();
		if(k != null)
		{
			leggPaaRef(k, refIndexMap);
		}
		
		k = getModel().getValgtOverspenningsvern();
		if(k != null)
		{
			// The surge protector gets a fixed designation with index 0, outside the counter map.
			k.setReferansemerke1("-QE");
			k.setReferansemerke1Index(0);
			
			// The surge protector's fuse is designated only when flag A is false, and then always
			// gets index 1.
			if(getModel().getOverspenningvernFlaggA() == false)
			{
				k = getModel().getJFBTilOverspenningsvern();
				if(k != null)
				{
					k.setReferansemerke1("-QE0.");
					k.setReferansemerke1Index(1);
				}				
			}
								
			k = getModel().getStromvernTilOverspenningsvern();
			if(k != null)
			{
				k.setReferansemerke1("-XF");
				k.setReferansemerke1Index(0);
			}
		}
		
		for(KursKomponentType m : getKursliste())
		{
			String s = m.getRefMerke();
			// The circuit index is the text from the fourth character on; for a mark such as
			// "-QE12", substring(3) gives 12. A non-numeric tail throws NumberFormatException.
			int refIndex = Integer.parseInt(s.substring(3)); // slik refmerke er bygd opp
			m.getKomponent().setReferansemerke1Index(refIndex);
			
			if(m.getStyring() != null)
			{
				for(KomponentType sk : m.getStyring().getKomponent())
				{
					leggPaaRef(sk, refIndexMap);					
				}
			}
			
			KomponentType kontaktor = m.getKontaktor();
			if(m.getPaaheng() != null)
			{
				for(KomponentType pk : m.getPaaheng().getKomponent())
				{
					leggPaaRef(pk, refIndexMap);					
				}
			}
			
			if(m.getJFB() != null)
			{
				// The circuit's JFB takes the circuit index directly rather than a counter value,
				// so its number matches the circuit's number.
				m.getJFB().setReferansemerke1("-QE");
				m.getJFB().setReferansemerke1Index(refIndex);
			}
			
			if(m.getBryter() != null)
			{
				leggPaaRef(m.getBryter(), refIndexMap);
			}
		}
		
		// Nå er alle referansemerker lagt på.
		
		for(KursKomponentType m : getKursliste())
		{
			// Contactors are numbered in a second loop. Within a shared designation, their indices
			// therefore follow those of all circuits' control, attachment and switch components.
			if(m.getKontaktor() != null)
			{
				k = m.getKontaktor();
				leggPaaRef(k, refIndexMap);
				
				// The contactor's RefOID is resolved to another component's designation. If there
				// is no match, the error is logged and an exception aborts the rest of the pass,
				// while assignments already made stay in place.
				String r1 = oidToRef1(k.getRefOID());
				if(r1 == null)
				{
					String msg = "Finner ikke styring til kontaktor";
					logger.error(signatur + msg);
					throw new Exception(signatur + msg);
				}
				
				k.setReferansemerke5(r1);
			}
		}
		
	}
	
	private void leggPaaReferansemerking_Klemmer() throws Exception
	{
		String signatur = "leggPaaReferansemerking_Klemmer() - ";
		
		KomponentType hk = getModel().getValgtHovedbryter();
		if(hk == null)
		{
			return; // Kan ikke legge til referansemerker så lenge vi ikke har hk
		}
		
		// Først komponentene til IFM signalene på hk
		Object[] o = getModel().getKlemmerIfmHovedbryter();
		// The array is read by position: 0 holds K terminals, 1 holds N terminals and 2 holds PEN
		// terminals.
		ArrayList<KomponentType> lK = (ArrayList<KomponentType>) o[0];
		ArrayList<KomponentType> lN = (ArrayList<KomponentType>) o[1];
		ArrayList<KomponentType> lPEN = (ArrayList<KomponentType>) o[2];
		
		if(lPEN != null && lPEN.size() > 0) // PEN klemme
		{
			// To tilfeller
			if(lPEN.size() != 1) // fler PEN klemmer
			{
				// When there are several PEN terminals, they share one designation and count from
				// 1; two terminals get indices 1 and 2.
				int i = 1;
				for(KomponentType k : lPEN)
				{
					k.setReferansemerke1("-XX" + "1" + ".");
					k.setReferansemerke1Index(i++);
				}
			}
			else // Kun en PEN klemme
			{
				lPEN.get(0).setReferansemerke1("-XX");
				lPEN.get(0).setReferansemerke1Index(1);				
			}
		}
		
		// Avgangsklemmene
		List<KomponentType> ak = getModel().getAvgangsklemmer();
		if(ak != null)
		{
			for(KomponentType k : ak)
			{
				k.setReferansemerke1("-XX");
				// Every outgoing terminal gets the same index, 2.
				k.setReferansemerke1Index(2);
			}
		}
		
		// K- og N-klemmene får referansemerke etter hovedbryteren, fortløpende nummerert
		int i = 1;
		// K and N share the counter i, so N indices continue after the K ones. With the main
		// switch at designation R and index 1, two K terminals and one N terminal get R1. with
		// indices 1, 2 and 3.
		String ref = hk.getReferansemerke1();
		int refInd = hk.getReferansemerke1Index();
		
		if(lK != null && lK.size() > 0)
		{
			for(KomponentType k : lK)
			{
				k.setReferansemerke1(ref + String.valueOf(refInd) + ".");
				k.setReferansemerke1Index(i++);
			}
		}
		
		if(lN != null && lN.size() > 0)
		{
			for(KomponentType k : lN)
			{
				k.setReferansemerke1(ref + String.valueOf(refInd) + ".");
				k.setReferansemerke1Index(i++);
			}
		}
		
		// Rekkeklemmer legges bare på dersom fordelingen støtter det
		if(fordelingStoetterRekkeklemmer()== false)
		{
			// Returning here skips all terminal-block indexing but keeps the designations set
			// above.
			return;
		}

		// ### HS rekkeklemmer ###
		
		// Startindekser for HS rekkeklemmer
		int rekkeklemmeHS_Index = 2, rekkeklemmeHS_A = 0, rekkeklemmeHS_B = 0;
		int rekkeklemmeHS_3P_IT_Index = 7, rekkeklemmeHS_3P_IT_A = 0, rekkeklemmeHS_3P_IT_B = 0;
		int rekkeklemmeHS_3P_TN_Index = 9, rekkeklemmeHS_3P_TN_A = 0, rekkeklemmeHS_3P_TN_B = 0;
		
		// Startindekser for SS rekkeklemmer
		int rekkeklemmeSS_Index = 10, rekkeklemmeSS_A = 0, rekkeklemmeSS_B = 0;
		
		// Legg til HS og SS klemmer
		for (KursKomponentType kursKomponent : getKursliste()) 
		{
			
			KomponentType vk = kursKomponent.getKomponent();
			KomponenterType sk = kursKomponent.getStyring();
			KomponenterType pk = kursKomponent.getPaaheng();

			// Tester indexen for å se om vi har flere enn 100 poler koblet til dette panelet
			// i så fall starter vi en ny indeks og resetter antall poler og tellingen til 0
			if (rekkeklemmeHS_B > 100) 
			{
				// B counts poles, so when B is at 102 the next circuit moves to the next block
				// index and starts again from pole 1.
				rekkeklemmeHS_Index += 1;
				rekkeklemmeHS_A = 0;  
				rekkeklemmeHS_B = 0;
			}

			// A is re-based on B before each circuit, so after the increment A is the circuit's
			// first pole and B is its last. If B is 3, a 2-pole circuit gets A 4 and B 5.
			rekkeklemmeHS_A = rekkeklemmeHS_B;
			rekkeklemmeHS_3P_IT_A = rekkeklemmeHS_3P_IT_B;
			rekkeklemmeHS_3P_TN_A = rekkeklemmeHS_3P_TN_B;
			
			//Sjekker om vi har styrestrømsikringer, noe vi finner ut basert på feltet i kursliste
			boolean styrestrømsikring = kursKomponent.isStyrestromsikring();
			
			// Circuits without a control fuse get main-circuit terminals on their main component.
			// Circuits with one get terminals only on control components that have sensor input.
			if (!styrestrømsikring) 
			{
								
					// The type picks one of three independent counter sets; only the single-phase
					// set rolls over to a new block index.
					int typeRekkeklemme = getTypeRekkeklemmeHS(vk);
					switch(typeRekkeklemme) 
					{
						case 1: 
									rekkeklemmeHS_A += 1;
									rekkeklemmeHS_B += getAntPoler(vk);
									vk.setRekkeklemmeRef1Index(rekkeklemmeHS_Index);
									vk.setRekkeklemmeRef2Index(rekkeklemmeHS_A);
									vk.setRekkeklemmeRef3Index(rekkeklemmeHS_B);
									tag(vk, "-XX", rekkeklemmeHS_Index);
									// A equals 1 only for the circuit that starts a block, so only
									// that circuit gets a sign component, and the others have
									// their sign cleared.
									if(rekkeklemmeHS_A == 1)
									{
										settInnSkiltKomponent(vk, rekkeklemmeHS_Index, "A");
									}
									else
									{
										vk.setRekkeklemmeSkilt(null);
									}
									break;
									
						case 2:	 rekkeklemmeHS_3P_IT_A += 1;
									rekkeklemmeHS_3P_IT_B += getAntPoler(vk);
									vk.setRekkeklemmeRef1Index(rekkeklemmeHS_3P_IT_Index);
									vk.setRekkeklemmeRef2Index(rekkeklemmeHS_3P_IT_A);
									vk.setRekkeklemmeRef3Index(rekkeklemmeHS_3P_IT_B);
									tag(vk, "-XX", rekkeklemmeHS_3P_IT_Index);
									if(rekkeklemmeHS_3P_IT_A == 1)
									{
										settInnSkiltKomponent(vk, rekkeklemmeHS_3P_IT_Index, "A");
									}
									else
									{
										vk.setRekkeklemmeSkilt(null);
									}
									break;
   
						case 3: rekkeklemmeHS_3P_TN_A += 1;
									rekkeklemmeHS_3P_TN_B += getAntPoler(vk);
									vk.setRekkeklemmeRef1Index(rekkeklemmeHS_3P_TN_Index);
									vk.setRekkeklemmeRef2Index(rekkeklemmeHS_3P_TN_A);
									vk.setRekkeklemmeRef3Index(rekkeklemmeHS_3P_TN_B);
									tag(vk, "-XX", rekkeklemmeHS_3P_TN_Index);
									if(rekkeklemmeHS_3P_TN_A == 1)
									{
										settInnSkiltKomponent(vk, rekkeklemmeHS_3P_TN_Index, "A");
									}
									else
									{
										vk.setRekkeklemmeSkilt(null);
									}
									break;

						default: logger.error(signatur + "Systemfeil, ukjent rekkeklemmetype.");
					}
					
			}
			else if(sk != null)
			{
				// Hvis det har styrestrømsikringer så legger vi på rekkeklemmer på 
				// styrekomponentene med sensorinput. 
				for (KomponentType k : sk.getKomponent()) 
				{
					// SS counters are re-based for each control component and never roll over to a
					// new block index.
					rekkeklemmeSS_A = rekkeklemmeSS_B;
					if (harSensorinput(k)) 
					{
						rekkeklemmeSS_A += 1;
						rekkeklemmeSS_B += getAntPoler(k);
						k.setRekkeklemmeRef1Index(rekkeklemmeSS_Index);
						k.setRekkeklemmeRef2Index(rekkeklemmeSS_A);
						k.setRekkeklemmeRef3Index(rekkeklemmeSS_B);
						tag(k, "-XX", rekkeklemmeSS_Index);
						if(rekkeklemmeSS_A == 1)
						{
							settInnSkiltKomponent(k, rekkeklemmeSS_Index, "B");
						}
						else
						{
							k.setRekkeklemmeSkilt(null);
						}
					}
				}
			}
			// Attachment components are indexed in either branch and continue the same SS
			// counters.
			if(pk != null)
			{
				for (KomponentType k : pk.getKomponent()) 
				{
					if (harSensorinput(k)) {
						rekkeklemmeSS_A += 1;
						rekkeklemmeSS_B += getAntPoler(k);
						k.setRekkeklemmeRef1Index(rekkeklemmeSS_Index);
						k.setRekkeklemmeRef2Index(rekkeklemmeSS_A);
						k.setRekkeklemmeRef3Index(rekkeklemmeSS_B);
						tag(k, "-XX", rekkeklemmeSS_Index);
						if(rekkeklemmeSS_A == 1)
						{
							settInnSkiltKomponent(k, rekkeklemmeSS_Index, "B");
						}
						else
						{
							k.setRekkeklemmeSkilt(null);
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * Copies the designation and index onto the component's PE terminal and each of its terminal
	 * blocks; the component's own designation is left untouched.
	 */
	private void tag(KomponentType k, String ref, int index)
	{
		if(k.getRekkeklemmePE() != null)
		{
			KomponentType _k = k.getRekkeklemmePE();
			_k.setReferansemerke1(ref);
			_k.setReferansemerke1Index(index);
		}
		
		if( k.getRekkeklemmer() != null)
		{
			for(KomponentType _k: k.getRekkeklemmer().getKomponent())
			{
				_k.setReferansemerke1(ref);
				_k.setReferansemerke1Index(index);
			}
		
		}
		
	}

	/**
	 * A 3-pole component gives type 2 in an IT system and 3 otherwise; any other pole count gives
	 * type 1.
	 */
	private int getTypeRekkeklemmeHS(KomponentType vk) throws Exception 
	{
		if(getAntPoler(vk) == 3)
		{
			// 3p klemme
			if(isIT() == true)
			{
				return 2;
			}
			else
			{
				return 3;
			}
		}
		else
		{
			return 1;
		}
	}
	
	/**
	 * Creates a new sign component through the shared data manager's ObjectFactory and sets it on
	 * k, replacing any sign already there. The role is A for main-circuit blocks and B for control
	 * blocks.
	 */
	private void settInnSkiltKomponent(KomponentType k, int index, String komponentRolleId) throws Exception
	{
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		ObjectFactory of = dm.getObjectFactory();
		KomponentType skiltKomponent = of.createKomponentType();
		
		// Setter inn skiltkomponenten
		String komponentLayoutId = "REKKE_KLEMME_SKILT";
		skiltKomponent.setLayoutDiagramID(komponentLayoutId);
		skiltKomponent.setLayoutDiagramRolleID(komponentRolleId);
		skiltKomponent.setReferansemerke1("-XX");
		skiltKomponent.setReferansemerke1Index(index);
		k.setRekkeklemmeSkilt(skiltKomponent);
	}
}
