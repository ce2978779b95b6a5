/*
 * Holds one shared set of configuration choices and form data: the distribution type, main switch,
 * surge protector, a list of circuit components, intake and ELCAD values, invoice and delivery
 * addresses, circuit-register fields and order details. Most setters for live values store the
 * value and then call notifyObservers with a property key plus the old and new values, so
 * observers registered through the superclass learn of each change. init() resets everything to
 * defaults and copies company and user data from the logged-on user, and the private constructor
 * runs it once. getArkivElement() flattens the current state into an ArkivElementType.
 * setArkivElement() rebuilds the state from one by first calling init() and then overwriting
 * fields through the same notifying setters.
 */
package no.valvonor.netthandel.superwizard.model;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ArkivElementKursType;
import no.valvonor.haltrix.model.ArkivElementStyringType;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.KursKomponentListeType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.haltrix.model.SessionType;
import no.valvonor.haltrix.model.SkapType;
import no.valvonor.haltrix.model.UserType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.regler.Regelmotor;

import org.apache.log4j.Logger;

/**
 * DTO (data transfer object).
 */
public class GUIDTOSuperWizard extends GUIDTOSuperWizardKortsluttningsvern {

	/*
	 * an instance of this class
	 */
	private volatile static GUIDTOSuperWizard instance;

	private final static Logger logger = Logger
			.getLogger(GUIDTOSuperWizard.class);

	/**
	 * Read through isTkn() and changed through setTkn(). init() sets it to false, and it is not
	 * written into the archive element.
	 */
	private Boolean tkn = false;

	private FordelingType valgtFordelingType;

	private String fabrikatVern = null;
	private String fabrikatKontaktor = null;
	private String inntakKabeltverrsnitt = null;
	private String inntakNettype = null;
	private String hovedbryterIn = null;
	private String inntakMaterialtype = null;
	private String inntakAntalLedere = null;
	private String inntakKortslutning = null;

	/**
	 * Null means nothing is selected. getArkivElement() writes "" as the ID in that case, and
	 * init() clears both selections.
	 */
	private KomponentType valgtHovedbryter = null;
	private KomponentType valgtOverspenningsvern = null;

	/**
	 * Both flags start true. init() sets the surge-protector flag back to true, but the jordklemme
	 * flag is not touched by init(), so it keeps its value across re-initialisation.
	 */
	private boolean overspenningsvern_flagg_a = true;
	private boolean jordklemme_flagg_a = true;

	private Boolean isTaMedJordfeilvarsling = null;

	/**
	 * init() replaces this with a fresh empty list from the datamanager's ObjectFactory, so any
	 * reference taken before a re-init still points to the old list.
	 */
	private KursKomponentListeType kursKomponentListe = null;

	private Boolean isVenstreHengsling = null;
	private Boolean isRekkeklemmer = null;

	/**
	 * These board texts start empty rather than null. init() does not set them, so they survive
	 * re-initialisation and restores from an archive.
	 */
	private String tavleId = "";
	private String tavleBlaaskiltIntallatoer1 = "";
	private String tavleBlaaskiltIntallatoer2 = "";
	private String tavleBlaaskiltProsjektnavn = "";
	private Integer antall = null;
	private Double pris;

	private Boolean isKomponentpakke = null;

	private String id = null;

	private String aktivtskapref = null;

	private String fakturafirmanavn = null;
	private String fakturaadrlinje1 = null;
	private String fakturaadrlinje2 = null;
	private String fakturaadrpostnr_sted = null;
	private String faktura_bestiltav = null;
	private String faktura_ref = "";

	private String varefirmanavn = null;
	private String vareadrlinje1 = null;
	private String vareadrlinje2 = null;
	private String vareadrpostnr_sted = null;

	private String derpKundeid = null;

	private String kursfortegnelse_anleggsnummer = null;
	private String kursfortegnelse_maalernummer = null;
	private String kursfortegnelse_kundeadr1 = null;
	private String kursfortegnelse_kundeadr2 = null;
	private String kursfortegnelse_kundeadr3 = null;
	private String kursfortegnelse_installatoradr1 = null;
	private String kursfortegnelse_installatoradr2 = null;
	private String kursfortegnelse_installatoradr3 = null;
	private String kursfortegnelse_telefonnummer = null;

	private String byggekommentar = null;

	/**
	 * Private, so the object can only be obtained through getInstance(). Any failure in init(),
	 * such as missing logon data, propagates out of the constructor and leaves the singleton
	 * unset.
	 */
	private GUIDTOSuperWizard() throws Exception {

		init();

	}

	/**
	 * Creates the single instance on first use. The method is synchronized, so concurrent first
	 * calls cannot build two objects. If construction throws, instance stays null and the next
	 * call tries again.
	 */
	public static synchronized GUIDTOSuperWizard getInstance() throws Exception {
		if (GUIDTOSuperWizard.instance == null) {
			GUIDTOSuperWizard.instance = new GUIDTOSuperWizard();
		}

		return GUIDTOSuperWizard.instance;
	}

	/**
	 * Resets the state to defaults and is also used by setArkivElement() to clear state before a
	 * restore. It needs HaltrixFactory's datamanager to supply logon data. Otherwise it logs and
	 * throws part-way, after the fields set before that point have already been reset.
	 */
	public void init() throws Exception {

		setTkn(false);

		setInntakNettype(getDefaultInntakNettype());
		setInntakKortslutning(getDefaultKortslutning());
		// The manufacturer defaults come from the Regelmotor singleton's current default fabrikat,
		// so the result depends on what that object holds at the time of the call.
		setFabrikatVern(getDefaultFabrikatVern());

		setFabrikatKontaktor(getDefaultFabrikatKontaktor());

		// Selections are cleared to null before the superclass tree-list setters that follow are
		// called.
		setValgtOverspenningsvern(null);
		setOverspenningvernFlaggA(true);
		setTaMedKortsluttningsvern(false);
		setAvgangsklemmer(null);
		setValgtHovedbryter(null);
		setOverspenningsvernTreeList();
		setVelgVernOgBrytereTreeList();
		setIsVenstreHengsling(false);
		setIsRekkeklemmer(true);
		setIsKomponentpakke(false);
		setAntall(1);
		setFaktura_ref("<oppgi en bestillingsreferanse>");

		HaltrixFactory f = HaltrixFactory.getInstance();
		IDatamanager d = f.getDatamanager();
		ObjectFactory o = d.getObjectFactory();
		// A new, empty course list is created and the tree list is rebuilt right after it, just as
		// leggTilKursliste() and trekkFraKursliste() do after each list change.
		kursKomponentListe = o.createKursKomponentListeType();
		setKursKomponentTreeList();

		UserType u;
		SessionType s;
		// User and session both come from the same logon data. A DatamanagerException is logged
		// and wrapped in a plain Exception, so callers of init(), including the constructor and
		// setArkivElement(), see it.
		try {
			u = d.getModel().getLogonData().getUser();
			s = d.getModel().getLogonData().getSession();
		} catch (Datamanager.DatamanagerException exc) {
			String msg = "";
			msg += "init() - Dette er ikke bra. Fikk ikke hentet ";
			msg += "brukerdata fra getModel().getSession().getUser().";
			msg += "We're gonna crash and burn ...";
			logger.error(msg, exc);
			throw new Exception(exc);
		}

		// The customer ID is taken from the session, not from the user.
		setDerpKundeid(s.getCompanyDERPId());

		// Company address fields 11 to 14 fill the invoice address, and fields 21 to 24 fill the
		// delivery address.
		setFakturafirmanavn(u.getCompanyAdr11());
		setFakturaadrlinje1(u.getCompanyAdr12());
		setFakturaadrlinje2(u.getCompanyAdr13());
		setFakturaadrpostnr_sted(u.getCompanyAdr14());

		setVarefirmanavn(u.getCompanyAdr21());
		setVareadrlinje1(u.getCompanyAdr22());
		setVareadrlinje2(u.getCompanyAdr23());
		setVareadrpostnr_sted(u.getCompanyAdr24());

		// The two names are joined with one space. Through string concatenation, a null first or
		// last name becomes the text "null".
		setFaktura_bestiltav(u.getFirstname() + " " + u.getLastname());
		// This replaces the placeholder reference set earlier in this method, so this constant is
		// the reference text init() leaves behind.
		setFaktura_ref(OPPGI_EN_REFERANSE);

		setByggekommentar("");

		setValgtHovedbryter(null);
		setValgtOverspenningsvern(null);

		// The installer lines of the circuit register reuse delivery-address fields 21, 22 and 24
		// plus the company phone. The customer lines and the installation and meter numbers start
		// as empty strings, not null.
		setKursfortegnelse_installatoradr1(u.getCompanyAdr21());
		setKursfortegnelse_installatoradr2(u.getCompanyAdr22());
		setKursfortegnelse_installatoradr3(u.getCompanyAdr24());
		setKursfortegnelse_telefonnummer(u.getCompanyPhone());
		setKursfortegnelse_kundeadr1("");
		setKursfortegnelse_kundeadr2("");
		setKursfortegnelse_kundeadr3("");
		setKursfortegnelse_anleggsnummer("");
		setKursfortegnelse_maalernummer("");
		// Each ELCAD intake value is written twice: first into its default field, then copied into
		// the live field, whose setter notifies observers. The default stays readable through its
		// getter after the live value is changed by a setter or by setArkivElement().
		setDefaultElcad_inntak_ik3pmax(10.);
		setElcad_inntak_ik3pmax(getDefaultElcad_inntak_ik3pmax());
		setDefaultElcad_inntak_ik2pmin(4.);
		setElcad_inntak_ik2pmin(getDefaultElcad_inntak_ik2pmin());
		setDefaultElcad_inntak_ik3pcos(.9);
		setElcad_inntak_ik3pcos(getDefaultElcad_inntak_ik3pcos());
		setDefaultElcad_inntak_ik2pcos(.96);
		setElcad_inntak_ik2pcos(getDefaultElcad_inntak_ik2pcos());

		setDefaultElcad_inntak_dimlastkw(24.942);
		setElcad_inntak_dimlastkw(getDefaultElcad_inntak_dimlastkw());
		setDefaultElcad_inntak_dimlastcos(0.9);
		setElcad_inntak_dimlastcos(getDefaultElcad_inntak_dimlastcos());
		setDefaultElcad_inntak_trafo_ytelse(315.);
		setElcad_inntak_trafoytelse(getDefaultElcad_inntak_trafo_ytelse());
		setDefaultElcad_inntak_trafo_primspn(22.);
		setElcad_inntak_trafoprimsp(getDefaultElcad_inntak_trafo_primspn());
		// Cable number and length are kept as strings, while the short-circuit, load and
		// transformer values are doubles.
		setDefaultElcad_inntak_kabel_nr("191");
		setElcad_inntak_kabel_nr(getDefaultElcad_inntak_kabel_nr());
		setDefaultElcad_inntak_kabel_lengde("10");
		setElcad_inntak_kabel_lengde(getDefaultElcad_inntak_kabel_lengde());
		setDefaultElcad_inntak_kabel_samtidighetsfaktor(0.5);
		setElcad_inntak_kabel_samtidighetsfaktor(getDefaultElcad_inntak_kabel_samtidighetsfaktor());
		// forlegning_C and forlegning_A1 are constants defined outside this class.
		setDefaultElcad_inntak_kabel_forlegning(forlegning_C);
		setElcad_inntak_kabel_forlegning(getDefaultElcad_inntak_kabel_forlegning());

		setDefaultElcad_inntak_prosjekt_id("");
		setElcad_inntak_prosjekt_id(getDefaultElcad_inntak_prosjekt_id());
		setDefaultElcad_inntak_prosjekt_kursnr("");
		setElcad_inntak_prosjekt_kursnr(getDefaultElcad_inntak_prosjekt_kursnr());
		// These course defaults only fill default fields; there are no live course fields here.
		// KursKomponentType entries carry their own kW, cos, length and forlegning strings, as
		// getArkivElement() shows. The cos default uses a comma, unlike the doubles above.
		setDefaultElcad_kurs_kW("2");
		setDefaultElcad_kurs_cos("0,96");
		setDefaultElcad_kurs_lengde("20");
		setDefaultElcad_kurs_forlegning(forlegning_A1);
		// The main-switch current range is stored as a default and also copied into the live
		// hovedbryterIn value.
		setDefaultHovedbryterIn("0A - 63A");
		setHovedbryterIn(getDefaultHovedbryterIn());

	}

