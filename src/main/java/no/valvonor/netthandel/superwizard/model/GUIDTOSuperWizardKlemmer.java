/*
 * Builds the terminal component lists for a switchboard wizard. The lists cover intake terminals
 * around the main breaker, terminals per outgoing protection device and cable, a single control
 * terminal, and a default set of outgoing terminals. For intake and per-cable terminals, a rules
 * DTO is filled from the inherited intake settings and passed to Regelmotor. The article numbers
 * and counts it returns are resolved through getKomponent and cloned, each clone getting a layout
 * role. The intake lists and the default outgoing list are cached in fields and are rebuilt only
 * under the conditions described at each method.
 */
package no.valvonor.netthandel.superwizard.model;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerListeType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerType;
import no.valvonor.netthandel.superwizard.regler.Regelmotor;

import org.apache.log4j.Logger;

/**
 * Abstract wizard layer that relies on the inherited dm, getKomponent, cloneKomponentType and
 * intake getters to produce terminal lists.
 */
public abstract class GUIDTOSuperWizardKlemmer extends GUIDTOSuperWizardBase {
	private static final Logger logger = Logger.getLogger(GUIDTOSuperWizardKlemmer.class);

	/**
	 * Cached intake terminal lists, replaced only inside getKlemmerIfmHovedbryter; each stays null
	 * until the rules output for its kind first differs from the empty initial values below.
	 */
	private ArrayList<KomponentType> inntak_klemmer_K_liste;
	private ArrayList<KomponentType> inntak_klemmer_N_liste;
	private ArrayList<KomponentType> inntak_klemmer_PEN_liste;

	/**
	 * Loaded lazily by getKomponentKlemmeListe and then kept for the life of the object.
	 */
	private RegelmotorObjektKlemmerListeType komplettKlemmeListe = null;

	private List<KomponentType> avgangsklemmer_komponentList;

	/**
	 * Last article numbers and counts seen from the rules engine, compared on each call to decide
	 * which intake list to rebuild; a first output of null or empty matches these empty defaults,
	 * so that list field stays null.
	 */
	private String inntak_klemme1Varenummer = "";
	private String inntak_klemme1Antall = "";
	private String inntak_klemmeNVarenummer = "";
	private String inntak_klemmeNAntall = "";
	private String inntak_klemmePENVarenummer = "";
	private String inntak_klemmePENAntall = "";
	/**
	 * Earth terminal flag in effect when the PEN list was last built, so a flag change forces a
	 * rebuild.
	 */
	private boolean inntak_jordklemmeFlaggA = false;

	private boolean steg1Ok = false;


		public void setSteg1Ok (boolean ok) {
		steg1Ok = ok;
	}
		

	public boolean getSteg1Ok () {
		return steg1Ok;
	}


	/**
	 * Synchronized so concurrent first calls fetch the list from dm only once; later calls return
	 * the same instance without reloading.
	 */
	public synchronized RegelmotorObjektKlemmerListeType getKomplettKlemmeListe () throws Datamanager.DatamanagerException {
		// Laster komplett klemmeliste ved foerste kall
		if (komplettKlemmeListe == null) {
			komplettKlemmeListe = dm.getKlemmerListe ();
		}
		return komplettKlemmeListe;
	}
	

