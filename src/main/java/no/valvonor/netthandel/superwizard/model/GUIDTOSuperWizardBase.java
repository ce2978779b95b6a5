/*
 * Shared model base for a switchboard configuration wizard. It holds the component and cabinet
 * catalogues passed in through setKomponenterType and setFordelingerType, derives the choice lists
 * for the supply inputs, and builds GUIDTOKomponent trees for each selection step. Subclasses keep
 * the user's current choices and expose them through the abstract getters, which the tree builders
 * read to filter components by manufacturer, network type, pole count and amperage. Catalogue
 * lookups read the stored catalogues without null checks, so both setters must run before any
 * list, tree or breaker method. The set...TreeList methods only raise a change event under a PROP_
 * key, while each get...TreeList method rebuilds its tree on every call.
 */
package no.valvonor.netthandel.superwizard.model;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;

import no.valvonor.haltrix.Configurator;
import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.DinSkinneMateriellType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.FordelingerType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.KursKomponentListeType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.LayoutItemDinSkinneType;
import no.valvonor.haltrix.model.LayoutItemFeltType;
import no.valvonor.haltrix.model.LayoutItemRammeType;
import no.valvonor.haltrix.model.LayoutItemType;
import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerListeType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerType;
import no.valvonor.haltrix.model.RegelmotorObjektOverSpenningVernListeType;
import no.valvonor.haltrix.model.RegelmotorObjektOverSpenningVernType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.regler.Regelmotor;
import no.valvonor.netthandel.superwizard.regler.dto.Hovedbryter;
import no.valvonor.netthandel.superwizard.views.Util;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public abstract class GUIDTOSuperWizardBase extends GUIDTO
{
	private static final Logger logger = Logger.getLogger(GUIDTOSuperWizardBase.class);
	
	/**
	 * Data manager taken from the factory when the instance is built. The static
	 * cloneKomponentType and the setDefaultFabrikat/getDefaultFabrikat methods fetch their own
	 * instance from the factory instead of using this field.
	 */
	protected IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
	
	/**
	 * Property keys passed to notifyObservers so listeners can tell which part of the wizard
	 * changed. The set...TreeList methods and setDefaultFabrikat fire the tree-related keys.
	 */
	public static final String PROP_IS_TKN = "IS_TKN";
	public static final String PROP_FORDELING = "FORDELING";
	public static final String PROP_HOVEDBRYTER = "HOVEDBRYTER";
	public static final String PROP_VERNOGBRYTERE = "VERNOGBRYTERE"; 
	public static final String PROP_OVERSPENNINGSVERN = "OVERSPENNINGSVERN"; 
	public static final String PROP_OVERSPENNINGSVERN_FLAGG_A = "OVERSPENNINGSVERN_FLAGG_A"; 
	public static final String PROP_JORDKLEMME_FLAGG_A = "JORDKLEMME_FLAGG_A"; 
	public static final String PROP_KORTSLUTNINGSVERN_skuffe = "PROP_KORTSLUTNINGSVERN_skuffe"; 
	public static final String PROP_KORTSLUTNINGSVERN_vern = "PROP_KORTSLUTNINGSVERN_vern"; 
	public static final String PROP_KORTSLUTNINGSVERN_enable = "PROP_KORTSLUTNINGSVERN_enable";
	public static final String PROP_KURSLISTE = "KURSLISTE";
	public static final String PROP_STYRINGER = "STYRINGER"; 
	public static final String PROP_JORDFEILVARSLING = "JORDFEILVARSLING"; 
	public static final String PROP_INNTAK_NETTYPE = "INNTAK_NETTYPE";
	public static final String PROP_INNTAK_KABELTVERRSNITT = "INNTAK_KABELTVERRSNITT";
	public static final String PROP_INNTAK_MATERIALTYPE = "INNTAK_MATERIALTYPE";
	public static final String PROP_INNTAK_ANTALL_LEDERE = "INNTAK_ANTALL_LEDERE";
	public static final String PROP_INNTAK_KORTSLSTR = "INNTAK_KORTSLSTR";
	public static final String PROP_INNTAK_AKSEPTER_DATA = "INNTAK_AKSEPTER_DATA";
	public static final String PROP_HOVEDBRYTER_In = "PROP_HOVEDBRYTER_In";
	public static final String PROP_FABRIKAT_VERN = "FABRIKAT_VERN";
	public static final String PROP_FABRIKAT_KONTAKTOR = "FABRIKAT_KONTAKTOR";
	public static final String PROP_HENGSLING = "HENGSLING";
	public static final String PROP_REKKEKLEMMER = "REKKEKLEMMER";
	public static final String PROP_KOMPONENTPAKKE = "KOMPONENTPAKKE"; 
	public static final String PROP_TAVLEID = "TAVLEID";
	public static final String PROP_ID = "ID";
	public static final String PROP_AKTIVTSKAPREF = "AKTIVTSKAPREF";
	public static final String PROP_PRIS = "PRIS";
	public static final String PROP_ANTALL = "ANTALL";
	public static final String PROP_TOTALPRIS = "TOTALPRIS";
	public static final String PROP_BLAASKILT_INST1 = "BLAASKILT_INST1";
	public static final String PROP_BLAASKILT_INST2 = "BLAASKILT_INST2";
	public static final String PROP_BLAASKILT_PROSJEKTNAVN = "BLAASKILT_PROSJEKTNAVN";
	public static final String PROP_FAKTURAFIRMANAVN = "FAKTURAFIRMANAVN";
	public static final String PROP_FAKTURAADRESSELINJE1 = "FAKTURAADRESSELINJE1";
	public static final String PROP_FAKTURAADRESSELINJE2 = "FAKTURAADRESSELINJE2";
	public static final String PROP_FAKTURAPOSTNR_STED = "FAKTURAPOSTNR_STED";
	public static final String PROP_FAKTURA_BESTILTAV = "FAKTURA_BESTILTAV";
	public static final String PROP_FAKTURA_REF = "FAKTURA_REF";
	public static final String PROP_VAREFIRMANAVN = "VAREFIRMANAVN";
	public static final String PROP_VAREADRESSELINJE1 = "VAREADRESSELINJE1";
	public static final String PROP_VAREADRESSELINJE2 = "VAREADRESSELINJE2";
	public static final String PROP_VAREPOSTNR_STED = "VAREPOSTNR_STED";
	public static final String PROP_KURSFORTEGNELSE_ANLEGGNR = "PROP_KURSFORTEGNELSE_ANLEGGNR";
	public static final String PROP_KURSFORTEGNELSE_MAALERNR = "PROP_KURSFORTEGNELSE_MAALERNR";
	public static final String PROP_KURSFORTEGNELSE_KUNDEADR1 = "PROP_KURSFORTEGNELSE_KUNDEADR1";
	public static final String PROP_KURSFORTEGNELSE_KUNDEADR2 = "PROP_KURSFORTEGNELSE_KUNDEADR2";
	public static final String PROP_KURSFORTEGNELSE_KUNDEADR3 = "PROP_KURSFORTEGNELSE_KUNDEADR3";
	public static final String PROP_KURSFORTEGNELSE_INSTADR1 = "PROP_KURSFORTEGNELSE_INSTADR1";
	public static final String PROP_KURSFORTEGNELSE_INSTADR2 = "PROP_KURSFORTEGNELSE_INSTADR2";
	public static final String PROP_KURSFORTEGNELSE_INSTADR3 = "PROP_KURSFORTEGNELSE_INSTADR3";
	public static final String PROP_KURSFORTEGNELSE_TLFNR = "PROP_KURSFORTEGNELSE_TLFNR";
	
	public static final String PROP_elcad_inntak_ik3pmax = "PROP_elcad_inntak_ik3pmax";
	public static final String PROP_elcad_inntak_ik3pcos = "PROP_elcad_inntak_ik3pcos";
	public static final String PROP_elcad_inntak_ik2pmin = "PROP_elcad_inntak_ik2pmin";
	public static final String PROP_elcad_inntak_ik2pcos = "PROP_elcad_inntak_ik2pcos";
	public static final String PROP_elcad_inntak_dimlastkw = "PROP_elcad_inntak_dimlastkw";
	public static final String PROP_elcad_inntak_dimlastcos = "PROP_elcad_inntak_dimlastcos";
	public static final String PROP_elcad_inntak_trafoytelse = "PROP_elcad_inntak_trafoytelse";
	public static final String PROP_elcad_inntak_trafoprimsp = "PROP_elcad_inntak_trafoprimsp";
	public static final String PROP_elcad_inntak_kabel_nr = "PROP_elcad_inntak_kabel_type";
	public static final String PROP_elcad_inntak_kabel_lengde = "PROP_elcad_inntak_kabel_lengde";
	public static final String PROP_elcad_inntak_kabel_samtidighetsfaktor = "PROP_elcad_inntak_kabel_samtidighetsfaktor";
	public static final String PROP_elcad_inntak_kabel_forlegning = "PROP_elcad_inntak_kabel_forlegning";
	public static final String PROP_elcad_inntak_prosjekt_id = "PROP_elcad_inntak_prosjekt_id";
	public static final String PROP_elcad_inntak_prosjekt_kursnr = "PROP_elcad_inntak_prosjekt_kursnr";
	public static final String PROP_BYGGEKOMMENTAR = "PROP_BYGGEKOMMENTAR";
	
	/**
	 * Labels the subclasses store for cabinet type and supply network.
	 * getOverspenningsvernTreeList maps the four NETT_TYPE labels to short network codes and
	 * reports any other value as unknown.
	 */
	public static final String FORDELING_TYPE_BOLIGSKAP = "boligskap";
	public static final String FORDELING_TYPE_TKN3 = "Tilknytningsskap";
	public static final String NETT_TYPE_230V_IT = "230V IT";
	public static final String NETT_TYPE_230V_TT = "230V TT";
	public static final String NETT_TYPE_400V_TN_S = "400V TN-S";
	public static final String NETT_TYPE_400V_TN_C_S = "400V TN-C-S";
	public static final String HOVEDBRYTER_In_0_63 = "0A - 63A";
	public static final String HOVEDBRYTER_In_0_250 = "0A - 250A";
	/**
	 * Cross-section ranges offered per conductor material. getInntakKabeltverrsnittListe returns
	 * the two Cu ranges or the four Al ranges, depending on getInntakMaterialtype.
	 */
	public static final String INNTAK_KABELTVERRSNITT_CU_006_035 = "6-35"; // Cu
	public static final String INNTAK_KABELTVERRSNITT_CU_016_070 = "16-70"; // Cu
	public static final String INNTAK_KABELTVERRSNITT_AL_016_050 = "16-50"; // Al
	public static final String INNTAK_KABELTVERRSNITT_AL_050_095 = "50-95"; // Al
	public static final String INNTAK_KABELTVERRSNITT_AL_095_150 = "95-150"; // Al
	public static final String INNTAK_KABELTVERRSNITT_AL_150_240 = "150-240"; // Al
	public static final String INNTAK_MATERIALTYPE_AL = "Al";
	public static final String INNTAK_MATERIALTYPE_CU = "Cu";
	public static final String INNTAK_ANTALL_LEDERE_2 = "2";
	public static final String INNTAK_ANTALL_LEDERE_3 = "3";
	public static final String INNTAK_ANTALL_LEDERE_4 = "4";
	/**
	 * Short-circuit current bands. The constructor puts only the first band into
	 * inntakKortslutningListe, so that list offers a single choice.
	 */
	public static final String I_K_MAX_0_10 = "00-10kA";
	public static final String I_K_MAX_10_15 = "10-15kA";
	public static final String I_K_MAX_15_25 = "15-25kA";
	
	public static final String Komponentkategori_Automatsikring = "Automatsikring";
	public static final String Komponentkategori_Overlastvern = "Overlastvern";
	public static final String Komponentkategori_Lastbrytere = "Lastbryter";
	public static final String Komponentkategori_Overspenningsvern = "Overspenningsvern";
	public static final String Komponentkategori_EffektbryterModulær = "ModulaerEffektbryter";
	public static final String Komponentkategori_Effektbryter = "Effektbryter";
	
	public static final String Fabrikat_ABB = "ABB";
	public static final String Fabrikat_Schneider = "Schneider Electric";
	
	/**
	 * Accepted manufacturer names. setDefaultFabrikat rejects any value that is not exactly equal
	 * to one of these two entries.
	 */
	public static final String[] Fabrikater = {Fabrikat_ABB,Fabrikat_Schneider};
	
	/**
	 * Cabinet catalogue set by setFordelingerType. getFordelinger reads it without a null check,
	 * so the setter must be called first.
	 */
	private FordelingerType fordelingerType;
	/**
	 * Distinct cabinet categories in first-seen order, plus one SWT image per cabinet id. Both
	 * only grow, because setFordelingerType never clears them.
	 */
	private ArrayList<String> fordelingsKategorier = new ArrayList<String>();
	private HashMap<String,Image> fordelingsbilder = new HashMap<String, Image>();
	
	/**
	 * Component catalogue set by setKomponenterType. getKomponent, getKomponenter and every tree
	 * builder read it without a null check.
	 */
	private KomponenterType komponenterType;
	/**
	 * Distinct komponentkategori and komponentkategori2 values, filled by setKomponenterType. A
	 * null second category is stored once if any item lacks one, because contains(null) matches an
	 * earlier null.
	 */
	private ArrayList<String> komponentKategorier = new ArrayList<String>();
	private ArrayList<String> komponentKategorier2 = new ArrayList<String>();
	
	private ArrayList<String> inntakKabeltverrsnittListe = new ArrayList<String>();
	private ArrayList<String> inntakNettyperListe = new ArrayList<String>();
	private ArrayList<String> inntakKortslutningListe = new ArrayList<String>();
	private ArrayList<String> inntakKabelMaterialListe = new ArrayList<String>();
	private ArrayList<String> inntakKabelAntalledereListe = new ArrayList<String>();
	/**
	 * Filled lazily by getFabrikatListe and kept afterwards. The customer id seen at the first
	 * call therefore decides the manufacturer list for the life of the object.
	 */
	private ArrayList<String> fabrikatListe = null;
	/**
	 * Component paired with the chosen surge protection, written by getOverspenningsvernTreeList
	 * through setJFBTilOverspenningsvern. It keeps its previous value when the rule engine
	 * supplies no usable id.
	 */
	private KomponentType stromVernTilOverspenningsVern = null;
	
	public static String OPPGI_EN_REFERANSE = "<oppgi en referanse her>";
	
	/**
	 * Abstract accessors for the user's current choices. The list and tree builders in this class
	 * read network, material, conductor count and manufacturer only through these methods.
	 */
	public abstract void setInntakNettype(String nettype);
	public abstract void setInntakKortslutning(String kortslutning);
	public abstract void setInntakKabeltverrsnitt(String kabeltverrsnitt);
	public abstract void setFabrikatVern(String fabrikat);
	public abstract String getFabrikatVern();
	public abstract String getInntakKabeltverrsnitt();
	public abstract String getInntakNettype();
	public abstract String getInntakMaterialtype();
	public abstract String getInntakAntalLedere();
	
	public abstract void setIsVenstreHengsling(Boolean isVenstreHengsling);
	public abstract KursKomponentListeType getKursKomponentListe();
	public abstract FordelingType getValgtFordelingType();
	public abstract Integer getAntall();
	public abstract boolean getJordklemmeFlaggA();
	public abstract Boolean getIsKomponentpakke();
	public abstract KomponentType getValgtHovedbryter();
	public abstract String getDerpKundeid();
	public abstract void setDerpKundeid(String kundeid);
	public abstract KomponentType getValgtOverspenningsvern();
	
	/**
	 * Fills the fixed choice lists. The cross-section list is not filled here, because
	 * getInntakKabeltverrsnittListe rebuilds it on demand from the chosen material.
	 */
	protected GUIDTOSuperWizardBase()
	{
		inntakKabelAntalledereListe.add(INNTAK_ANTALL_LEDERE_2);
		inntakKabelAntalledereListe.add(INNTAK_ANTALL_LEDERE_3);
		inntakKabelAntalledereListe.add(INNTAK_ANTALL_LEDERE_4);
		
		inntakKabelMaterialListe.add(INNTAK_MATERIALTYPE_AL);
		inntakKabelMaterialListe.add(INNTAK_MATERIALTYPE_CU);
		
        // inntakNettyperListe and inntakKortslutningListe are replaced by fresh lists here, while
        // the other lists are filled in place.
        inntakNettyperListe = new ArrayList<String>();
        inntakNettyperListe.add(NETT_TYPE_230V_IT);
        inntakNettyperListe.add(NETT_TYPE_230V_TT);
        inntakNettyperListe.add(NETT_TYPE_400V_TN_S);
        inntakNettyperListe.add(NETT_TYPE_400V_TN_C_S);
        
        inntakKortslutningListe = new ArrayList<String>();
        inntakKortslutningListe.add(I_K_MAX_0_10);
	}

	/**
	 * Returns the rule engine's cable list as it is. getKabel searches the same list.
	 */
	public NettDokKabelListeType getKabler()
	{
		NettDokKabelListeType liste = Regelmotor.getInstance().getKabler();
		
		return liste;
	}
	
	/**
	 * Linear search of the rule engine's cables for the first entry whose LLnr equals lLnr.
	 * Returns null when none matches, and fetches the list fresh on each call instead of caching
	 * it.
	 */
	public NettDokKabelType getKabel(int lLnr)
	{
		NettDokKabelListeType liste = Regelmotor.getInstance().getKabler();
		
		Iterator iterator = liste.getNettDokKabler().iterator();
		NettDokKabelType k;

		while ( iterator.hasNext() )
		{
			k = (NettDokKabelType)iterator.next();
			if ( k.getLLnr() == lLnr )
			{
				return k;
			}
		}
		
		return null;
	}
	
	// NB: forlegningsmåten er angitt ved teksten etter A1, A2, B1 osv, f eks A1 - isolerte ledere i rør i vegg
	public static String forlegning_A1 = "A1 - Isolerte ledere i r\u00F8r i vegg"; // A1 = isolerte ledere i rør i vegg
	public static String forlegning_A2 = "A2 - Flerlederkabel i r\u00F8r i vegg"; // A2 = flerlederkabel i rør i vegg
	public static String forlegning_B1 = "B1 - Isolerte ledere i r\u00F8r p\u00E5 vegg"; // B1 = isolerte ledere i rør på vegg
	public static String forlegning_B2 = "B2 - Flerlederkabel i r\u00F8r p\u00E5 vegg"; // B2 = flerlederkabel i rør på vegg
	public static String forlegning_C = "C - Enleder/flerlederkabel p\u00E5 vegg"; // C = enleder- / flerlederkabel på vegg
	public static String forlegning_D = "D - Flerlederkabel i jord"; // D = flerlederkabel i jord
	public static String forlegning_E = "E - Flerlederkabel i luft"; // E = flerlederkabel i luft
	
	
	/**
	 * Builds a new array of the seven installation-method labels on every call, in the fixed order
	 * A1, A2, B1, B2, C, D, E. Callers may therefore modify the result freely.
	 */
	public String[] getForlegningsmaateListe()
	{
		ArrayList<String> fListe = new ArrayList<String>();
		fListe.add(forlegning_A1);
		fListe.add(forlegning_A2);
		fListe.add(forlegning_B1);
		fListe.add(forlegning_B2);
		
		fListe.add(forlegning_C);
		fListe.add(forlegning_D);
		fListe.add(forlegning_E);
		
		String[] s = new String[fListe.size()];
		return fListe.toArray(s);
	}

	
	public String[] getInntakKabeltverrsnittListe()

	{

		String cu1 = INNTAK_KABELTVERRSNITT_CU_006_035;


		String cu2 = INNTAK_KABELTVERRSNITT_CU_016_070;

		String al1 = INNTAK_KABELTVERRSNITT_AL_016_050;

		String al2 = INNTAK_KABELTVERRSNITT_AL_050_095;

		String al3 = INNTAK_KABELTVERRSNITT_AL_095_150;

		String al4 = INNTAK_KABELTVERRSNITT_AL_150_240;

		

		// The list field is replaced on each call, so the returned choices always follow the
		// material chosen at that moment.
		inntakKabeltverrsnittListe = new ArrayList<String>();



		// A null material, or one matching neither Al nor Cu, leaves the list empty and yields a
		// zero-length array. compareTo is case-sensitive, so "cu" also gives no choices.
		String m = getInntakMaterialtype();

		if ( m != null )
		{
			if ( m.compareTo(INNTAK_MATERIALTYPE_AL) == 0 )
			{
				inntakKabeltverrsnittListe.add(al1);
				inntakKabeltverrsnittListe.add(al2);

				inntakKabeltverrsnittListe.add(al3);
				inntakKabeltverrsnittListe.add(al4);

			}
			else if ( m.compareTo(INNTAK_MATERIALTYPE_CU) == 0 )
			{
				inntakKabeltverrsnittListe.add(cu1);
				inntakKabeltverrsnittListe.add(cu2);
			}
		}


		String[] s = new String[inntakKabeltverrsnittListe.size()];
		return inntakKabeltverrsnittListe.toArray(s);

	}
	
	/**
	 * toArray copies into a new array, so changes a caller makes to the result do not reach the
	 * stored list. The same holds for the other array getters below.
	 */
	public String[] getInntakNettyperListe()
	{
		String[] s = new String[inntakNettyperListe.size()];
		return inntakNettyperListe.toArray(s);
	}
	
	public String[] getFabrikatListe()
	{
		// Built once. The first manufacturer is always offered; the second is offered only when
		// the subclass reports one fixed customer id. A null customer id gets only the first
		// manufacturer.
		if ( fabrikatListe == null )
		{
			fabrikatListe = new ArrayList<String>();
		
			fabrikatListe.add(Fabrikat_ABB);
			
			// Schneider kun for en bestemt kunde-id
			String DEMAS_KUNDEID = "10502";
			String kundeid = getDerpKundeid();
			if ( kundeid != null )
			{
				if ( kundeid.compareTo(DEMAS_KUNDEID) == 0 )
					fabrikatListe.add(Fabrikat_Schneider);
			}
		}
		
		String[] s = new String[fabrikatListe.size()];
		return fabrikatListe.toArray(s);
	}
	
	public String[] getInntakKortslutningListe()
	{
		String[] s = new String[inntakKortslutningListe.size()];
		return inntakKortslutningListe.toArray(s);
	}
	
	public String[] getInntakKabelMaterialListe()
	{
		String[] s = new String[inntakKabelMaterialListe.size()];
		return inntakKabelMaterialListe.toArray(s);
	}
	
	public String[] getInntakKabelAntalledereListe()
	{
		String[] s = new String[inntakKabelAntalledereListe.size()];
		return inntakKabelAntalledereListe.toArray(s);
	}
	
	public HashMap<String,Image> getFordelingsbilder()
	{
		return fordelingsbilder;
	}
	
	public ArrayList<String> getFordelingsKategorier()
	{
		return fordelingsKategorier;
	}
	
	/**
	 * Filters the cabinet catalogue by exact, case-sensitive category and sorts the matches by
	 * their internal index, which can differ from the index setFordelingerType orders by. Returns
	 * a new list, empty if nothing matches. An item with a null category throws at the comparison.
	 */
	public ArrayList<FordelingType> getFordelinger(String kategori)
	{
		ArrayList<FordelingType> liste = new ArrayList<FordelingType>();
		
		for ( FordelingType item : fordelingerType.getFordeling() )
		{
			if ( item.getSkapkategori().compareTo(kategori) == 0 )
				liste.add(item);
		}
		
		Collections.sort(liste, new Comparator<FordelingType>(){

			public int compare(FordelingType o1, FordelingType o2) {
			
				return o1.getSkapkategoriIndexInternt() - o2.getSkapkategoriIndexInternt();
			}});
		
		return liste;
	}
	
	/**
	 * Sorts the catalogue's own list in place by skapkategoriIndex, so the categories collected
	 * below come out in that index order. A cabinet whose category is already listed adds nothing.
	 */
	public void setFordelingerType(FordelingerType fordelingerType)
	{
		this.fordelingerType = fordelingerType;
		List<FordelingType> liste = fordelingerType.getFordeling();
		Collections.sort(liste, new Comparator<FordelingType>(){

			public int compare(FordelingType o1, FordelingType o2) {
			
				return o1.getSkapkategoriIndex() - o2.getSkapkategoriIndex();
		}});
		
		for ( FordelingType item : fordelingerType.getFordeling() )
		{
			if ( !fordelingsKategorier.contains(item.getSkapkategori()) )
				fordelingsKategorier.add(item.getSkapkategori());
			
			// Each cabinet's image is loaded from the configured image URL prefix followed by its
			// FordelingID. A malformed URL or failed read is logged, that cabinet gets no entry in
			// fordelingsbilder, and the loop moves on to the next cabinet.
			try
			{
				Configurator c = Configurator.getInstance();
				String p = c.getImgUrl();
				URL url = new URL(p + item.getFordelingID());
				Image image = new Image(Display.getDefault(), url.openStream());
				fordelingsbilder.put(item.getFordelingID(), image);
			}
			catch (MalformedURLException e1) {
				logger.error("setFordelingerType(FordelingerType)", e1);
			} catch (IOException e) {
				logger.error("setFordelingerType(FordelingerType)", e);
			}
		}
	}
	
	/**
	 * Customer logo in two forms, one for SWT display and one for PDF output, both filled by
	 * setKundelogo.
	 */
	private Image kundeLogoImage = null;
	private com.lowagie.text.Image kundeLogoImagePDFReady = null;
	public Image getKundelogo()
	{
		return kundeLogoImage;
	}
	
	public com.lowagie.text.Image getKundelogoPDF()
	{
		return kundeLogoImagePDFReady;
	}
	
	/**
	 * Loads the logo from the image URL prefix plus "logo_" plus the customer number, falling back
	 * to the subclass's customer id when kundenr is null. For example, prefix P and id 123 give P
	 * + "logo_123". Any failure is logged at info level and resets only the SWT image to null; the
	 * PDF image keeps whatever it held before.
	 */
	public void setKundelogo(String kundenr)
	{
		try
		{
			Configurator c = Configurator.getInstance();
			String p = c.getImgUrl();
			
			if ( kundenr == null )
				kundenr = getDerpKundeid();
			
			URL url = new URL(p + "logo_" + kundenr);
			kundeLogoImage = new Image(Display.getDefault(), url.openStream());
			
			// The URL is opened a second time for the PDF library, so both reads must succeed for
			// both images to reflect the new customer.
			kundeLogoImagePDFReady = com.lowagie.text.Image.getInstance(url);
			logger.info("setKundelogo() - image created ok");
		}
		catch(Exception exc)
		{
			kundeLogoImage = null;
			logger.info("setKundelogo() - ", exc);
		}
	}
	
	public FordelingerType getFordelingerType()
	{
		return fordelingerType;
	}
	
	/**
	 * Styring o.l.
	 */
	public ArrayList<String> getKomponentKategorier()
	{
		// Returns the live list, so a caller that modifies it also changes the category order
		// every tree builder iterates.
		return komponentKategorier;
	}
	
	public ArrayList<String> getKomponentKategorier2()
	{
		return komponentKategorier2;
	}
	
	/**
	 * Collects catalogue items in one category. An item may list several categories separated by
	 * '|'; the regex character class also splits on apostrophes. Each part is trimmed before
	 * comparison. On a match, the untrimmed part is written into the shared item's
	 * referansemerke7, so the catalogue entry itself changes. For example, "Automat |
	 * Jordfeilautomat" queried with "Jordfeilautomat" matches the second part and stores "
	 * Jordfeilautomat".
	 */
	public List<KomponentType> getKomponenter(String kategori)
	{
		ArrayList<KomponentType> liste = new ArrayList<KomponentType>();
		String _kategori;
		
		for ( KomponentType item : komponenterType.getKomponent() )
		{
			_kategori = item.getKomponentkategori();
			
			// Requires komponentkategori to be set on every item, because a null value throws at
			// this check.
			if ( _kategori.contains("|") )
			{
				String[] k = _kategori.split("['|']");
				for (int i = 0; i < k.length; i++) 
				{
					if ( kategori.compareTo(k[i].trim()) == 0 )
					{
						item.setReferansemerke7(k[i]);
						liste.add(item);
					}
				}
			}
			else
			{
				if ( kategori.compareTo(_kategori) == 0 )
				liste.add(item);
			}
		}
		
		// The returned list is newly built, so the removeAll filtering the tree builders apply to
		// it does not touch the catalogue.
		Collections.sort(liste, new Comparator<KomponentType>(){

			public int compare(KomponentType o1, KomponentType o2) {
			
				return o1.getKomponentkategoriIndexInternt() - o2.getKomponentkategoriIndexInternt();
			}});
		
		return liste;
	}
	
	/**
	 * Resolves an id in up to three passes over the catalogue: by KomponentID, then by Varenummer,
	 * then by Elnummer. Each later pass runs only if the earlier ones found nothing. Within a pass
	 * the last matching item wins, because the loop does not break. The catalogue object itself is
	 * returned, not a copy.
	 */
	public KomponentType getKomponent(String komponentID)
	{
		String signatur = "getKomponent(String) - ";

		if ( komponentID == null )
		{
			logger.error(signatur + "Feil inputargument!  komponentID=null");
			return null;
		}
		KomponentType _k = null;
		for ( KomponentType item : komponenterType.getKomponent() )
		{
			if ( komponentID.compareTo(item.getKomponentID()) == 0 )
				_k = item;
		}
		
		if ( _k == null )
		{
			for ( KomponentType item : komponenterType.getKomponent() )
			{
				if ( item.getVarenummer() != null )
					if ( komponentID.compareTo(item.getVarenummer()) == 0 )
						_k = item;
			}
			
			if ( _k == null )
			{
				for ( KomponentType item : komponenterType.getKomponent() )
				{
					if ( item.getElnummer() != null )
						if ( komponentID.compareTo(item.getElnummer()) == 0 )
							_k = item;
				}
			}
			
			// On a miss, a throwaway exception is created only so the caller's stack trace can be
			// written to the log; then null is returned.
			if ( _k == null )
			{
				logger.error(signatur + "Fant ikke komponent med komponentID=" + komponentID);
				try
				{
					throw new Exception("Give me a stacktrace! Who called me?");
				}
				catch(Exception exc)
				{
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw, true);
					exc.printStackTrace(pw);
					pw.flush();
					sw.flush();
					logger.error(sw.toString());
				}
			}
		}
		return _k;
	}
	
	public KomponenterType getKomponenterType()
	{
		return komponenterType;
	}
	
	/**
	 * Sorts the catalogue list in place by komponentkategoriIndex before collecting categories, so
	 * the category lists follow that index order. Categories collected in an earlier call stay in
	 * the lists.
	 */
	public void setKomponenterType(KomponenterType komponenterType)
	{
		this.komponenterType = komponenterType;
		
		List<KomponentType> liste = komponenterType.getKomponent();
		Collections.sort(liste, new Comparator<KomponentType>(){

			public int compare(KomponentType o1, KomponentType o2) {
			
				return o1.getKomponentkategoriIndex() - o2.getKomponentkategoriIndex();
		}});
		
		for ( KomponentType item : komponenterType.getKomponent() )
		{
			if ( !komponentKategorier.contains(item.getKomponentkategori()) )
				komponentKategorier.add(item.getKomponentkategori());
			if ( !komponentKategorier2.contains(item.getKomponentkategori2()) )
				komponentKategorier2.add(item.getKomponentkategori2());
		}
	}
	
	/**
	 * Main-breaker cache, filled on the first call of getHovedbryterList and never refreshed.
	 */
	List<KomponentType> hovedbryterListe = null;
	
	/**
	 * Asks the data manager for the main-breaker set and maps each entry to the catalogue object
	 * with the same id through getKomponent. An id missing from the catalogue puts a null into the
	 * list. setKomponenterType must have been called first.
	 */
	public List<KomponentType> getHovedbryterList() throws Datamanager.DatamanagerException
	{
		if ( hovedbryterListe == null )
		{
			hovedbryterListe = new ArrayList<KomponentType>();
			
			for ( KomponentType k : dm.getHovedbryterKomponenter().getKomponent() )
			{
				hovedbryterListe.add( getKomponent(k.getKomponentID()) );
			}
		}
		
		return hovedbryterListe;
	}
	
	/**
	 * Looks for one fixed default id in the main-breaker list and otherwise falls back to the
	 * first entry. An empty list makes get(0) throw IndexOutOfBoundsException, and a null element
	 * throws at the id comparison.
	 */
	public KomponentType getDefaultvalgtHovedbryter() throws Datamanager.DatamanagerException
	{
		String id = "50235;1;1631787";
		KomponentType k = null;
		
		for ( KomponentType _k : getHovedbryterList() )
		{
			if ( _k.getKomponentID().compareTo(id) == 0 )
				k = _k;
		}
		
		if ( k == null )
			k = getHovedbryterList().get(0);
		
		return k;
	}
	
	// HOVEDBRYTERE
	public GUIDTOKomponent getHovedbryterTreeList_UTGAAR_FRA_15062012()
	{
		// Builds the main-breaker tree. A terminal query built from the supply inputs goes to the
		// rule engine. The breakers it returns are filtered by the selected cabinet's amp limit
		// and then grouped under the modular categories the rule engine names.
		RegelmotorObjektKlemmerType dto = dm.getObjectFactory().createRegelmotorObjektKlemmerType();
		dto.setInputInntakSystem(getInntakNettype());
		dto.setInputInntakLederAntall(getInntakAntalLedere());
		dto.setInputInntakLeder(getInntakMaterialtype());
		dto.setInputInntakLederTverrsnitt(getInntakKabeltverrsnitt());
		
		// An IT network is capped at three conductors, so a chosen "4" is sent as "3". The
		// conductor count must be numeric here, or parseInt throws.
		if ( Integer.parseInt(dto.getInputInntakLederAntall()) > 3 && dto.getInputInntakSystem().compareTo(NETT_TYPE_230V_IT) == 0)
			dto.setInputInntakLederAntall("3");
		
		RegelmotorObjektKlemmerListeType dtoListe = null;
		try 
		{
			// If the rule-engine call throws, the error is logged and dtoListe keeps the empty
			// list created on this line. No breaker then passes the later filter, and every
			// category node ends up empty.
			dtoListe = dm.getObjectFactory().createRegelmotorObjektKlemmerListeType();
			dtoListe = Regelmotor.getInstance().getKlemmerListe(dto);
			int size = 0;
			if ( dtoListe != null )
				if ( dtoListe.getRegelmotorObjektKlemmer() != null )
					size = dtoListe.getRegelmotorObjektKlemmer().size();
			String msg = "";
			msg += "Antall mulige hovedbrytere å velge mellom er " + size;
			logger.debug(msg);
		} 
		catch (Exception e) 
		{
			logger.error("Systemfeil", e);
		}
		
		ArrayList<KomponentType> l = new ArrayList<KomponentType>();
		String komponentID;
		if ( dtoListe != null )
		{
			for ( RegelmotorObjektKlemmerType item : dtoListe.getRegelmotorObjektKlemmer() )
			{
				komponentID = item.getInputVarenummerHovedbryter();
				
				KomponentType k = getKomponent(komponentID);
				if ( k != null )
				{
					// referansemerke2 holds the breaker's amps and must be a plain integer here. A
					// breaker is kept only if it does not exceed the selected cabinet's
					// HovedbryterMaxAmpere; for example, 125 passes a 160 limit and 200 does not.
					// With no selected cabinet, nothing is kept.
					Integer kMaxAmp = Integer.parseInt(k.getReferansemerke2());
					// fordelingstypen har en øvre strømgrense
					if ( getValgtFordelingType() != null )
					{
						if ( kMaxAmp <= getValgtFordelingType().getHovedbryterMaxAmpere() )
							l.add(k);	
					}
					else
					{
						logger.error("getHovedbryterTreeList() - getValgtFordelingType() == null");
					}
				}
				else
				{
					String msg = "komponentId=" + komponentID + " er definert";
					msg += " i 'klemmer-lista' mer finnes ikke blandt ";
					msg += " komponentene.";
					
					logger.error("Systemfeil. getHovedbryterTreeList() - " + msg);
				}
			}
		}
		
		// Only catalogue categories that the rule engine names for modular main breakers become
		// branches, in the order of getKomponentKategorier.
		ArrayList<String> hovedbryter = new ArrayList<String>();
		// fra regelmotor
		Hovedbryter h = new Hovedbryter();
		h.setType(Hovedbryter.MODULAER);
		
		hovedbryter.addAll(Regelmotor.getInstance().getKategorier(h));

		GUIDTOKomponent gUIDTOHovedbryter = new GUIDTOKomponent(null, null, "root");	
		for (String kategori : getKomponentKategorier() ) 
		{
			if ( !hovedbryter.contains(kategori) )
				continue;
			
			String s = Util.mapTekst(kategori);
			GUIDTOKomponent a = new GUIDTOKomponent(gUIDTOHovedbryter, null, s);
			gUIDTOHovedbryter.addChild(a);
			List<KomponentType> liste = getKomponenter(kategori);

			// A component is dropped when the rule engine did not return it, when its manufacturer
			// differs from the chosen one (case-sensitive, with null counting as different), or,
			// on an IT network, when its second category ends in "+N". Removal happens after the
			// loop so the list is not changed while it is being iterated.
			String fabrikat = getFabrikatVern();
			List<KomponentType> bort_liste = new ArrayList<KomponentType>();
			for ( KomponentType komponent : liste )
			{
				if ( !l.contains(komponent) )
				{
					bort_liste.add(komponent);
					continue;
				}
				
				String f = komponent.getFabrikat();
				if ( f == null || f.compareTo(fabrikat) != 0 )
				{
					bort_liste.add(komponent);
					continue;
				}
				
				// fjern '+N'-utgaver, de skal ikke være med i IT-nett
				if ( komponent.getKomponentkategori2() != null && komponent.getKomponentkategori2().endsWith("+N")  )
				{
					int _a = getInntakNettype().compareTo(NETT_TYPE_230V_IT);
					if ( _a == 0 )
						bort_liste.add(komponent);
				}	
			}
			liste.removeAll(bort_liste);
			
			// Components are grouped by second category only if every remaining one has a second
			// category, because the comparator and the map keys need non-null values. Otherwise
			// they hang directly under the category node in index order.
			boolean do_sorter = true;
			for ( KomponentType komponent : liste )
			{
				if ( komponent.getKomponentkategori2() == null )
				{
					do_sorter = false;
					break;
				}
			}
			if ( do_sorter )
			Collections.sort(liste, new Comparator<KomponentType>()
			{													  
			 	public int compare(KomponentType o1, KomponentType o2) 
			 	{													  
			 		String s1 = o1.getKomponentkategori2();
			 		String s2 = o2.getKomponentkategori2();
			 		
					return s1.compareTo(s2);
			 	}													  
			});								

			// add komponenter til strukuren
			GUIDTOKomponent b;
			// Holds one subgroup node per second-category value. Because the list is sorted by
			// that value, subgroups are created in alphabetical order.
			HashMap<String, GUIDTOKomponent> map = new HashMap<String, GUIDTOKomponent>();
			for ( KomponentType komponent : liste )
			{
				if ( do_sorter )
				{
					String key = komponent.getKomponentkategori2();
					b = map.get(key);
					if ( b == null )
					{
						b = new GUIDTOKomponent(a, null, key);
						a.addChild(b);
						map.put(key, b);
					}
					
					GUIDTOKomponent c = new GUIDTOKomponent(b, komponent, null);
					b.addChild(c);
				}
				else
				{
					b = new GUIDTOKomponent(a, komponent, null);
					a.addChild(b);
				}
			}
		}
				
		return gUIDTOHovedbryter;
	}
	
	/**
	 * Only raises the PROP_OVERSPENNINGSVERN event; the tree itself comes from
	 * getOverspenningsvernTreeList.
	 */
	public void setOverspenningsvernTreeList()
	{
		notifyObservers(PROP_OVERSPENNINGSVERN, null, null);
	}
	
	// OVERSPENNINGSVERN
	public GUIDTOKomponent getOverspenningsvernTreeList()
	{
		// Builds a tree that always starts with a "none" choice and a surge-protection parent;
		// without a chosen main breaker, the parent stays empty. Otherwise the network, conductor
		// count and breaker amps go to the rule engine, and each returned surge protector found in
		// the catalogue becomes a child.
		String signatur = "getOverspenningsvernTreeList() - ";
				
		GUIDTOKomponent gUIDTOOverspenningsvern = new GUIDTOKomponent(null, null, "root");	
		
		GUIDTOKomponent nop = new GUIDTOKomponent(gUIDTOOverspenningsvern, null, Util.mapTekst("Ingen overspenningsvern"));
		gUIDTOOverspenningsvern.addChild(nop);
		
		GUIDTOKomponent parent = new GUIDTOKomponent(gUIDTOOverspenningsvern, null, Util.mapTekst("Overspenningsvern"));
		gUIDTOOverspenningsvern.addChild(parent);
		
		KomponentType h = getValgtHovedbryter();
		if ( h == null )
		{
			logger.info(signatur + "Hovedbryter er ikke valgt.");
			return gUIDTOOverspenningsvern;
		}
		
		RegelmotorObjektOverSpenningVernType dto = dm.getObjectFactory().createRegelmotorObjektOverSpenningVernType();
		String nettype = null;
		// Maps the stored network label to the short code the rule engine expects. An unknown
		// label shows an error dialog and the query proceeds with a null network. A null label
		// throws at the first compareTo.
		String s = getInntakNettype();
		if ( s.compareTo(NETT_TYPE_230V_IT) == 0 )
			nettype = "IT";
		else if ( s.compareTo(NETT_TYPE_230V_TT) == 0 )
			nettype = "TT";
		else if ( s.compareTo(NETT_TYPE_400V_TN_C_S) == 0 )
			nettype = "TN-C-S";
		else if ( s.compareTo(NETT_TYPE_400V_TN_S) == 0 )
			nettype = "TN-S";
		else
		{
			String msg = signatur + "Ukjent nettype";
			logger.error(msg);
			ShowErrorDialog d = new ShowErrorDialog(msg);
			d.doIt();
		}
		dto.setInputInntakSystem(nettype);
		
		s = getInntakAntalLedere();
		if ( s == null )
		{
			String msg = signatur + "Antall ledere er null";
			logger.error(msg);
			ShowErrorDialog d = new ShowErrorDialog(msg);
			d.doIt();
		}
		// A null or non-numeric conductor count ends in NumberFormatException and leaves i null.
		// For IT, the count is capped at 3, as in the main-breaker query.
		Integer i = null;
		try
		{
			i = Integer.parseInt(s);
			if ( "IT".equals(nettype) && i > 3 )
				i = 3;
		}
		catch(NumberFormatException exc)
		{
			String msg = signatur + "Antall ledere er ukjent";
			logger.error(msg, exc);
			ShowErrorDialog d = new ShowErrorDialog(msg);
			d.doIt();
		}
		dto.setInputInntakLederAntall(i);
		
		// The breaker's amps are parsed from referansemerke2. If that fails, the first character
		// is dropped and parsing is retried, so "x250" gives 250.
		s = h.getReferansemerke2();
		try
		{
			i = Integer.parseInt(s);
		}
		catch(NumberFormatException exc)
		{
			s = s.substring(1); // ABB spesialfix
			try
			{
				i = Integer.parseInt(s);
			}
			catch(NumberFormatException exc2)
			{
				String msg = signatur + "Antall ampere er ukjent";
				logger.error(msg, exc);
				ShowErrorDialog d = new ShowErrorDialog(msg);
				d.doIt();
			}
		}
		dto.setInputInntakAmpere(i);
		
		// The manufacturer sent to the rule engine is always the first entry of Fabrikater,
		// whatever the user chose.
		dto.setInputInntakFabrikat(Fabrikat_ABB);
		
		RegelmotorObjektOverSpenningVernListeType listeA = Regelmotor.getInstance().getOverspenningsvernListe(dto);
		
		String stromvern = null;
		
		List<GUIDTOKomponent> vernListe = new ArrayList<GUIDTOKomponent>();
		// listeA may be null. Each entry with a surge-protector number is looked up in the
		// catalogue, and stromvern ends up holding the paired number from the last such entry.
		if ( listeA != null )
		{
			for ( RegelmotorObjektOverSpenningVernType item : listeA.getRegelmotorObjektOverSpenningVern() )
			{
				if ( item != null )
				{
					if ( item.getOutputOverspenningsvernVarenummer() != null )
					{
						KomponentType k = getKomponent(item.getOutputOverspenningsvernVarenummer());
						if ( k != null )
						{
							GUIDTOKomponent c = new GUIDTOKomponent(parent, k, null);	
							vernListe.add(c);
						}
						
						stromvern = item.getOutputStrømvernVarenummer();
					}
				}
			}
		}
		
		// Children are ordered by manufacturer in reverse alphabetical order before being attached
		// to the parent.
		Collections.sort(vernListe, new Comparator<GUIDTOKomponent>(){
			public int compare(GUIDTOKomponent o1, GUIDTOKomponent o2) 
			{
				String s1 = o1.getFabrikat();
				String s2 = o2.getFabrikat();
				return s1.compareTo(s2)*-1;
			}});
		for ( GUIDTOKomponent v : vernListe )
		{
			parent.addChild(v);
		}
		
		// An empty, blank or "nop" value leaves the earlier paired component untouched. A known id
		// replaces it, and an unknown id is only logged.
		if ( stromvern != null )
		{
			if ( stromvern.trim().length() > 0 )
			{
				if ( stromvern.compareTo("nop") != 0 )
				{
					KomponentType k = getKomponent(stromvern);
					if ( k != null )
					{
						setJFBTilOverspenningsvern(k);
					}
					else
					{
						String msg = signatur + "Finner ikke strøm-vern-komponent, for komponentId=";
						msg += stromvern;
						logger.error(msg);
					}
				}
			}
		}
		return gUIDTOOverspenningsvern;
	}
	
	/**
	 * Raises the change event for the protection-and-switch step; getVelgVernOgBrytereTreeList
	 * builds that tree.
	 */
	public void setVelgVernOgBrytereTreeList()
	{
		notifyObservers(PROP_VERNOGBRYTERE, null, null);
	}
	
	public void setVelgStyringTreeList()
	{
		notifyObservers(PROP_STYRINGER, null, null);
	}
	
	// VERN OG BRYTERE
	public GUIDTOKomponent getVelgVernOgBrytereTreeList()
	{
		// Builds the protection tree for the two categories "Jordfeilautomat" and "Automat". The
		// main breaker's referansemerke3 sets the pole limit hp. The method returns null instead
		// of a tree when no breaker is chosen or that value is missing or not numeric.
		String signatur = "getVelgVernOgBrytereTreeList() - ";
		int hp = 0;
		if ( getValgtHovedbryter() == null )
		{
			logger.error(signatur + "getValgtHovedbryter() == null");
			return null;
		}
		
		if ( getValgtHovedbryter().getReferansemerke3() == null )
		{
			logger.error(signatur + "getValgtHovedbryter().getReferansemerke3() == null");
			return null;
		}
		
		try
		{
			hp = Integer.parseInt(getValgtHovedbryter().getReferansemerke3());
		}
		catch(NumberFormatException exc)
		{
			logger.error(signatur + "getValgtHovedbryter().getReferansemerke3() er ikke et tall.");
			return null;
		}
		
		ArrayList<String> vern = new ArrayList<String>();
		
		vern.add("Jordfeilautomat");
		vern.add("Automat");
		
		String fabrikat = getFabrikatVern();
		
		GUIDTOKomponent root = new GUIDTOKomponent(null, null, "root");
		for ( String kategori : getKomponentKategorier() )
		{
			if ( !vern.contains(kategori) )
			{
				continue;
			}
			
			String s = Util.mapTekst(kategori);
			GUIDTOKomponent a = new GUIDTOKomponent(root, null, s);
			root.addChild(a);
			List<KomponentType> liste = getKomponenter(kategori);

			// Drops components from another manufacturer, "+N" variants on IT, second category
			// "Tilbehør", and any whose pole count is missing, non-numeric or larger than the main
			// breaker's. For example, with hp 3 a 4-pole component is dropped and a 1-pole one
			// stays. A component can land in bort_liste more than once, which removeAll tolerates.
			List<KomponentType> bort_liste = new ArrayList<KomponentType>();
			for ( KomponentType komponent : liste )
			{
				String f = komponent.getFabrikat();
				if ( f == null || f.compareTo(fabrikat) != 0 )
				{
					bort_liste.add(komponent);
					continue;
				}
				
				if ( komponent.getKomponentkategori2() != null && komponent.getKomponentkategori2().endsWith("+N") ) // fjern '+N'-utgaver, de skal ikke være med i IT-nett
				{
					int _a = getInntakNettype().compareTo(NETT_TYPE_230V_IT);
					if ( _a == 0 )
						bort_liste.add(komponent);
				}
				
				if ( komponent.getKomponentkategori2() != null && komponent.getKomponentkategori2().compareTo("Tilbehør") == 0 )
				{
					bort_liste.add(komponent);
				}
				
				String ref3 = komponent.getReferansemerke3();
				if ( ref3 == null )
					bort_liste.add(komponent);
				else
				{
					try
					{
						int vp = Integer.parseInt(ref3);
						if ( vp > hp )
						{
							bort_liste.add(komponent);
						}
					}
					catch(Exception exc)
					{
						bort_liste.add(komponent);
					}
				}
			}
			liste.removeAll(bort_liste);
			
			// Same grouping rule as the main-breaker tree: subgroups by second category only when
			// every remaining component has one.
			boolean do_sorter = true;
			for ( KomponentType komponent : liste )
			{
				if ( komponent.getKomponentkategori2() == null )
				{
					do_sorter = false;
					break;
				}
			}
			if ( do_sorter )
			Collections.sort(liste, new Comparator<KomponentType>()
			{													  
			 	public int compare(KomponentType o1, KomponentType o2) 
			 	{													  
			 		String s1 = o1.getKomponentkategori2();
			 		String s2 = o2.getKomponentkategori2();
			 		
					return s1.compareTo(s2);
			 	}													  
			});								

			// add komponenter til strukuren
			GUIDTOKomponent b;
			HashMap<String, GUIDTOKomponent> map = new HashMap<String, GUIDTOKomponent>();
			for ( KomponentType komponent : liste )
			{
				if ( do_sorter )
				{
					String key = komponent.getKomponentkategori2() ;
					
					b = map.get(key);
					if ( b == null )
					{
						b = new GUIDTOKomponent(a, null, key);
						a.addChild(b);
						map.put(key, b);
					}
					
					GUIDTOKomponent c = new GUIDTOKomponent(b, komponent, null);
					b.addChild(c);
				}
				else
				{
					b = new GUIDTOKomponent(a, komponent, null);
					a.addChild(b);
				}
			}
		}
		
		return root;
	}
	
	//================= STYRING
	public static String _kat1_1 = "Styring";
	
	/**
	 * Top-level control categories, followed by the second-category values each one is split into.
	 * getVelgStyringTreeList and bygg match them exactly against the catalogue.
	 */
	public static String _kat1_2 = "Paaheng";
	public static String _kat1_3 = "Jordfeilbryter";
	public static String _kat1_4 = "Bryter";
		
	public static String _kat1_1_2_1 = "Elektronisk termostat";
	public static String _kat1_1_2_2 = "Impulsrel\u00E8";
	public static String _kat1_1_2_3 = "Fotocellebryter";
	public static String _kat1_1_2_4 = "Elektroniske d\u00F8gn-/ukeur";
	
	public static String _kat1_2_2_1 = "Stikkontakt";
	public static String _kat1_2_2_2 = "Ringetrafo";
	public static String _kat1_2_2_3 = "Elektronisk termostat";
	public static String _kat1_2_2_4 = "Fotocellebryter";
	public static String _kat1_2_2_5 = "Elektroniske d\u00F8gn-/ukeur";
	public static String _kat1_2_2_6 = "Komfyrvakt";
	
	public static String _kat1_3_2_1 = "2P";
	public static String _kat1_3_2_2 = "4P";
	
	public static String _kat1_4_2_1 = "1P";
	public static String _kat1_4_2_2 = "2P";
	
	/**
	 * Builds a fixed two-level tree of control categories and their sub-categories, with labels
	 * passed through Util.mapTekst. bygg fills each sub-category with catalogue components whose
	 * second category equals it. A sub-category with no match stays as an empty node.
	 */
	public GUIDTOKomponent getVelgStyringTreeList()
	{
		GUIDTOKomponent rootObj = new GUIDTOKomponent(null, null, "root");
		
		GUIDTOKomponent k11 = new GUIDTOKomponent(rootObj, null, Util.mapTekst(_kat1_1));
		rootObj.addChild(k11);
		
		GUIDTOKomponent k1121 = new GUIDTOKomponent(k11, null, Util.mapTekst(_kat1_1_2_1));
		k11.addChild(k1121);
		bygg(_kat1_1,_kat1_1_2_1,k1121);
		
		GUIDTOKomponent k1122 = new GUIDTOKomponent(k11, null, Util.mapTekst(_kat1_1_2_2));
		k11.addChild(k1122);
		bygg(_kat1_1,_kat1_1_2_2,k1122);
		
		GUIDTOKomponent k1123 = new GUIDTOKomponent(k11, null, Util.mapTekst(_kat1_1_2_3));
		k11.addChild(k1123);
		bygg(_kat1_1,_kat1_1_2_3,k1123);
		
		GUIDTOKomponent k1124 = new GUIDTOKomponent(k11, null, Util.mapTekst(_kat1_1_2_4));
		k11.addChild(k1124);
		bygg(_kat1_1,_kat1_1_2_4,k1124);
		
		GUIDTOKomponent k12 = new GUIDTOKomponent(rootObj, null, Util.mapTekst(_kat1_2));
		rootObj.addChild(k12);
		
		GUIDTOKomponent k1221 = new GUIDTOKomponent(k12, null, Util.mapTekst(_kat1_2_2_1));
		k12.addChild(k1221);
		bygg(_kat1_2,_kat1_2_2_1,k1221);
		
		GUIDTOKomponent k1222 = new GUIDTOKomponent(k12, null, Util.mapTekst(_kat1_2_2_2));
		k12.addChild(k1222);
		bygg(_kat1_2,_kat1_2_2_2,k1222);
		
		GUIDTOKomponent k1223 = new GUIDTOKomponent(k12, null, Util.mapTekst(_kat1_2_2_3));
		k12.addChild(k1223);
		bygg(_kat1_2,_kat1_2_2_3,k1223);
		
		GUIDTOKomponent k1224 = new GUIDTOKomponent(k12, null, Util.mapTekst(_kat1_2_2_4));
		k12.addChild(k1224);
		bygg(_kat1_2,_kat1_2_2_4,k1224);
		
		GUIDTOKomponent k1225 = new GUIDTOKomponent(k12, null, Util.mapTekst(_kat1_2_2_5));
		k12.addChild(k1225);
		bygg(_kat1_2,_kat1_2_2_5,k1225);
		
		GUIDTOKomponent k1226 = new GUIDTOKomponent(k12, null, Util.mapTekst(_kat1_2_2_6));
		k12.addChild(k1226);
		bygg(_kat1_2,_kat1_2_2_6,k1226);
		
	  
		GUIDTOKomponent k13 = new GUIDTOKomponent(rootObj, null, Util.mapTekst(_kat1_3));
		rootObj.addChild(k13);
		
		GUIDTOKomponent k1321 = new GUIDTOKomponent(k13, null, Util.mapTekst(_kat1_3_2_1));
		k13.addChild(k1321);
		bygg(_kat1_3,_kat1_3_2_1,k1321);
		
		GUIDTOKomponent k1322 = new GUIDTOKomponent(k13, null, Util.mapTekst(_kat1_3_2_2));
		k13.addChild(k1322);
		bygg(_kat1_3,_kat1_3_2_2,k1322);
		
		GUIDTOKomponent k14 = new GUIDTOKomponent(rootObj, null, Util.mapTekst(_kat1_4));
		rootObj.addChild(k14);
		
		GUIDTOKomponent k1421 = new GUIDTOKomponent(k14, null, Util.mapTekst(_kat1_4_2_1));
		k14.addChild(k1421);
		bygg(_kat1_4,_kat1_4_2_1,k1421);
		
		GUIDTOKomponent k1422 = new GUIDTOKomponent(k14, null, Util.mapTekst(_kat1_4_2_2));
		k14.addChild(k1422);
		bygg(_kat1_4,_kat1_4_2_2,k1422);
	
		return rootObj;
	}
	
	/**
	 * Sjekk om en Din-skinne i første felt av valgt fordeling har materiell med angitt rolle-id
	 * @param rolleId String
	 * @return boolean
	 */
	public boolean harDINSkinne(String rolleId)
	{
		// Looks only at the DIN rails in the first field's frame of the selected cabinet, so it
		// needs a selected cabinet with at least one field or it throws. Returns true at the first
		// material whose type equals rolleId.
		LayoutItemType li = getValgtFordelingType().getLayoutItem();
		LayoutItemFeltType lif = li.getLayoutItemFelt().get(0);
		LayoutItemRammeType lir = lif.getLayoutItemRamme();
		List<LayoutItemDinSkinneType> l = lir.getDINSkinne();
		
		boolean har = false;
		for ( LayoutItemDinSkinneType s : l )
		{
			for (DinSkinneMateriellType m : s.getMateriell() )
			{
				if ( m.getType().compareTo(rolleId) == 0 )
				{
					har = true;
					break;
				}
			}
			if ( har )
				break;
		}
		
		return har;
	}
	
	/**
	 * Only raises the PROP_KURSLISTE event; getKursKomponentTreeList builds the tree.
	 */
	public void setKursKomponentTreeList()
	{
		notifyObservers(PROP_KURSLISTE, null, null);
	}
	
	// KURSKOMPONENTER
	public GUIDTOKursKomponentListe getKursKomponentTreeList()
	{
		// The root node wraps this object with no item. Each course component in the subclass's
		// list becomes one direct child, and a null list gives a root with no children.
		GUIDTOKursKomponentListe treeList = null;
		
		treeList = new GUIDTOKursKomponentListe(this, null, null);
		
		if ( getKursKomponentListe() != null )
			for ( KursKomponentType item : getKursKomponentListe().getKursKomponent() )
			{
				GUIDTOKursKomponentListe a = new GUIDTOKursKomponentListe(this, treeList, item);
				treeList.addChild(a);
			}
		
		return treeList;
	}
	
	public KomponentType getJFBTilOverspenningsvern()
	{
		return GUIDTOSuperWizardBase.this.stromVernTilOverspenningsVern;
	}
	
	public void setJFBTilOverspenningsvern(KomponentType obj)
	{
		GUIDTOSuperWizardBase.this.stromVernTilOverspenningsVern = obj;
	}
	
	/**
	 * Clones of the paired protection component, one per pole count, made on first use and reused
	 * afterwards. Callers get the same object on every call.
	 */
	private KomponentType stromvernOverspvern2P = null;
	private KomponentType stromvernOverspvern3P = null;
	private KomponentType stromvernOverspvern4P = null;	
	
	/**
	 * Returns a protection component only for main breakers of at least 160 A with 2 to 4 poles,
	 * read from referansemerke2 and referansemerke3. A missing or unparsable value, or fewer than
	 * 160 A, gives null. For example, 250 A with 4 poles on TN-S gives the 4-pole clone.
	 */
	public KomponentType getStromvernTilOverspenningsvern() throws Exception
	{
		String signatur = "getStromvernTilOverspenningsvern() - ";
		KomponentType h = getValgtHovedbryter();
		
		if ( h == null ) return null;
		
		String ref2 = h.getReferansemerke2(); // 2=ampere
		if ( ref2 == null )
		{
			logger.error(signatur + "ref2 == null for komponentId=" + h.getKomponentID());
			return null;
		}
		
		Integer ampere = null;
		try
		{
			ampere = Integer.parseInt(ref2);	
		}
		catch(NumberFormatException exc)
		{
			// Same fallback as in the surge query: drop the first character and parse the rest.
			try // ABB spec
			{
				ampere = Integer.parseInt(ref2.substring(1));	
			}
			catch(NumberFormatException exc2)
			{
				logger.error(signatur + "Ukjent ref2 verdi for " + h.getKomponentID());
				return null;
			}
		}
		
		if ( ampere < 160 )
		{
			logger.info(signatur + "ampere < 160, no need for strømvern.");
			return null;
		}
							
		String ref3 = h.getReferansemerke3(); // 3=antall poler
		if ( ref3 == null )
		{
			logger.error(signatur + "ref3 == null for komponentId=" + h.getKomponentID());
			return null;
		}

		Integer antPoler = null;
		try
		{
			antPoler = Integer.parseInt(ref3);	
		}
		catch(NumberFormatException exc2)
		{
			logger.error(signatur + "NumberFormatException for ref3, komponentId=" + h.getKomponentID());
			return null;
		}

		// A pole count outside 2 to 4 is logged and gives null, so each branch below covers one
		// valid count.
		if ( antPoler < 2 || antPoler > 4 )
		{
			logger.error(signatur + "antPoler < 2 || antPoler > 4, komponentId=" + h.getKomponentID());
			return null;
		}
		// ABB
		KomponentType k = null;
		// Each clone gets diagram role "F" and reference "-QE" once. Because the clone is a
		// separate object, this does not alter the catalogue entry. If the fixed id is not in the
		// catalogue, cloneKomponentType throws.
		if ( antPoler == 2 )
		{
			if ( stromvernOverspvern2P == null )
			{
				stromvernOverspvern2P = cloneKomponentType(getKomponent("50235;1;1665224"));
				stromvernOverspvern2P.setLayoutDiagramRolleID("F");
				stromvernOverspvern2P.setReferansemerke1("-QE");
			}
			k = stromvernOverspvern2P;
		}
		else if ( antPoler == 3 )
		{
			if ( stromvernOverspvern3P == null )
			{
				stromvernOverspvern3P = cloneKomponentType(getKomponent("50235;1;1665525"));
				stromvernOverspvern3P.setLayoutDiagramRolleID("F");
				stromvernOverspvern3P.setReferansemerke1("-QE");
			}
			k = stromvernOverspvern3P;
		}
		else if ( antPoler == 4 )
		{
			// A 4-pole main breaker on TN-C-S shares the 3-pole clone. getInntakNettype must be
			// non-null at this point.
			if ( getInntakNettype().compareTo(NETT_TYPE_400V_TN_C_S) == 0 )
			{
				if ( stromvernOverspvern3P == null )
				{
					stromvernOverspvern3P = cloneKomponentType(getKomponent("50235;1;1665525"));
					stromvernOverspvern3P.setLayoutDiagramRolleID("F");
					stromvernOverspvern3P.setReferansemerke1("-QE");
				}
				k = stromvernOverspvern3P;
			}
			else
			{
				if ( stromvernOverspvern4P == null )
				{
					stromvernOverspvern4P = cloneKomponentType(getKomponent("50235;1;1665738"));
					stromvernOverspvern4P.setLayoutDiagramRolleID("F");
					stromvernOverspvern4P.setReferansemerke1("-QE");
				}
				k = stromvernOverspvern4P;
			}
		}
		
		return k;	
	}
	
	/**
	 * 
	 * @return GUIDTOKomponent
	 * @throws Exception
	 */
	public GUIDTOKomponent getStyrestrømssikring() throws Exception
	{
		// Asks the rule engine for the control-fuse id of the chosen manufacturer and wraps that
		// catalogue component in a parentless node. A missing component is logged and thrown as an
		// Exception. The catalogue object itself is wrapped, not a copy.
		String signatur = "getStyrestrømssikring() - ";
		
		// ID for styrestrømssikring avhenger av fabrikat
		String fabrikat = getFabrikatVern();
		logger.debug(signatur + "fabrikat = " + fabrikat);
		
		String id = Regelmotor.getInstance().getStyrestrømsVernId(fabrikat);
		logger.debug(signatur + "styrestrømsvernid = " + id);
		
		KomponentType k = getKomponent(id);
		if ( k == null )
		{
			String msg = signatur + "Systemfeil, fant ikke styrestrømssikring!";
			logger.error(msg);
			throw new Exception(msg);
		}
		
		return (new GUIDTOKomponent(null, k, null));
	}
	
	/**
	 * 
	 * @param komponentID String
	 * @return KomponentType
	 * @throws Exception
	 */
	public KomponentType getStyring(String komponentID) throws Exception
	{
		// Returns a copy, so the caller can change the control component without altering the
		// shared catalogue entry. An unknown id throws.
		KomponentType _k = getKomponent(komponentID);
		
		if ( _k == null )
		{
			String msg = "";
			msg += "getStyring() - ";
			msg += "Fant ikke styre-komponent! ";
			msg += "komponentID=" + komponentID;
			logger.error(msg);
			throw new Exception(msg);
		}
		
		return cloneKomponentType(_k);
	}
	
	/**
	 * Deep-copies a component by marshalling it to XML and unmarshalling it with the data manager;
	 * the identity check confirms that a new object came back. The method is synchronized on the
	 * class, so concurrent copies run one at a time. A null argument is logged and thrown.
	 */
	public static synchronized KomponentType cloneKomponentType(KomponentType k) throws Exception
	{
		if ( k == null )
		{
			String msg = "cloneKomponentType(KomponentType k), k == null";
			logger.error(msg);
			throw new Exception(msg);
		}
		
		HaltrixFactory f = HaltrixFactory.getInstance();
		IDatamanager d = f.getDatamanager();
		ObjectFactory o = d.getObjectFactory();
		
		KomponentType _k = null;

		String xml = d.marshall(o.createKomponent(k));
		JAXBElement<KomponentType> e = (JAXBElement<KomponentType>)d.unmarshall(xml);
		_k = e.getValue();
		
		if ( k == _k )
			throw new Exception("cloneKomponentType(KomponentType) - Systemfeil");
		
		return _k;
	}
	
	/**
	 * Joins referansemerke1 and its index by string concatenation, so "-QE" with 2 gives "-QE2". A
	 * null part appears as the text "null".
	 */
	protected String getRef1(KomponentType k)
	{
		return k.getReferansemerke1() + k.getReferansemerke1Index(); 
	}
	
	/**
	 * Adds one leaf per component of category k1 whose second category equals k2. Every component
	 * in k1 must have a second category, or compareTo throws.
	 */
	private void bygg(String k1, String k2, GUIDTOKomponent root)
	{
      for ( KomponentType komponent : getKomponenter(k1) )
      {
      	if ( komponent.getKomponentkategori2().compareTo(k2) == 0 )
      	{
      		GUIDTOKomponent a = new GUIDTOKomponent(root, komponent , null);
      		root.addChild(a);
      	}
      }
	}
	
	/**
	 * Checks each of the three manufacturers against Fabrikater and throws on the first unknown
	 * one, before anything is stored. It then sends three placeholder components to the data
	 * manager, each carrying only a diagram role (H with the breaker, E with surge protection, J
	 * with the contactor) and a manufacturer, and raises the protection-tree event.
	 */
	public void setDefaultFabrikat(String bryter, String overspenningsvern, String kontaktor) throws Exception
	{
		boolean ok = false;
		for ( int i=0; i < Fabrikater.length; i++ )
		{
			if ( Fabrikater[i].compareTo(bryter) == 0 )
			{
				ok = true;
				break;
			}
		}
		
		if ( !ok )
		{
			String msg = "setDefaultFabrikat: ukjent bryter-fabrikat "+bryter;
			logger.error(msg);
			throw new Exception(msg);
		}
		
		ok = false;
		for ( int i=0; i < Fabrikater.length; i++ )
		{
			if ( Fabrikater[i].compareTo(overspenningsvern) == 0 )
			{
				ok = true;
				break;
			}
		}
		
		if ( !ok )
		{
			String msg = "setDefaultFabrikat: ukjent overspenningsvern-fabrikat "+overspenningsvern;
			logger.error(msg);
			throw new Exception(msg);
		}
		
		ok = false;
		for ( int i=0; i < Fabrikater.length; i++ )
		{
			if ( Fabrikater[i].compareTo(kontaktor) == 0 )
			{
				ok = true;
				break;
			}
		}
		
		if ( !ok )
		{
			String msg = "setDefaultFabrikat: ukjent kontaktor-fabrikat "+kontaktor;
			logger.error(msg);
			throw new Exception(msg);
		}
		
		ObjectFactory objectFactory = new ObjectFactory();
		KomponenterType kl = objectFactory.createKomponenterType();
		KomponentType k = objectFactory.createKomponentType();
		k.setLayoutDiagramRolleID("H");
		k.setFabrikat(bryter);
		kl.getKomponent().add(k);
		
		k = objectFactory.createKomponentType();
		k.setLayoutDiagramRolleID("E");
		k.setFabrikat(overspenningsvern);
		kl.getKomponent().add(k);
		
		k = objectFactory.createKomponentType();
		k.setLayoutDiagramRolleID("J");
		k.setFabrikat(kontaktor);
		kl.getKomponent().add(k);
		
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		
		// A data-manager failure is logged and shown in a dialog rather than rethrown, and no
		// change event is raised in that case.
		try 
		{
			dm.setDefaultFabrikat(kl);
			notifyObservers(PROP_VERNOGBRYTERE, null, null);
		} 
		catch (Datamanager.DatamanagerException e) 
		{
			logger.error("setDefaultFabrikat(String,String,String)", e);
			ShowErrorDialog d = new ShowErrorDialog(e.getMessage());
			d.doIt();
		}	
	}
	
	/**
	 * Passes a caller-built list straight to the data manager with no manufacturer check. Errors
	 * are handled as in the three-argument form.
	 */
	public void setDefaultFabrikat(KomponenterType kl) throws Exception
	{
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		
		try 
		{
			dm.setDefaultFabrikat(kl);
			notifyObservers(PROP_VERNOGBRYTERE, null, null);
		} 
		catch (Datamanager.DatamanagerException e) 
		{
			logger.error("setDefaultFabrikat(KomponenterType)", e);
			ShowErrorDialog d = new ShowErrorDialog(e.getMessage());
			d.doIt();
		}
	}
	
	/**
	 * Reads the stored defaults back from the data manager and passes its exception on to the
	 * caller.
	 */
	public KomponenterType getDefaultFabrikat() throws Datamanager.DatamanagerException
	{
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();		
		return dm.getDefaultFabrikat();
	}
}