	/* ELCAD - inntak, standardverdier */

	private double defaultElcad_inntak_ik3pmax = 0;
	/**
	 * Defaults written by init() and read back to seed the matching live elcad_inntak fields
	 * declared further down.
	 */
	private double defaultElcad_inntak_ik2pmin = 0;
	private double defaultElcad_inntak_ik3pcos = 0;
	private double defaultElcad_inntak_ik2pcos = 0;
	private String defaultElcad_inntak_kabel_nr = "";
	private double defaultElcad_inntak_dimlastkw = 0;
	private double defaultElcad_inntak_dimlastcos = 0;
	private String defaultElcad_inntak_kabel_lengde = "";
	private double defaultElcad_inntak_kabel_samtidighetsfaktor = 0;
	private double defaultElcad_inntak_trafo_ytelse = 0;
	private double defaultElcad_inntak_trafo_primspn = 0;

	private String defaultElcad_inntak_kabel_forlegning = "";
	private String defaultElcad_inntak_prosjekt_kursnr = "";
	private String defaultElcad_inntak_prosjekt_id = "";

	/*
	 * ELCAD - kurs
	 */

	private String defaultElcad_kurs_forlegning = "";
	private String defaultElcad_kurs_kabelnr = "";
	private String defaultElcad_kurs_lengde = "";
	private String defaultElcad_kurs_cos = "";
	/**
	 * Besides its setter, every call to getDefaultElcad_kurs_kW() overwrites this field.
	 */
	private String defaultElcad_kurs_kW = "";

	private String defaultHovedbryterIn = "";

	public String getDefaultElcad_kurs_cos() {
		return defaultElcad_kurs_cos;
	}

	public void setDefaultElcad_kurs_cos(String defaultElcadKursCos) {
		defaultElcad_kurs_cos = defaultElcadKursCos;
	}

	/**
	 * Picks a default course cable from the rating of a protective device. The text of
	 * referansemerke2 after its first character must parse as an integer; a null, empty or
	 * non-numeric value makes an exception escape. Example: if that part is "20", it falls in 17
	 * to 20, and cable number 84 is looked up through getElcad_kurs_kabel().
	 */
	public NettDokKabelType getDefaultElcad_kurs_kabel(KomponentType vernKomponent) throws Exception {
		String signatur = "getDefaultElcad_kurs_kabel(String) - ";
		String ampereStr = vernKomponent.getReferansemerke2();
		ampereStr = ampereStr.substring(1);
		int ampereInt = Integer.parseInt(ampereStr);
		// Ratings of 0 or less, or above 63, reach the final else, which only logs, so they keep
		// this cable 82.
		int kabelId = 82; // default ...
		// Ranges map as follows: 1 to 10 gives 82, 11 to 16 gives 83, 17 to 20 gives 84, 21 to 25
		// gives 85, 26 to 50 gives 86, and 51 to 63 gives 87.
		if (ampereInt > 0 && ampereInt <= 10) {
			kabelId = 82;
		} else if (ampereInt > 10 && ampereInt <= 13) {
			kabelId = 83;
		} else if (ampereInt > 13 && ampereInt <= 16) {
			kabelId = 83;
		} else if (ampereInt > 16 && ampereInt <= 20) {
			kabelId = 84;
		} else if (ampereInt > 20 && ampereInt <= 25) {
			kabelId = 85;
		} else if (ampereInt > 25 && ampereInt <= 32) {
			kabelId = 86;
		} else if (ampereInt > 32 && ampereInt <= 40) {
			kabelId = 86;
		} else if (ampereInt > 40 && ampereInt <= 50) {
			kabelId = 86;
		} else if (ampereInt > 50 && ampereInt <= 63) {
			kabelId = 87;
		} else {
			logger.info(signatur + " ... hmm.");
		}
		return getElcad_kurs_kabel(kabelId);
	}

	/**
	 * Searches getKabler() from the superclass in order and returns the first cable whose LLnr
	 * equals kabelNr. When the list is null or holds no match, it logs an error and returns null,
	 * so callers, including getDefaultElcad_kurs_kabel(), must handle null.
	 */
	public NettDokKabelType getElcad_kurs_kabel(int kabelNr) {
		String signatur = "getElcad_kurs_kabel(int)";
		NettDokKabelListeType kabler = getKabler();
		if (kabler != null) {
			Iterator<NettDokKabelType> iterator = kabler.getNettDokKabler()
					.iterator();
			NettDokKabelType kabel;
			while (iterator.hasNext()) {
				kabel = iterator.next();
				if (kabel.getLLnr() == kabelNr)
					return kabel;
			}
		}
		String msg = signatur + " Finner ikke kabel med nr=" + kabelNr + " ";
		msg += "Dette skal ikke skjer, i.e. det er en systemfeil.";
		logger.error(msg);
		return null;
	}

	public String getDefaultElcad_kurs_kabelnr() {
		return defaultElcad_kurs_kabelnr;
	}