	/**
	 * Returns the K, N and PEN intake lists at indexes 0, 1 and 2. Each list is rebuilt only when
	 * its rules output differs from the stored one; otherwise the previous list object is returned
	 * unchanged. A count that is not an integer, or an article number with no component, throws.
	 */
	public Object[] getKlemmerIfmHovedbryter () throws Exception {

		String signatur = "getKlemmerIfmHovedbryter() - ";
		
	   	String _inntakNettype = getInntakNettype ();
	   	String _antallLedere = getInntakAntalLedere ();
	   	String _materialtype = getInntakMaterialtype ();
	   	String _inntakKabeltverrsnitt = getInntakKabeltverrsnitt ();
		// With no main breaker chosen, an empty article number is sent to the rules engine.
		String _komponentId = "";
		if (getValgtHovedbryter() != null)
			_komponentId = getValgtHovedbryter().getKomponentID();
	    
	    RegelmotorObjektKlemmerType dto = dm.getObjectFactory ().createRegelmotorObjektKlemmerType ();

	    dto.setInputInntakSystem (_inntakNettype);
	    dto.setInputInntakLederAntall (_antallLedere);
	    dto.setInputInntakLeder (_materialtype);
	    dto.setInputInntakLederTverrsnitt (_inntakKabeltverrsnitt);
		dto.setInputVarenummerHovedbryter (_komponentId);
		
	    if (logger.isDebugEnabled ()) {
	    	StringBuilder sb;
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("InputInntakSystem          : ").append(_inntakNettype);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("InputInntakLeder           : ").append(_materialtype);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("InputInntakLederAntall     : ").append(_antallLedere);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("InputInntakLederTverrsnitt : ").append(_inntakKabeltverrsnitt);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("InputVarenummerHovedbryter : ").append(_komponentId);
	    	logger.debug (sb.toString ());
		}
		
	    // Only the output fields of the DTO returned here are read afterwards.
	    dto = Regelmotor.getInstance().getKlemmer(dto);

	    String _inntak_klemme1Varenummer = dto.getOutputKlemme1Varenummer();
	    String _inntak_klemme1Antall = dto.getOutputKlemme1Antall();
	    String _inntak_klemmeNVarenummer = dto.getOutputKlemmeNVarenummer();
	    String _inntak_klemmeNAntall = dto.getOutputKlemmeNAntall();
	    String _inntak_klemmePENVarenummer = dto.getOutputKlemmePENVarenummer();
	    String _inntak_klemmePENAntall = dto.getOutputKlemmePENAntall();

		if (logger.isDebugEnabled ()) {
	    	StringBuilder sb;
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("OutputKlemme1Varenummer    : ").append(_inntak_klemme1Varenummer);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("OutputKlemme1Antall        : ").append(_inntak_klemme1Antall);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("OutputKlemmeNVarenummer    : ").append(_inntak_klemmeNVarenummer);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("OutputKlemmeNAntall        : ").append(_inntak_klemmeNAntall);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("OutputKlemmePENVarenummer  : ").append(_inntak_klemmePENVarenummer);
	    	logger.debug (sb.toString ());
	    	sb = new StringBuilder ();
	    	sb.append(signatur).append("OutputKlemmePENAntall      : ").append(_inntak_klemmePENAntall);
	    	logger.debug (sb.toString ());
		}
		
		// Null outputs become empty strings so that compareTo cannot fail and null behaves like
		// empty, which yields an empty list.
		if (_inntak_klemme1Varenummer == null) _inntak_klemme1Varenummer = "";
		if (_inntak_klemme1Antall == null) _inntak_klemme1Antall = "";
		if (_inntak_klemmeNVarenummer == null) _inntak_klemmeNVarenummer = "";
		if (_inntak_klemmeNAntall == null) _inntak_klemmeNAntall = "";
		if (_inntak_klemmePENVarenummer == null) _inntak_klemmePENVarenummer = "";
		if (_inntak_klemmePENAntall == null) _inntak_klemmePENAntall = "";

		// Generer (ny) K klemmer liste
		if (_inntak_klemme1Varenummer.compareTo (inntak_klemme1Varenummer) != 0 ||
				_inntak_klemme1Antall.compareTo (inntak_klemme1Antall) != 0) {

			// The stored values and the new empty list are set before parsing and lookup, so if
			// either throws, a later call with the same output sees no change and returns this
			// empty list.
			inntak_klemme1Varenummer = _inntak_klemme1Varenummer;
			inntak_klemme1Antall = _inntak_klemme1Antall;

			inntak_klemmer_K_liste = new ArrayList <KomponentType> ();
			if (inntak_klemme1Antall.length () > 0) {
				// A count of zero or below adds nothing; a non-numeric count throws
				// NumberFormatException.
				int antall = Integer.parseInt (inntak_klemme1Antall);
				KomponentType k = getKomponent (inntak_klemme1Varenummer);
				if (k == null) {
					String msg = "Finner ikke klemme-komponent ";
					msg += inntak_klemme1Varenummer;
					logger.error (signatur + msg);
					throw new Exception (signatur + msg);
				}
				for (int i = 0; i < antall; i++) {
				    // Each pass clones the previous clone, so a count of 3 yields three distinct
				    // objects. A template role of "X" survives the copy; any other role, including
				    // null, becomes "C".
				    k = cloneKomponentType(k);
					// Rolle "X" beholdes, ellers settes rolle "C"
					String rid = k.getLayoutDiagramRolleID();
					
					boolean flagg = false;
					flagg = rid != null && rid.compareTo("X") == 0;
					
					if (!flagg) k.setLayoutDiagramRolleID("C");
					inntak_klemmer_K_liste.add(k);
				}
			}			
		}

		
		
		// Generer (ny) N klemmer liste
		if (_inntak_klemmeNVarenummer.compareTo (inntak_klemmeNVarenummer) != 0 ||
				_inntak_klemmeNAntall.compareTo (inntak_klemmeNAntall) != 0) {

			inntak_klemmeNVarenummer = _inntak_klemmeNVarenummer;
			inntak_klemmeNAntall = _inntak_klemmeNAntall;

			inntak_klemmer_N_liste = new ArrayList <KomponentType> ();
			if (inntak_klemmeNAntall.length () > 0) {
				int antall = Integer.parseInt (inntak_klemmeNAntall);
				KomponentType k = getKomponent (inntak_klemmeNVarenummer);
				if (k == null) {
					String msg = "Finner ikke N klemme-komponent ";
					msg += inntak_klemmeNVarenummer;
					logger.error (signatur + msg);
					throw new Exception (signatur + msg);
				}
				for (int i = 0; i < antall; i++) {
				    // Same cloning and role rule as the K list: role "X" is kept, anything else
				    // becomes "C".
				    k = cloneKomponentType(k);
					
					String rid = k.getLayoutDiagramRolleID();
					
					boolean flagg = false;
					flagg = rid != null && rid.compareTo("X") == 0;
					
					if (!flagg) k.setLayoutDiagramRolleID("C");
					inntak_klemmer_N_liste.add(k);
				}
			}			
		}


		

		// Genererer (ny) PEN klemmer liste
		boolean _inntak_jordklemmeFlaggA = getJordklemmeFlaggA();
		// The flag is part of the rebuild condition because it decides below whether PEN terminals
		// are added on nets other than TN-C-S.
		if (_inntak_klemmePENVarenummer.compareTo (inntak_klemmePENVarenummer) != 0 ||
				_inntak_klemmePENAntall.compareTo (inntak_klemmePENAntall) != 0 ||
				_inntak_jordklemmeFlaggA != inntak_jordklemmeFlaggA) {

			inntak_jordklemmeFlaggA = _inntak_jordklemmeFlaggA;
			inntak_klemmePENVarenummer = _inntak_klemmePENVarenummer;
			inntak_klemmePENAntall = _inntak_klemmePENAntall;

			inntak_klemmer_PEN_liste = new ArrayList <KomponentType> ();
			if (inntak_klemmePENAntall.length () > 0) {
				int antall = Integer.parseInt (inntak_klemmePENAntall);
				KomponentType k = getKomponent (inntak_klemmePENVarenummer);
				if (k == null) {
					String msg = "Finner ikke PEN klemme-komponent ";
					msg += inntak_klemmePENVarenummer;
					logger.error (signatur + msg);
					throw new Exception (signatur + msg);
				}
				for (int i = 0; i < antall; i++) {
				    k = cloneKomponentType(k);
					// PEN terminals always get role "C"; unlike K and N, an "X" role is not kept.
					k.setLayoutDiagramRolleID("C");
					KomponentType ck = k;
					String tnCsNett = "400V TN-C-S";
					String aktivtNett = getInntakNettype ();
					// On "400V TN-C-S", each terminal is tagged "PEN" in referansemerke7 and
					// added. On any other net, terminals are added only while getJordklemmeFlaggA
					// is true, so a count of 2 with the flag false leaves the list empty.
					if (tnCsNett.compareTo (aktivtNett) == 0) {
						ck.setReferansemerke7 ("PEN");
						inntak_klemmer_PEN_liste.add(ck);
					}
					else {
						if (getJordklemmeFlaggA())
							inntak_klemmer_PEN_liste.add(ck);
					}
				}
			}			
		}

		
		// Callers index this array by position: 0 = K, 1 = N, 2 = PEN.
		return new Object[] {
			inntak_klemmer_K_liste,			// 0
			inntak_klemmer_N_liste,			// 1
			inntak_klemmer_PEN_liste		// 2
		};
	}

	
	