	/**
	 * Estimates a default course load in kW from a protective component and a power factor, stores
	 * the formatted text in defaultElcad_kurs_kW and returns it. The current comes from
	 * referansemerke2 after its first character, and the pole count from referansemerke3. Any
	 * exception, such as an unparsable field or a null nettype, is logged and yields "2".
	 */
	public String getDefaultElcad_kurs_kW(KomponentType k, double cosphi) {
		String signatur = "getDefaultElcad_kurs_kW(KomponentType) - ";
		try {
			String aStr = k.getReferansemerke2();
			String bStr = k.getReferansemerke3();
			boolean isIT = getInntakNettype().compareTo("230V IT") == 0;

			int antPoler = Integer.parseInt(bStr);
			double ampere = Integer.parseInt(aStr.substring(1));
			// 398 V is used only for 3 or 4 poles outside a "230V IT" net. Every other pole count,
			// and every IT net, uses 230 V.
			double spenning = ((antPoler == 3 || antPoler == 4) && (!isIT)) ? 398 : 230;
			double effekt = 0;

			// Only exactly 2 poles uses the formula without sqrt(3). Every other count, including
			// 1 and 3 or 4 poles on an IT net, is multiplied by sqrt(3).
			if (antPoler == 2) {
				effekt = spenning * ampere * cosphi / 1000;
			} else {
				effekt = spenning * ampere * Math.sqrt(3) * cosphi / 1000;
			}
			// The result is scaled to 80 %. Example for 16 A, 3 poles, outside IT, cos 0.96:
			// 398*16*1.732*0.96/1000 is about 10.589, times 0.8 is about 8.471, shown as 8.4. With
			// 2 poles: 230*16*0.96/1000 = 3.533, times 0.8 is about 2.826, shown as 2.8.
			effekt *= 0.8;

			// getNumberInstance() uses the default locale, so the decimal separator follows it;
			// under a comma locale the first example above prints as "8,4". The cast assumes that
			// locale yields a DecimalFormat.
			NumberFormat nf = NumberFormat.getNumberInstance();
			DecimalFormat df = (DecimalFormat) nf;

			// FLOOR rounds toward negative infinity, so 8.47 becomes 8.4, not 8.5. The pattern
			// keeps at most one decimal, has no grouping and drops a trailing zero, so 3.0 prints
			// as "3".
			df.setRoundingMode(RoundingMode.FLOOR);
			df.applyPattern("##.#");
			defaultElcad_kurs_kW = df.format(effekt);

		} catch (Exception exc) {
			// On failure the stored default is also reset to "2", so any later reader of the field
			// sees "2" as well.
			logger.error(signatur, exc);
			defaultElcad_kurs_kW = "2";
		}
		return defaultElcad_kurs_kW;
	}

	public void setDefaultElcad_kurs_kW(String defaultElcadKursKW) {
		defaultElcad_kurs_kW = defaultElcadKursKW;
	}

	public String getDefaultElcad_kurs_lengde() {
		return defaultElcad_kurs_lengde;
	}

	public void setDefaultElcad_kurs_lengde(String defaultElcadKursLengde) {
		defaultElcad_kurs_lengde = defaultElcadKursLengde;
	}

	public String getDefaultElcad_kurs_forlegning() {
		return defaultElcad_kurs_forlegning;
	}

	public void setDefaultElcad_kurs_forlegning(
			String defaultElcadKursForlegning) {
		defaultElcad_kurs_forlegning = defaultElcadKursForlegning;
	}

	public String getDefaultElcad_inntak_kabel_nr() {
		return defaultElcad_inntak_kabel_nr;
	}

	public void setDefaultElcad_inntak_kabel_nr(
			String defaultElcadInntakKabelNr) {
		defaultElcad_inntak_kabel_nr = defaultElcadInntakKabelNr;
	}

	public String getDefaultElcad_inntak_kabel_lengde() {
		return defaultElcad_inntak_kabel_lengde;
	}

	public void setDefaultElcad_inntak_kabel_lengde(
			String defaultElcadInntakKabelLengde) {
		defaultElcad_inntak_kabel_lengde = defaultElcadInntakKabelLengde;
	}

	/**
	 * Takes a Double and unboxes it into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setDefaultElcad_inntak_kabel_samtidighetsfaktor(
			Double defaultElcadInntakKabelSamtidighetsfaktor) {
		defaultElcad_inntak_kabel_samtidighetsfaktor = defaultElcadInntakKabelSamtidighetsfaktor;
	}

	public Double getDefaultElcad_inntak_kabel_samtidighetsfaktor() {
		return defaultElcad_inntak_kabel_samtidighetsfaktor;
	}

	public String getDefaultElcad_inntak_kabel_forlegning() {
		return defaultElcad_inntak_kabel_forlegning;
	}

	public void setDefaultElcad_inntak_kabel_forlegning(
			String defaultElcadInntakKabelForlegning) {
		defaultElcad_inntak_kabel_forlegning = defaultElcadInntakKabelForlegning;
	}

	public String getDefaultElcad_inntak_prosjekt_id() {
		return defaultElcad_inntak_prosjekt_id;
	}

	public void setDefaultElcad_inntak_prosjekt_id(
			String defaultElcadInntakProsjektId) {
		defaultElcad_inntak_prosjekt_id = defaultElcadInntakProsjektId;
	}

	public String getDefaultElcad_inntak_prosjekt_kursnr() {
		return defaultElcad_inntak_prosjekt_kursnr;
	}

	public void setDefaultElcad_inntak_prosjekt_kursnr(
			String defaultElcadInntakProsjektKursnr) {
		defaultElcad_inntak_prosjekt_kursnr = defaultElcadInntakProsjektKursnr;
	}

	public void setDefaultElcad_inntak_ik3pmax(double defaultElcadInntakIk3pmax) {
		defaultElcad_inntak_ik3pmax = defaultElcadInntakIk3pmax;
	}

	public void setDefaultElcad_inntak_ik2pmin(double defaultElcadInntakIk2pmin) {
		defaultElcad_inntak_ik2pmin = defaultElcadInntakIk2pmin;
	}

	public double getDefaultElcad_inntak_trafo_ytelse() {
		return defaultElcad_inntak_trafo_ytelse;
	}

	public void setDefaultElcad_inntak_trafo_ytelse(
			double defaultElcadInntakTrafoYtelse) {
		defaultElcad_inntak_trafo_ytelse = defaultElcadInntakTrafoYtelse;
	}

	public double getDefaultElcad_inntak_trafo_primspn() {
		return defaultElcad_inntak_trafo_primspn;
	}

	public void setDefaultElcad_inntak_trafo_primspn(
			double defaultElcadInntakTrafoPrimspn) {
		defaultElcad_inntak_trafo_primspn = defaultElcadInntakTrafoPrimspn;
	}

	public double getDefaultElcad_inntak_ik3pcos() {
		return defaultElcad_inntak_ik3pcos;
	}

	public void setDefaultElcad_inntak_ik3pcos(double defaultElcadInntakIk3pcos) {
		defaultElcad_inntak_ik3pcos = defaultElcadInntakIk3pcos;
	}

	public double getDefaultElcad_inntak_ik2pcos() {
		return defaultElcad_inntak_ik2pcos;
	}

	public void setDefaultElcad_inntak_ik2pcos(double defaultElcadInntakIk2pcos) {
		defaultElcad_inntak_ik2pcos = defaultElcadInntakIk2pcos;
	}

	/**
	 * The Double overloads of these setters unbox, so null throws NullPointerException. init()
	 * passes double literals, which select the primitive overloads.
	 */
	public void setDefaultElcad_inntak_ik2pmin(Double value) {
		defaultElcad_inntak_ik2pmin = value;
	}

	 public Double getDefaultElcad_inntak_ik2pmin() {
		 return defaultElcad_inntak_ik2pmin;
	 }
	 
	public void setDefaultElcad_inntak_ik3pmax(Double value) {
		defaultElcad_inntak_ik3pmax = value;
	}

	public Double getDefaultElcad_inntak_ik3pmax() {
		return defaultElcad_inntak_ik3pmax;
	}

	public void setDefaultHovedbryterIn(String s) {
		defaultHovedbryterIn = s;
	}

	public String getDefaultHovedbryterIn() {
		return defaultHovedbryterIn;
	}

	/**
	 * A fixed value, which init() copies into the live nettype.
	 */
	public String getDefaultInntakNettype() {
		return "230V IT";
	}

	/**
	 * Derives the default conductor count from the current nettype: "230V IT" gives "3", any other
	 * non-null nettype gives "4", and no nettype gives "".
	 */
	public String getDefaultInntakKabelAntallLedere() {
		String m = getInntakNettype();
		if (m == null)
			return "";
		if (m.compareTo("230V IT") == 0)
			return "3";
		else
			return "4";
	}

	public String getDefaultKortslutning() {
		return "00-10kA";
	}

	public String getDefaultInntakMaterialtype() {
		return "Cu";
	}

	/**
	 * Derives the default cross-section range from the current material: "Al" gives "16-50", "Cu"
	 * gives "6-35", and anything else, or null, gives "".
	 */
	public String getDefaultInntakKabeltverrsnitt() {
		String m = getInntakMaterialtype();
		if (m == null)
			return "";
		if (m.compareTo("Al") == 0)
			return "16-50";
		if (m.compareTo("Cu") == 0)
			return "6-35";
		return "";
	}

	public String getDefaultFabrikatVern() {
		return Regelmotor.getInstance().getDefaultFabrikat().getVern();
	}

	public String getDefaultFabrikatKontaktor() {
		return Regelmotor.getInstance().getDefaultFabrikat().getKontaktor();
	}

	@Override
	public FordelingType getValgtFordelingType() {
		return valgtFordelingType;
	}

	/**
	 * Setters of this form store the new value and then pass the key, old value and new value to
	 * notifyObservers, without comparing the two values first.
	 */
	public void setValgtFordelingType(FordelingType valgtFordelingType) {
		FordelingType oldValue = this.valgtFordelingType;
		this.valgtFordelingType = valgtFordelingType;
		this.notifyObservers("FORDELING", oldValue, valgtFordelingType);
	}

	/**
	 * uttrykket for tavledata; venstre hengsling (sant) eller ei (usant).
	 * 
	 */
	public Boolean getIsVenstreHengsling() {
		return this.isVenstreHengsling;
	}

	@Override
	public void setIsVenstreHengsling(Boolean isVenstreHengsling) {
		Boolean oldValue = this.isVenstreHengsling;
		this.isVenstreHengsling = isVenstreHengsling;
		this.notifyObservers("HENGSLING", oldValue, isVenstreHengsling);
	}

	public Boolean getIsRekkeklemmer() {
		return isRekkeklemmer;
	}

	public void setIsRekkeklemmer(Boolean isRekkeklemmer) {
		Boolean oldValue = this.isRekkeklemmer;
		this.isRekkeklemmer = isRekkeklemmer;
		this.notifyObservers("REKKEKLEMMER", oldValue, isRekkeklemmer);
	}

	public String getTavleId() {
		return tavleId;
	}

	public void setTavleId(String tavleId) {
		String oldValue = this.tavleId;
		this.tavleId = tavleId;
		this.notifyObservers("TAVLEID", oldValue, tavleId);
	}

	@Override
	public void setFabrikatVern(String fabrikat) {
		String oldValue = this.fabrikatVern;
		this.fabrikatVern = fabrikat;
		this.notifyObservers("FABRIKAT_VERN", oldValue, fabrikat);
	}

	/**
	 * Before returning, this getter resyncs with Regelmotor's current default manufacturer. If
	 * that differs from the stored value, the setter runs, and observers receive a FABRIKAT_VERN
	 * change from inside this getter.
	 */
	@Override
	public String getFabrikatVern() {

		String f = getDefaultFabrikatVern();

		if (f.compareTo(fabrikatVern) != 0) {
			setFabrikatVern(f);
		}

		return fabrikatVern;
	}

	public void setFabrikatKontaktor(String fabrikat) {
		String oldValue = this.fabrikatKontaktor;
		this.fabrikatKontaktor = fabrikat;
		this.notifyObservers("FABRIKAT_KONTAKTOR", oldValue, fabrikat);
	}

	/**
	 * Like getFabrikatVern(), this getter may change state. It scans the components of
	 * getDefaultFabrikat() and adopts the fabrikat of each component whose layout role ID is "J",
	 * notifying observers on a change. If several match, the last one wins. A DatamanagerException
	 * is logged, and the stored value is returned unchanged.
	 */
	public String getFabrikatKontaktor() {
		try {
			KomponenterType kr = getDefaultFabrikat();
			for (KomponentType k : kr.getKomponent()) {
				if (k.getLayoutDiagramRolleID().compareTo("J") == 0) {
					String f = k.getFabrikat();
					if (f.compareTo(fabrikatKontaktor) != 0) {
						setFabrikatKontaktor(f);
					}
				}
			}
		} catch (Datamanager.DatamanagerException e) {
			logger.error("", e);
			e.printStackTrace();
		}

		return fabrikatKontaktor;
	}

	/**
	 * tverrsnitt til inntakskabelen, mm^2, f.eks. "6-35" eller "16-50".
	 */
	@Override
	public String getInntakKabeltverrsnitt() {
		return inntakKabeltverrsnitt;
	}

	@Override
	public void setInntakKabeltverrsnitt(String inntakKabeltverrsnitt) {
		String oldValue = this.inntakKabeltverrsnitt;
		this.inntakKabeltverrsnitt = inntakKabeltverrsnitt;
		this.notifyObservers("INNTAK_KABELTVERRSNITT", oldValue,
				inntakKabeltverrsnitt);
	}

	/**
	 * nettype for inntaket, f.eks. "230V IT".
	 */
	@Override
	public String getInntakNettype() {
		return inntakNettype;
	}

	@Override
	public void setInntakNettype(String inntakNettype) {
		String oldValue = this.inntakNettype;
		this.inntakNettype = inntakNettype;
		this.notifyObservers("INNTAK_NETTYPE", oldValue, inntakNettype);
	}

	public String getHovedbryterIn() {
		return hovedbryterIn;
	}

	public void setHovedbryterIn(String hovedbryterIn) {
		String oldValue = this.hovedbryterIn;
		this.hovedbryterIn = hovedbryterIn;
		this.notifyObservers("PROP_HOVEDBRYTER_In", oldValue, hovedbryterIn);
	}

	/**
	 * "Cu" eller "Al".
	 * 
	 * 
	 */
	@Override
	public String getInntakMaterialtype() {
		return inntakMaterialtype;
	}

	public void setInntakMaterialtype(String inntakMaterialtype) {
		String oldValue = this.inntakMaterialtype;
		this.inntakMaterialtype = inntakMaterialtype;
		this.notifyObservers("INNTAK_MATERIALTYPE", oldValue, inntakMaterialtype);
	}

	@Override
	public String getInntakAntalLedere() {
		return inntakAntalLedere;
	}

	public void setInntakAntalLedere(String inntakAntalLedere) {
		String oldValue = this.inntakAntalLedere;
		this.inntakAntalLedere = inntakAntalLedere;
		this.notifyObservers("INNTAK_ANTALL_LEDERE", oldValue, inntakAntalLedere);
	}

	/**
	 * kortslutningsstrøm ved inntaket, f.eks. "00-10kA".
	 */
	public String getInntakKortslutning() {
		return inntakKortslutning;
	}

	@Override
	public void setInntakKortslutning(String inntakKortslutning) {
		String oldValue = this.inntakKortslutning;
		this.inntakKortslutning = inntakKortslutning;
		this.notifyObservers("INNTAK_KORTSLSTR", oldValue, inntakKortslutning);
	}

	@Override
	public KomponentType getValgtHovedbryter() {
		return valgtHovedbryter;
	}

	public void setValgtHovedbryter(KomponentType valgtHovedbryter) {
		KomponentType oldValue = this.valgtHovedbryter;
		this.valgtHovedbryter = valgtHovedbryter;
		this.notifyObservers("HOVEDBRYTER", oldValue, valgtHovedbryter);
	}

	@Override
	public KomponentType getValgtOverspenningsvern() {
		return this.valgtOverspenningsvern;
	}

	public void setValgtOverspenningsvern(KomponentType valgtOverspenningsvern) {
		KomponentType oldValue = this.valgtOverspenningsvern;
		this.valgtOverspenningsvern = valgtOverspenningsvern;
		this.notifyObservers("OVERSPENNINGSVERN", oldValue,
				valgtOverspenningsvern);
	}

	public void setOverspenningvernFlaggA(boolean flagg_value) {
		Boolean oldValue = this.overspenningsvern_flagg_a;
		this.overspenningsvern_flagg_a = flagg_value;
		this.notifyObservers("OVERSPENNINGSVERN_FLAGG_A", oldValue, flagg_value);
	}

	public boolean getOverspenningvernFlaggA() {
		return this.overspenningsvern_flagg_a;
	}

	public void setJordklemmeFlaggA(boolean flagg_value) {
		Boolean oldValue = this.jordklemme_flagg_a;
		this.jordklemme_flagg_a = flagg_value;
		this.notifyObservers("JORDKLEMME_FLAGG_A", oldValue, flagg_value);
	}

	@Override
	public boolean getJordklemmeFlaggA() {
		return this.jordklemme_flagg_a;
	}

	public Boolean getIsTaMedJordfeilvarsling() {
		return this.isTaMedJordfeilvarsling;
	}

	public void setIsTaMedJordfeilvarsling(Boolean isTaMedJordfeilvarsling) {
		Boolean oldValue = this.isTaMedJordfeilvarsling;
		this.isTaMedJordfeilvarsling = isTaMedJordfeilvarsling;
		this.notifyObservers("JORDFEILVARSLING", oldValue, isTaMedJordfeilvarsling);
	}

	/*
	 * blaaskilt
	 */

	public String getTavleBlaaskiltProsjektnavn() {
		return tavleBlaaskiltProsjektnavn;
	}

	public void setTavleBlaaskiltProsjektnavn(String tavleBlaaskiltProsjektnavn) {
		String oldValue = this.tavleBlaaskiltProsjektnavn;
		this.tavleBlaaskiltProsjektnavn = tavleBlaaskiltProsjektnavn;
		this.notifyObservers("BLAASKILT_PROSJEKTNAVN", oldValue, tavleBlaaskiltProsjektnavn);
	}

	public String getTavleBlaaskiltIntallatoer1() {
		return tavleBlaaskiltIntallatoer1;
	}

	public void setTavleBlaaskiltIntallatoer1(String tavleBlaaskiltIntallatoer1) {
		String oldValue = this.tavleBlaaskiltIntallatoer1;
		this.tavleBlaaskiltIntallatoer1 = tavleBlaaskiltIntallatoer1;
		this.notifyObservers("BLAASKILT_INST1", oldValue, tavleBlaaskiltIntallatoer1);
	}

	public String getTavleBlaaskiltIntallatoer2() {
		return tavleBlaaskiltIntallatoer2;
	}

	public void setTavleBlaaskiltIntallatoer2(String tavleBlaaskiltIntallatoer2) {
		String oldValue = this.tavleBlaaskiltIntallatoer2;
		this.tavleBlaaskiltIntallatoer2 = tavleBlaaskiltIntallatoer2;
		this.notifyObservers("BLAASKILT_INST2", oldValue, tavleBlaaskiltIntallatoer2);
	}

	/**
	 * legg til en ny KursKomponentType-instans til listen over kursliste og
	 * komplekse avganger.
	 */
	public void leggTilKursliste(KursKomponentType item) {
		// Appends to the end of the shared list without checking for duplicates, then rebuilds the
		// tree list.
		kursKomponentListe.getKursKomponent().add(item);
		setKursKomponentTreeList();
	}