	/**
	 * Asks the rules engine for the terminals of one outgoing protection device and cable, with no
	 * caching. Index 0 holds count-many clones of the main terminal, or null when the count is
	 * empty or the article is unknown. Indexes 1 and 2 hold single N and PE clones, or null. Every
	 * clone gets role "A"; unknown articles give null rather than an exception.
	 */
	public Object[] getRekkeklemmer (KomponentType vernKomponent, NettDokKabelType kabel) throws Exception {
		// inngang: vernkomponent og kabel

		List<KomponentType> listK = null;
		KomponentType rekkeklemmeN = null;
		KomponentType rekkeklemmePE = null;
		
	    RegelmotorObjektKlemmerType dto = dm.getObjectFactory ().createRegelmotorObjektKlemmerType ();

	    dto.setInputInntakSystem(getInntakNettype());    
	    dto.setInputVarenummerVern (extraktVerninfo (vernKomponent));
	    dto.setInputKabelid (extraktKabelinfo(kabel));

	    dto = Regelmotor.getInstance().getKlemmerAvgang(dto);

	    String klemme1Varenummer = dto.getOutputKlemme1Varenummer();
	    String klemme1Antall = dto.getOutputKlemme1Antall();

	    String klemmeNVarenummer = dto.getOutputKlemmeNVarenummer();
	    // The PE article comes from the rules engine's PEN output field.
	    String klemmePEVarenummer = dto.getOutputKlemmePENVarenummer();

	    // Genererer liste med rekkeklemmer
	    
		if (klemme1Antall != null && klemme1Antall.length () > 0) {
			// Only the main terminal has a count; N and PE yield at most one terminal each.
			int antall = Integer.parseInt (klemme1Antall);
			KomponentType k = getKomponent (klemme1Varenummer);
			if (k != null) {
				listK = new ArrayList <KomponentType> ();
				for (int i = 0; i < antall; i++) {
				    k = cloneKomponentType(k);
					k.setLayoutDiagramRolleID("A");
					listK.add(k);
				}
			}
		}

		
		
		// Genererer (ny) N rekkeklemme
		if (klemmeNVarenummer != null && klemmeNVarenummer.length () > 0) {
			KomponentType k = getKomponent (klemmeNVarenummer);
			if (k != null) {
			    k = cloneKomponentType(k);
				k.setLayoutDiagramRolleID("A");
				rekkeklemmeN = k;
			}
		}

		// Genererer (ny) PE rekkeklemme
		if (klemmePEVarenummer != null && klemmePEVarenummer.length () > 0) {
			KomponentType k = getKomponent (klemmePEVarenummer);
			if (k != null) {
			    k = cloneKomponentType(k);
				k.setLayoutDiagramRolleID("A");
				rekkeklemmePE = k;
			}
		}

		
		return new Object[] {
			listK,				// 0
			rekkeklemmeN,	// 1
			rekkeklemmePE		// 2
		};
	}

	
	/**
	 * Returns a fresh clone of one fixed component with role "B".
	 */
	public KomponentType getRekkeklemmeStyring (String styringKomponentId) throws Exception {
		
		KomponentType k = null;
		String komponentID = "50029;3;3210541";
	    k = cloneKomponentType(getKomponent (komponentID));
		k.setLayoutDiagramRolleID("B");
		return k;
	}
	
	
	/**
	 * Encodes a protection device as "poles|amperes" for the rules engine. Referansemerke3 must
	 * parse as an integer pole count. Referansemerke2 is a characteristic letter followed by the
	 * amperage, and only the letter is dropped. Example: ref3 "3" and ref2 "C16" give "3|16".
	 */
	private String extraktVerninfo (KomponentType k) throws Exception {

		String signatur = "extractVerninfo(KomponentType) - ";
		
		String antallPoler = k.getReferansemerke3();
		String antallAmpere = k.getReferansemerke2();

		try {
			Integer.parseInt (antallPoler);
		} catch (NumberFormatException exc) {
			String message = "Systemfeil, ref3 skal inneholde antall poler, som et heltall.";
			logger.error (signatur + message, exc);
			throw new Exception (signatur + message);
		}

		try {
			// This exception is caught by the catch below, so the caller sees the ref2 format
			// message. A null ref2 ends the same way.
			if (antallAmpere.length() < 2) {
				String message = "antallAmpere.length() < 2";
				logger.error (signatur + message);
				throw new Exception (signatur + message);
			}
			antallAmpere = antallAmpere.substring(1);
	        Integer.parseInt (antallAmpere);
		} catch (Exception exc) {
			String message = "Systemfeil, ref2 skal inneholde vernkarakteristikk p\u00e5 formen; C10";
			logger.error (signatur + message, exc);
			throw new Exception (signatur + message);
		}
		
		return (antallPoler + "|" + antallAmpere);
	}

	
	