	/**
	 * fjern angitt KursKomponentType-instans fra listen over kursliste og
	 * komplekse avganger.
	 */
	public void trekkFraKursliste(KursKomponentType item) {
		// List.remove takes out only the first entry equal to item. If nothing matches, the list
		// is unchanged, but the tree list is rebuilt either way.
		kursKomponentListe.getKursKomponent().remove(item);
		setKursKomponentTreeList();
	}

	@Override
	public KursKomponentListeType getKursKomponentListe() {
		return kursKomponentListe;
	}

	public Double getPris() {
		return pris;
	}

	public void setPris(Double pris) {
		Double oldValue = this.pris;
		this.pris = pris;
		this.notifyObservers("PRIS", oldValue, pris);
	}

	@Override
	public Integer getAntall() {
		return antall;
	}

	public void setAntall(Integer antall) {
		Integer oldValue = this.antall;
		this.antall = antall;
		this.notifyObservers("ANTALL", oldValue, antall);
	}

	@Override
	public Boolean getIsKomponentpakke() {
		return isKomponentpakke;
	}

	public void setIsKomponentpakke(Boolean isKomponentpakke) {
		Boolean oldValue = this.isKomponentpakke;
		this.isKomponentpakke = isKomponentpakke;
		this.notifyObservers("KOMPONENTPAKKE", oldValue, isKomponentpakke);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		String oldValue = this.id;
		this.id = id;
		this.notifyObservers("ID", oldValue, id);
	}

	public String getFakturafirmanavn() {
		return fakturafirmanavn;
	}

	public void setFakturafirmanavn(String fakturafirmanavn) {
		String oldValue = this.fakturafirmanavn;
		this.fakturafirmanavn = fakturafirmanavn;
		this.notifyObservers("FAKTURAFIRMANAVN", oldValue, fakturafirmanavn);
	}

	public String getFakturaadrlinje1() {
		return fakturaadrlinje1;
	}

	public void setFakturaadrlinje1(String fakturaadrlinje1) {
		String oldValue = this.fakturaadrlinje1;
		this.fakturaadrlinje1 = fakturaadrlinje1;
		this.notifyObservers("FAKTURAADRESSELINJE1", oldValue, fakturaadrlinje1);
	}

	public String getFakturaadrlinje2() {
		return fakturaadrlinje2;
	}

	public void setFakturaadrlinje2(String fakturaadrlinje2) {
		String oldValue = this.fakturaadrlinje2;
		this.fakturaadrlinje2 = fakturaadrlinje2;
		this.notifyObservers("FAKTURAADRESSELINJE2", oldValue, fakturaadrlinje2);
	}

	public String getFakturaadrpostnr_sted() {
		return fakturaadrpostnr_sted;
	}

	public void setFakturaadrpostnr_sted(String fakturaadrpostnr_sted) {
		String oldValue = this.fakturaadrpostnr_sted;
		this.fakturaadrpostnr_sted = fakturaadrpostnr_sted;
		this.notifyObservers("FAKTURAPOSTNR_STED", oldValue, fakturaadrpostnr_sted);
	}

	public String getFaktura_bestiltav() {
		return faktura_bestiltav;
	}

	public void setFaktura_bestiltav(String faktura_bestiltav) {
		String oldValue = this.faktura_bestiltav;
		this.faktura_bestiltav = faktura_bestiltav;
		this.notifyObservers("FAKTURA_BESTILTAV", oldValue, faktura_bestiltav);
	}

	public String getFaktura_ref() {
		return faktura_ref;
	}

	public void setFaktura_ref(String faktura_ref) {
		String oldValue = this.faktura_ref;
		this.faktura_ref = faktura_ref;
		this.notifyObservers("FAKTURA_REF", oldValue, faktura_ref);
	}

	public String getVarefirmanavn() {
		return varefirmanavn;
	}

	public void setVarefirmanavn(String varefirmanavn) {
		String oldValue = this.varefirmanavn;
		this.varefirmanavn = varefirmanavn;
		this.notifyObservers("VAREFIRMANAVN", oldValue, varefirmanavn);
	}

	public String getVareadrlinje1() {
		return vareadrlinje1;
	}

	public void setVareadrlinje1(String vareadrlinje1) {
		String oldValue = this.vareadrlinje1;
		this.vareadrlinje1 = vareadrlinje1;
		this.notifyObservers("VAREADRESSELINJE1", oldValue, vareadrlinje1);
	}

	public String getVareadrlinje2() {
		return vareadrlinje2;
	}

	public void setVareadrlinje2(String vareadrlinje2) {
		String oldValue = this.vareadrlinje2;
		this.vareadrlinje2 = vareadrlinje2;
		this.notifyObservers("VAREADRESSELINJE2", oldValue, vareadrlinje2);
	}

	public String getVareadrpostnr_sted() {
		return vareadrpostnr_sted;
	}

	public void setVareadrpostnr_sted(String vareadrpostnr_sted) {
		String oldValue = this.vareadrpostnr_sted;
		this.vareadrpostnr_sted = vareadrpostnr_sted;
		this.notifyObservers("VAREPOSTNR_STED", oldValue, vareadrpostnr_sted);
	}

	public String getAktivtskapref() {
		return aktivtskapref;
	}

	public void setAktivtskapref(String aktivtskapref) {
		String oldValue = this.aktivtskapref;
		this.aktivtskapref = aktivtskapref;
		this.notifyObservers("AKTIVTSKAPREF", oldValue, aktivtskapref);
	}

	public String getKursfortegnelse_anleggsnummer() {
		return kursfortegnelse_anleggsnummer;
	}

	public void setKursfortegnelse_anleggsnummer(String newValue) {
		String oldValue = kursfortegnelse_anleggsnummer;
		kursfortegnelse_anleggsnummer = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_ANLEGGNR", oldValue, newValue);
	}

	public String getKursfortegnelse_maalernummer() {
		return kursfortegnelse_maalernummer;
	}

	public void setKursfortegnelse_maalernummer(String newValue) {
		String oldValue = kursfortegnelse_maalernummer;
		kursfortegnelse_maalernummer = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_MAALERNR", oldValue, newValue);
	}

	public String getKursfortegnelse_kundeadr1() {
		return kursfortegnelse_kundeadr1;
	}

	public void setKursfortegnelse_kundeadr1(String newValue) {
		String oldValue = kursfortegnelse_kundeadr1;
		kursfortegnelse_kundeadr1 = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_KUNDEADR1", oldValue, newValue);
	}

	public String getKursfortegnelse_kundeadr2() {
		return kursfortegnelse_kundeadr2;
	}

	public void setKursfortegnelse_kundeadr2(String newValue) {
		String oldValue = kursfortegnelse_kundeadr2;
		kursfortegnelse_kundeadr2 = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_KUNDEADR2", oldValue, newValue);
	}

	public String getKursfortegnelse_kundeadr3() {
		return kursfortegnelse_kundeadr3;
	}

	public void setKursfortegnelse_kundeadr3(String newValue) {
		String oldValue = kursfortegnelse_kundeadr3;
		kursfortegnelse_kundeadr3 = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_KUNDEADR3", oldValue, newValue);
	}

	public String getKursfortegnelse_installatoradr1() {
		return kursfortegnelse_installatoradr1;
	}

	public void setKursfortegnelse_installatoradr1(String newValue) {
		String oldValue = kursfortegnelse_installatoradr1;
		kursfortegnelse_installatoradr1 = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_INSTADR1", oldValue, newValue);
	}

	public String getKursfortegnelse_installatoradr2() {
		return kursfortegnelse_installatoradr2;
	}

	public void setKursfortegnelse_installatoradr2(String newValue) {
		String oldValue = kursfortegnelse_installatoradr2;
		kursfortegnelse_installatoradr2 = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_INSTADR2", oldValue, newValue);
	}

	public String getKursfortegnelse_installatoradr3() {
		return kursfortegnelse_installatoradr3;
	}

	public void setKursfortegnelse_installatoradr3(String newValue) {
		String oldValue = kursfortegnelse_installatoradr3;
		kursfortegnelse_installatoradr3 = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_INSTADR3", oldValue, newValue);
	}

	public String getKursfortegnelse_telefonnummer() {
		return kursfortegnelse_telefonnummer;
	}

	public void setKursfortegnelse_telefonnummer(String newValue) {
		String oldValue = kursfortegnelse_telefonnummer;
		kursfortegnelse_telefonnummer = newValue;
		notifyObservers("PROP_KURSFORTEGNELSE_TLFNR", oldValue, newValue);
	}

	public String getByggekommentar() {
		return byggekommentar;
	}

	public void setByggekommentar(String newValue) {
		String oldValue = byggekommentar;
		byggekommentar = newValue;
		notifyObservers("PROP_BYGGEKOMMENTAR", oldValue, newValue);
	}

	/* ELCAD - inntak */

	private Double elcad_inntak_ik3pmax = null;
	/**
	 * Live ELCAD intake values, null until init() copies the defaults in. getArkivElement() calls
	 * toString() on the Double values, so it relies on init() having filled them.
	 */
	private Double elcad_inntak_ik3pcos = null;
	private Double elcad_inntak_ik2pmin = null;
	private Double elcad_inntak_ik2pcos = null;
	private Double elcad_inntak_dimlastkw = null;
	private Double elcad_inntak_dimlastcos = null;
	private Double elcad_inntak_trafoytelse = null;
	private Double elcad_inntak_trafoprimsp = null;