	/**
	 * Encodes a cable as "conductor id|cross section|earth cross section". Commas are turned into
	 * dots so the rules engine gets dot decimals; e.g. id L with 2.5 and 1.5 gives "L|2.5|1.5".
	 */
	private String extraktKabelinfo (NettDokKabelType kabel) throws Exception {
		String lederId = kabel.getSLederId();
		String tverrsnitt = String.valueOf (kabel.getDTverrsnitt());
		String tverrsnittJ = String.valueOf (kabel.getDTverrsnittJ());
		
		tverrsnitt = tverrsnitt.replace (',','.');
		tverrsnittJ = tverrsnittJ.replace (',','.');
		
		return (lederId + "|" + tverrsnitt + "|" + tverrsnittJ);
	}
	
	
	/**
	 * Only reports on the current field and never triggers getAvgangsklemmer to build the list.
	 */
	public boolean harAvgangsklemmer () {
		if (avgangsklemmer_komponentList != null && avgangsklemmer_komponentList.size () > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces the cached outgoing list; passing null makes the next getAvgangsklemmer build it
	 * again.
	 */
	public void setAvgangsklemmer (List<KomponentType> data) {
		avgangsklemmer_komponentList = data;
	}


	/**
	 * Returns the cached outgoing list if set. Otherwise it picks terminal IDs from the net type,
	 * the conductor count and whether surge protection is chosen. Example: "400V TN-S", 4
	 * conductors and surge protection give three T022050 and one T021050.B, mapped to three
	 * VC05-0016 and one VC05-0046. An unmatched combination only logs an error and caches an empty
	 * list.
	 */
	public List<KomponentType> getAvgangsklemmer () throws Exception {

		String signatur = "getAvgangsklemmer() - ";
		
		if (avgangsklemmer_komponentList != null) {
			return avgangsklemmer_komponentList;
		}

		boolean nIT = getInntakNettype ().compareTo ("230V IT") == 0;
		boolean nTNS = getInntakNettype ().compareTo ("400V TN-S") == 0;
		boolean nTNCS = getInntakNettype ().compareTo ("400V TN-C-S") == 0;
		boolean nTN = nTNS || nTNCS;
		boolean p2 = getInntakAntalLedere ().compareTo ("2") == 0;
		boolean p3 = getInntakAntalLedere ().compareTo ("3") == 0;
		boolean p4 = getInntakAntalLedere ().compareTo ("4") == 0;
		boolean vo = getValgtOverspenningsvern () != null;




		List<String> komponentidList = new ArrayList<> ();
		// Klemmer til avgangskabler
		if (nIT && p2 && vo) {
			komponentidList.add (map ("51144;3;T022050"));
			komponentidList.add (map ("51144;3;T022050"));
		} else if (nIT && p2 && !vo) {
			komponentidList.add (map ("51144;3;T021050"));
			komponentidList.add (map ("51144;3;T021050"));
		} else if (nIT && p3 && vo) {
			komponentidList.add (map ("51144;3;T022050"));
			komponentidList.add (map ("51144;3;T022050"));
			komponentidList.add (map ("51144;3;T022050"));
		} else if (nIT && p3 && !vo) {
			komponentidList.add (map ("51144;3;T023050"));
		} else if (nTN && p4 && vo) {
			komponentidList.add (map ("51144;3;T022050"));
			komponentidList.add (map ("51144;3;T022050"));
			komponentidList.add (map ("51144;3;T022050"));
			komponentidList.add (map ("51144;3;T021050.B"));
		} else if (nTN && p4 && !vo) {
			komponentidList.add (map ("51144;3;T023050"));
			komponentidList.add (map ("51144;3;T021050.B"));
		} else if (nTN && p2 && vo) {
			komponentidList.add (map ("51144;3;T022050"));
			komponentidList.add (map ("51144;3;T022050"));
			komponentidList.add (map ("51144;3;T021050.B"));
		} else if (nTN && p2 && !vo) {
			komponentidList.add (map ("51144;3;T021050"));
			komponentidList.add (map ("51144;3;T021050"));
			komponentidList.add (map ("51144;3;T021050.B"));
		}	
		else {
			String message = "Logikkfeil ifm valg av klemmer.";
			logger.error (signatur + message);
		}
		
		// The list is assigned before the loop, so if a lookup throws, the terms added so far are
		// cached and returned after logging.
		avgangsklemmer_komponentList = new ArrayList <KomponentType> ();
		try {
			for (String id : komponentidList) {
				KomponentType k = getKomponent (id);
				if (k != null) {
				    k = cloneKomponentType(k);
					k.setLayoutDiagramRolleID("C");
					// Clones get role "C" and referansemerke1 index 2; IDs with no component are
					// skipped.
					k.setReferansemerke1Index(2);
					avgangsklemmer_komponentList.add(k);
				}
			}
		} catch (Exception exc) {
			String message = "Systemfeil.";
			logger.error (signatur + message, exc);
		}	

		return avgangsklemmer_komponentList;
	}
	
	
	/**
	 * Translates each of the four fixed terminal IDs to its VC05 ID; any other ID throws.
	 */
	private String map (String id) throws Exception {
		// Mapper gamle komponent-ID-er til tilsvarende VC05-komponenter
		if (id.compareTo ("51144;3;T021050") == 0) {
			return "51144;3;VC05-0013";
		}
		if (id.compareTo ("51144;3;T022050") == 0) {
			return "51144;3;VC05-0016";
		}
		if (id.compareTo ("51144;3;T023050") == 0) {
			return "51144;3;VC05-0054";
		}
		if (id.compareTo ("51144;3;T021050.B") == 0) {
			return "51144;3;VC05-0046";
		}
		throw new Exception ("Finner ikke mappedata for " + id);
	}
	
}