	private String elcad_inntak_kabel_nr = null;
	private String elcad_inntak_kabel_lengde = null;
	private Double elcad_inntak_kabel_samtidighetsfaktor = null;
	private String elcad_inntak_kabel_forlegning = null;
	private String elcad_inntak_prosjekt_id = null;
	private String elcad_inntak_prosjekt_kursnr = null;

	public Double getElcad_inntak_ik3pmax() {
		return elcad_inntak_ik3pmax;
	}

	public void setElcad_inntak_ik3pmax(Double newValue) {
		Double oldValue = elcad_inntak_ik3pmax;
		elcad_inntak_ik3pmax = newValue;
		notifyObservers("PROP_elcad_inntak_ik3pmax", oldValue, newValue);
	}

	public Double getElcad_inntak_ik3pcos() {
		return elcad_inntak_ik3pcos;
	}

	public void setElcad_inntak_ik3pcos(Double newValue) {
		Double oldValue = elcad_inntak_ik3pcos;
		elcad_inntak_ik3pcos = newValue;
		notifyObservers("PROP_elcad_inntak_ik3pcos", oldValue, newValue);
	}

	public Double getElcad_inntak_ik2pmin() {
		return elcad_inntak_ik2pmin;
	}

	public void setElcad_inntak_ik2pmin(Double newValue) {
		Double oldValue = elcad_inntak_ik2pmin;
		elcad_inntak_ik2pmin = newValue;
		notifyObservers("PROP_elcad_inntak_ik2pmin", oldValue, newValue);
	}

	public Double getElcad_inntak_ik2pcos() {
		return elcad_inntak_ik2pcos;
	}

	public void setElcad_inntak_ik2pcos(Double newValue) {
		Double oldValue = elcad_inntak_ik2pcos;
		elcad_inntak_ik2pcos = newValue;
		notifyObservers("PROP_elcad_inntak_ik2pcos", oldValue, newValue);
	}

	public Double getElcad_inntak_dimlastkw() {
		return elcad_inntak_dimlastkw;
	}

	public void setElcad_inntak_dimlastkw(Double newValue) {
		Double oldValue = elcad_inntak_dimlastkw;
		elcad_inntak_dimlastkw = newValue;
		notifyObservers("PROP_elcad_inntak_dimlastkw", oldValue, newValue);
	}

	public Double getElcad_inntak_dimlastcos() {
		return elcad_inntak_dimlastcos;
	}

	public void setElcad_inntak_dimlastcos(Double newValue) {
		Double oldValue = elcad_inntak_dimlastcos;
		elcad_inntak_dimlastcos = newValue;
		notifyObservers("PROP_elcad_inntak_dimlastcos", oldValue, newValue);
	}

	public Double getElcad_inntak_trafoytelse() {
		return elcad_inntak_trafoytelse;
	}

	public void setElcad_inntak_trafoytelse(Double newValue) {
		Double oldValue = elcad_inntak_trafoytelse;
		elcad_inntak_trafoytelse = newValue;
		notifyObservers("PROP_elcad_inntak_trafoytelse", oldValue, newValue);
	}

	public Double getElcad_inntak_trafoprimsp() {
		return elcad_inntak_trafoprimsp;
	}

	public void setElcad_inntak_trafoprimsp(Double newValue) {
		Double oldValue = elcad_inntak_trafoprimsp;
		elcad_inntak_trafoprimsp = newValue;
		notifyObservers("PROP_elcad_inntak_trafoprimsp", oldValue, newValue);
	}

	public String getElcad_inntak_kabel_nr() {
		return elcad_inntak_kabel_nr;
	}

	/**
	 * Observers of this value listen under the key "PROP_elcad_inntak_kabel_type", not under a key
	 * named after kabel_nr.
	 */
	public void setElcad_inntak_kabel_nr(String newValue) {
		String oldValue = elcad_inntak_kabel_nr;
		elcad_inntak_kabel_nr = newValue;
		notifyObservers("PROP_elcad_inntak_kabel_type", oldValue, newValue);
		notifyObservers("PROP_elcad_inntak_kabel_type", oldValue, newValue);
	}

	public String getElcad_inntak_kabel_lengde() {
		return elcad_inntak_kabel_lengde;
	}

	public void setElcad_inntak_kabel_lengde(String newValue) {
		String oldValue = elcad_inntak_kabel_lengde;
		elcad_inntak_kabel_lengde = newValue;
		notifyObservers("PROP_elcad_inntak_kabel_lengde", oldValue, newValue);
	}

	public Double getElcad_inntak_kabel_samtidighetsfaktor() {
		return elcad_inntak_kabel_samtidighetsfaktor;
	}

	public void setElcad_inntak_kabel_samtidighetsfaktor(Double newValue) {
		Double oldValue = elcad_inntak_kabel_samtidighetsfaktor;
		elcad_inntak_kabel_samtidighetsfaktor = newValue;
		notifyObservers("PROP_elcad_inntak_kabel_samtidighetsfaktor", oldValue,
				newValue);
	}

	public String getElcad_inntak_kabel_forlegning() {
		return elcad_inntak_kabel_forlegning;
	}

	public void setElcad_inntak_kabel_forlegning(String newValue) {
		String oldValue = elcad_inntak_kabel_forlegning;
		elcad_inntak_kabel_forlegning = newValue;
		notifyObservers("PROP_elcad_inntak_kabel_forlegning", oldValue, newValue);
	}

	public String getElcad_inntak_prosjekt_id() {
		return elcad_inntak_prosjekt_id;
	}

	public void setElcad_inntak_prosjekt_id(String newValue) {
		String oldValue = elcad_inntak_prosjekt_id;
		elcad_inntak_prosjekt_id = newValue;
		notifyObservers("PROP_elcad_inntak_prosjekt_id", oldValue, newValue);
	}

	public String getElcad_inntak_prosjekt_kursnr() {
		return elcad_inntak_prosjekt_kursnr;
	}

	public void setElcad_inntak_prosjekt_kursnr(String newValue) {
		String oldValue = elcad_inntak_prosjekt_kursnr;
		elcad_inntak_prosjekt_kursnr = newValue;
		notifyObservers("PROP_elcad_inntak_prosjekt_kursnr", oldValue, newValue);
	}

	public void setDefaultElcad_inntak_dimlastkw(double defaultElcad_inntak_dimlastkw) {
		this.defaultElcad_inntak_dimlastkw = defaultElcad_inntak_dimlastkw;
	}

	public double getDefaultElcad_inntak_dimlastkw() {
		return defaultElcad_inntak_dimlastkw;
	}

	public void setDefaultElcad_inntak_dimlastcos(double defaultElcad_inntak_dimlastcos) {
		this.defaultElcad_inntak_dimlastcos = defaultElcad_inntak_dimlastcos;
	}

	public double getDefaultElcad_inntak_dimlastcos() {
		return defaultElcad_inntak_dimlastcos;
	}

	/**
	 * String-keyed map of SkapType. The getter returns this map itself, so callers that put or
	 * remove entries change the state held here. init() does not clear it.
	 */
	private HashMap<String, SkapType> prosjektKursliste = new HashMap<String, SkapType>();

	public HashMap<String, SkapType> getProsjektKursliste() {
		return prosjektKursliste;
	}

	@Override
	public String getDerpKundeid() {
		return this.derpKundeid;
	}

	/**
	 * Unlike the setters of the other live values, this one notifies no observer.
	 */
	@Override
	public void setDerpKundeid(String derpKundeid) {
		this.derpKundeid = derpKundeid;
	}

	/**
	 * Builds a new archive snapshot of the current state. Null strings are written as "", null
	 * selected objects or IDs as "", and a null count as "1".
	 */
	public ArkivElementType getArkivElement() {
		ArkivElementType arkivElement = new ArkivElementType();

		// The project ID is cached in HaltrixFactory. On first use it is taken from the active
		// project and stored, and later calls reuse the stored ID even if the active project
		// changes.
		String pid = HaltrixFactory.getInstance().getArkivelementId();

		if (pid == null) {
			pid = HaltrixFactory.getInstance().getDatamanager().getActiveProject().getProjectid();
			HaltrixFactory.getInstance().setArkivelementId(pid);
		}

		arkivElement.setHandelsprosjektId(pid);

		String s;

		// The same pattern repeats for every optional value below: a null object or null field
		// becomes "".
		if (getValgtFordelingType() != null
				&& getValgtFordelingType().getFordelingID() != null)
			s = getValgtFordelingType().getFordelingID();
		else
			s = "";
		arkivElement.setFordelingId(s);

		arkivElement.setInntakNettype(getInntakNettype());
		arkivElement.setInntakKabelAntallLedere(getInntakAntalLedere());
		arkivElement.setInntakKabelMaterialtype(getInntakMaterialtype());
		arkivElement.setInntakKabelTverrsnitt(getInntakKabeltverrsnitt());

		// The eight numeric intake values are stored as Double.toString() text, for example
		// "10.0". setArkivElement() parses them back with Double.valueOf().
		arkivElement.setElcadInntakIk3Pmax(getElcad_inntak_ik3pmax()
				.toString());
		arkivElement.setElcadInntakIk3Pcos(getElcad_inntak_ik3pcos()
				.toString());
		arkivElement.setElcadInntakIk2Pmin(getElcad_inntak_ik2pmin()
				.toString());
		arkivElement.setElcadInntakIk2Pcos(getElcad_inntak_ik2pcos()
				.toString());
		arkivElement.setElcadInntakDimlastkw(getElcad_inntak_dimlastkw()
				.toString());
		arkivElement.setElcadInntakDimlastcos(getElcad_inntak_dimlastcos()
				.toString());
		arkivElement.setElcadInntakTrafoytelse(getElcad_inntak_trafoytelse()
				.toString());
		arkivElement.setElcadInntakTrafoprimsp(getElcad_inntak_trafoprimsp()
				.toString());
		arkivElement.setElcadInntakKabelNr(getElcad_inntak_kabel_nr());
		arkivElement.setElcadInntakKabelLengde(getElcad_inntak_kabel_lengde());
		arkivElement
				.setElcadInntakKabelSamtidighetsfaktor(getElcad_inntak_kabel_samtidighetsfaktor()
						.toString());
		arkivElement
				.setElcadInntakKabelForlegning(getElcad_inntak_kabel_forlegning());
		arkivElement.setElcadInntakProsjektId(getElcad_inntak_prosjekt_id());
		arkivElement
				.setElcadInntakProsjektKursnr(getElcad_inntak_prosjekt_kursnr());

		if (getValgtHovedbryter() != null
				&& getValgtHovedbryter().getKomponentID() != null)
			s = getValgtHovedbryter().getKomponentID();
		else
			s = "";
		arkivElement.setHovedbryterId(s);
		if (getValgtOverspenningsvern() != null
				&& getValgtOverspenningsvern().getKomponentID() != null)
			s = getValgtOverspenningsvern().getKomponentID();
		else
			s = "";
		arkivElement.setOverspenningsvernId(s);

		arkivElement.setOverspenningsvernNettJord(getOverspenningvernFlaggA());

		// Adds one ArkivElementKursType to avganger for each course component, in list order.
		KursKomponentListeType kkl = getKursKomponentListe();
		if (kkl != null) {
			for (KursKomponentType kk : kkl.getKursKomponent()) {
				ArkivElementKursType aek = new ArkivElementKursType();

				if (kk.getKomponent() != null
						&& kk.getKomponent().getKomponentID() != null)
					s = kk.getKomponent().getKomponentID();
				else
					s = "";
				aek.setVernId(s);

				if (kk.getKursbetegnelse1() != null)
					s = kk.getKursbetegnelse1();
				else
					s = "";
				aek.setKursbetegnelse(s);
				if (kk.getKabel() != null)
					s = String.valueOf(kk.getKabel().getLLnr());
				else
					s = "";
				aek.setKabelId(s);
				if (kk.getForlegning() != null)
					s = kk.getForlegning();
				else
					s = "";
				aek.setKabelForlegning(s);
				if (kk.getLengde() != null)
					s = kk.getLengde();
				else
					s = "";
				aek.setKabelLengde(s);
				if (kk.getKW() != null)
					s = kk.getKW();
				else
					s = "";
				aek.setLastKW(s);
				if (kk.getCos() != null)
					s = kk.getCos();
				else
					s = "";
				aek.setLastCos(s);

				// The course number is converted with String.valueOf and written without a null
				// check, unlike the text fields above.
				s = String.valueOf(kk.getKursnr());
				aek.setKursNr(s);

				aek.setRef1(getRef1(kk.getKomponent()));

				// Only one kind of control is archived per course, checked in this order:
				// earth-fault breaker, switch, contactor, paaheng components, styring components.
				// A course with both a JFB and a contactor keeps only the JFB. For paaheng and
				// styring, each contained component becomes its own entry, and only the contactor
				// entry also carries ref5.
				if (kk.getJFB() != null) {
					KomponentType jfb = kk.getJFB();
					ArkivElementStyringType es = new ArkivElementStyringType();
					es.setType("Jordfeilbryter");
					es.setStyringKomponentId(jfb.getKomponentID());
					es.setRef1(getRef1(jfb));
					aek.getStyring().add(es);
				} else if (kk.getBryter() != null) {
					KomponentType bryter = kk.getBryter();
					ArkivElementStyringType es = new ArkivElementStyringType();
					es.setType("Bryter");
					es.setStyringKomponentId(bryter.getKomponentID());
					es.setRef1(getRef1(bryter));
					aek.getStyring().add(es);
				} else if (kk.getKontaktor() != null) {
					KomponentType kontaktor = kk.getKontaktor();
					ArkivElementStyringType es = new ArkivElementStyringType();
					es.setType("Kontaktor");
					es.setStyringKomponentId(kontaktor.getKomponentID());
					es.setRef1(getRef1(kontaktor));
					es.setRef5(kontaktor.getReferansemerke5());
					aek.getStyring().add(es);
				} else if (kk.getPaaheng() != null) {
					for (KomponentType kkPaaheng : kk.getPaaheng()
							.getKomponent()) {
						ArkivElementStyringType es = new ArkivElementStyringType();
						es.setType("Paaheng");
						es.setStyringKomponentId(kkPaaheng.getKomponentID());
						es.setRef1(getRef1(kkPaaheng));
						aek.getStyring().add(es);
					}
				} else if (kk.getStyring() != null) {
					for (KomponentType kkStyring : kk.getStyring()
							.getKomponent()) {
						ArkivElementStyringType es = new ArkivElementStyringType();
						es.setType("Styring");
						es.setStyringKomponentId(kkStyring.getKomponentID());
						es.setRef1(getRef1(kkStyring));
						aek.getStyring().add(es);
					}
				}

				arkivElement.getAvganger().add(aek);
			}
		}

		if (getKursfortegnelse_anleggsnummer() != null)
			s = getKursfortegnelse_anleggsnummer();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseAnleggsnummer(s);

		if (getKursfortegnelse_maalernummer() != null)
			s = getKursfortegnelse_maalernummer();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseMaalernummer(s);

		if (getKursfortegnelse_kundeadr1() != null)
			s = getKursfortegnelse_kundeadr1();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseForA(s);

		if (getKursfortegnelse_kundeadr2() != null)
			s = getKursfortegnelse_kundeadr2();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseForB(s);

		if (getKursfortegnelse_kundeadr3() != null)
			s = getKursfortegnelse_kundeadr3();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseForC(s);

		if (getKursfortegnelse_installatoradr1() != null)
			s = getKursfortegnelse_installatoradr1();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseInstallatoerA(s);

		if (getKursfortegnelse_installatoradr2() != null)
			s = getKursfortegnelse_installatoradr2();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseInstallatoerB(s);

		if (getKursfortegnelse_installatoradr3() != null)
			s = getKursfortegnelse_installatoradr3();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseInstallatoerC(s);

		if (getKursfortegnelse_telefonnummer() != null)
			s = getKursfortegnelse_telefonnummer();
		else
			s = "";
		arkivElement.setRapportKursfortegnelseTelefonnr(s);

		arkivElement.setTavledataTaMedRekkeklemmer(getIsRekkeklemmer());

		if (getVarefirmanavn() != null)
			s = getVarefirmanavn();
		else
			s = "";
		arkivElement.setHandlekurvVareadresseA(s);

		if (getVareadrlinje1() != null)
			s = getVareadrlinje1();
		else
			s = "";
		arkivElement.setHandlekurvVareadresseB(s);

		if (getVareadrlinje2() != null)
			s = getVareadrlinje2();
		else
			s = "";
		arkivElement.setHandlekurvVareadresseC(s);

		if (getVareadrpostnr_sted() != null)
			s = getVareadrpostnr_sted();
		else
			s = "";
		arkivElement.setHandlekurvVareadresseD(s);

		// A missing count is archived as "1".
		if (getAntall() != null)
			s = getAntall().toString();
		else
			s = "1";
		arkivElement.setHandlekurvAntall(s);

		if (getFaktura_ref() != null)
			s = getFaktura_ref();
		else
			s = "";
		arkivElement.setHandlekurvReferanse(s);

		if (getByggekommentar() != null)
			s = getByggekommentar();
		else
			s = "";
		arkivElement.setHandlekurvKommentar(s);

		arkivElement.setHandlekurvKomponentpakke(getIsKomponentpakke());

		return arkivElement;
	}

	/**
	 * Restores state from an archive element. After the early checks, init() wipes the current
	 * state, so anything the archive leaves unset ends at its init() default. Each archived value
	 * is then applied through its setter, which fires notifications. Finally every observer
	 * receives setSelection(this), and step 1 is marked OK.
	 */
	public void setArkivElement(ArkivElementType arkivElement) throws Exception {
		if (arkivElement == null) {
			String msg;

			msg = "setArkivElement():";
			msg += "arkivElement == null";

			logger.error(msg);

			return;
		}

		// Both checks run before init(), so an element that is null or has no fordeling ID is
		// logged and leaves the current state untouched.
		if (arkivElement.getFordelingId() == null) {
			String msg;

			msg = "setArkivElement():";
			msg += "arkivElement.getFordelingId() == null";

			logger.error(msg);

			return;
		}

		// clear data
		this.init();

		FormEditorInputController ctrl = HaltrixFactory.getInstance()
				.getFormEditorInput().getController();

		// tavledata: første treff i hver kategori velges
		for (String kategori : this.getFordelingsKategorier()) {

			// break leaves only the inner loop, so the search goes on in later categories. If the
			// ID occurs in several categories, the match from the last category stays selected.
			for (FordelingType fordeling : this.getFordelinger(kategori)) {
				if (fordeling.getFordelingID().compareTo(
						arkivElement.getFordelingId()) == 0) {
					this.setValgtFordelingType(fordeling);
					break;
				}
			}
		}

		// The intake text fields are copied as they are, nulls included.
		this.setInntakNettype(arkivElement.getInntakNettype());
		this.setInntakAntalLedere(arkivElement.getInntakKabelAntallLedere());
		this.setInntakMaterialtype(arkivElement.getInntakKabelMaterialtype());
		this.setInntakKabeltverrsnitt(arkivElement.getInntakKabelTverrsnitt());

		// Each numeric value is applied only when it is present and non-empty; otherwise the
		// default set by init() stays. Non-numeric text makes Double.valueOf throw
		// NumberFormatException, which ends the restore part-way.
		if (arkivElement.getElcadInntakIk3Pmax() != null
				&& arkivElement.getElcadInntakIk3Pmax().length() > 0)
			this.setElcad_inntak_ik3pmax(Double.valueOf(arkivElement
					.getElcadInntakIk3Pmax()));
		if (arkivElement.getElcadInntakIk3Pcos() != null
				&& arkivElement.getElcadInntakIk3Pcos().length() > 0)
			this.setElcad_inntak_ik3pcos(Double.valueOf(arkivElement
					.getElcadInntakIk3Pcos()));
		if (arkivElement.getElcadInntakIk2Pmin() != null
				&& arkivElement.getElcadInntakIk2Pmin().length() > 0)
			this.setElcad_inntak_ik2pmin(Double.valueOf(arkivElement
					.getElcadInntakIk2Pmin()));
		if (arkivElement.getElcadInntakIk2Pcos() != null
				&& arkivElement.getElcadInntakIk2Pcos().length() > 0)
			this.setElcad_inntak_ik2pcos(Double.valueOf(arkivElement
					.getElcadInntakIk2Pcos()));
		if (arkivElement.getElcadInntakDimlastkw() != null
				&& arkivElement.getElcadInntakDimlastkw().length() > 0)
			this.setElcad_inntak_dimlastkw(Double.valueOf(arkivElement
					.getElcadInntakDimlastkw()));
		if (arkivElement.getElcadInntakDimlastcos() != null
				&& arkivElement.getElcadInntakDimlastcos().length() > 0)
			this.setElcad_inntak_dimlastcos(Double.valueOf(arkivElement
					.getElcadInntakDimlastcos()));
		if (arkivElement.getElcadInntakTrafoytelse() != null
				&& arkivElement.getElcadInntakTrafoytelse().length() > 0)
			this.setElcad_inntak_trafoytelse(Double.valueOf(arkivElement
					.getElcadInntakTrafoytelse()));
		if (arkivElement.getElcadInntakTrafoprimsp() != null
				&& arkivElement.getElcadInntakTrafoprimsp().length() > 0)
			this.setElcad_inntak_trafoprimsp(Double.valueOf(arkivElement
					.getElcadInntakTrafoprimsp()));
		// Text values are applied without checks, so an archived null replaces the default set by
		// init().
		this.setElcad_inntak_kabel_nr(arkivElement.getElcadInntakKabelNr());
		this.setElcad_inntak_kabel_lengde(arkivElement
				.getElcadInntakKabelLengde());
		if (arkivElement.getElcadInntakKabelSamtidighetsfaktor() != null
				&& arkivElement.getElcadInntakKabelSamtidighetsfaktor()
						.length() > 0)
			this.setElcad_inntak_kabel_samtidighetsfaktor(Double
					.valueOf(arkivElement
							.getElcadInntakKabelSamtidighetsfaktor()));
		this.setElcad_inntak_kabel_forlegning(arkivElement
				.getElcadInntakKabelForlegning());
		this.setElcad_inntak_prosjekt_id(arkivElement.getElcadInntakProsjektId());
		this.setElcad_inntak_prosjekt_kursnr(arkivElement
				.getElcadInntakProsjektKursnr());

		// hovedbryteren
		KomponentType k = getKomponent(arkivElement.getHovedbryterId());
		// If getKomponent() finds no main switch, nothing is selected and the fabrikat defaults
		// are left as they are.
		if (k != null) {
			this.setValgtHovedbryter(k);
			
			// begynne på nytt med fabrikater:
			
			KomponenterType tmp = null;
			// Sets the default fabrikat so that breaker, surge protector and contactor all use the
			// main switch's manufacturer. The current default is saved first. If anything throws
			// after it was fetched, the saved default is put back, and a second failure is only
			// logged. instance refers to this same object.
			try {
				tmp = instance.getDefaultFabrikat();
				String bryter = k.getFabrikat();
				String overspenningsvern = k.getFabrikat();
				String kontaktor = k.getFabrikat();
				instance.setDefaultFabrikat(bryter, overspenningsvern, kontaktor);
			} catch (Exception e) {
				if (tmp != null) {
					try {
						instance.setDefaultFabrikat(tmp);
					} catch (Exception e1) {
						logger.error("setArkivElement(ArkivElementType): " + e1.getMessage());
					}
				}
			}
			
		}
		// overspenningsvernet
		k = getKomponent(arkivElement.getOverspenningsvernId());
		// A missing surge protector leaves the null set by init(), but the net/earth flag is
		// always taken from the archive.
		if (k != null)
			this.setValgtOverspenningsvern(k);
		this.setOverspenningvernFlaggA(arkivElement
				.isOverspenningsvernNettJord());

		// kursliste og komplekse avganger:

		this.getKursKomponentListe().getKursKomponent().clear();
		// The list was just emptied, so the kursliste controller rebuilds the courses from the
		// archive's data alone instead of appending to earlier entries.
		ctrl.getKurslisteController().kursliste_leggTilKomponent_fra_arkivelement(
				arkivElement);

		// rapporter
		this.setKursfortegnelse_anleggsnummer(arkivElement
				.getRapportKursfortegnelseAnleggsnummer());
		this.setKursfortegnelse_maalernummer(arkivElement
				.getRapportKursfortegnelseMaalernummer());
		this.setKursfortegnelse_kundeadr1(arkivElement
				.getRapportKursfortegnelseForA());
		this.setKursfortegnelse_kundeadr2(arkivElement
				.getRapportKursfortegnelseForB());
		this.setKursfortegnelse_kundeadr3(arkivElement
				.getRapportKursfortegnelseForC());
		this.setKursfortegnelse_installatoradr1(arkivElement
				.getRapportKursfortegnelseInstallatoerA());
		this.setKursfortegnelse_installatoradr2(arkivElement
				.getRapportKursfortegnelseInstallatoerB());
		this.setKursfortegnelse_installatoradr3(arkivElement
				.getRapportKursfortegnelseInstallatoerC());
		this.setKursfortegnelse_telefonnummer(arkivElement
				.getRapportKursfortegnelseTelefonnr());

		// tavledata
		this.setIsRekkeklemmer(arkivElement.isTavledataTaMedRekkeklemmer());

		// handlekurv
		this.setVarefirmanavn(arkivElement.getHandlekurvVareadresseA());
		this.setVareadrlinje1(arkivElement.getHandlekurvVareadresseB());
		this.setVareadrlinje2(arkivElement.getHandlekurvVareadresseC());
		this.setVareadrpostnr_sted(arkivElement.getHandlekurvVareadresseD());
		// The count must be numeric text. Integer.parseInt throws NumberFormatException on null or
		// on anything else.
		this.setAntall(Integer.parseInt(arkivElement.getHandlekurvAntall()));
		this.setFaktura_ref(arkivElement.getHandlekurvReferanse());
		this.setByggekommentar(arkivElement.getHandlekurvKommentar());
		this.setIsKomponentpakke(arkivElement.isHandlekurvKomponentpakke());

		// varsle observatørene om det nye utvalget
		for (IGUIDTOObserver dto : this.getObservers()) {
			dto.setSelection(this);
		}

		// Reached only when the whole restore ran without an exception, so step 1 is never marked
		// OK after a partial restore.
		this.setSteg1Ok(true);
	}

	/**
	 * init() does not reset this flag, and it is not written to the archive, so it keeps its value
	 * across re-initialisation and restores.
	 */
	private boolean aksepterInntaksData = false;

	/**
	 * The booleans are boxed explicitly so that notifyObservers receives object values, as the
	 * other setters pass.
	 */
	public void setAksepterInntaksData(boolean aksepterInntaksData) {
		boolean oldValue = this.isAksepterInntaksData();
		this.aksepterInntaksData = aksepterInntaksData;
		this.notifyObservers("INNTAK_AKSEPTER_DATA", (Boolean)oldValue, (Boolean)aksepterInntaksData);
	}

	public boolean isAksepterInntaksData() {
		return aksepterInntaksData;
	}

	/**
	 * Returns the Boolean field itself, which is null if setTkn(null) was called.
	 */
	public Boolean isTkn() {
		return tkn;
	}

	public void setTkn(Boolean tkn) {
		Boolean oldValue = this.isTkn();
		this.tkn = tkn;
		this.notifyObservers("IS_TKN", oldValue, tkn);
	}

	
}
