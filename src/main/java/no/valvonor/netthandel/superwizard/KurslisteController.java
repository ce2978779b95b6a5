package no.valvonor.netthandel.superwizard;

import java.util.Iterator;
import java.util.List;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ArkivElementKursType;
import no.valvonor.haltrix.model.ArkivElementStyringType;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentListeType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.haltrix.util.ShowInfoDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.model.GUIDTOKomponent;
import no.valvonor.netthandel.superwizard.model.GUIDTOKursKomponentListe;
import no.valvonor.netthandel.superwizard.paaheng.PaahengWizard;
import no.valvonor.netthandel.superwizard.regler.Regelmotor;
import no.valvonor.netthandel.superwizard.regler.dto.Kontaktor;
import no.valvonor.netthandel.superwizard.regler.dto.Vern;
import no.valvonor.netthandel.superwizard.styring.StyringWizard;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Klasse KurslisteController inneholder metoder for manipulering av 
 * kurslisteModellen.
 */
public class KurslisteController extends KurslisteControllerLeggtilLogikk 
		implements IController
{
	private static final Logger logger = Logger.getLogger(KurslisteController.class);


    private static final String ikke_plass_msg = "Ikke plass til valgt materiell.";
	private static final String styrestrsikr = "Styrestrømsikring";

    /**
     * Konstruktør for KurslisteController.
     * 
     * @param controller Kontrolleren for skjemaeditoren.
     */
    public KurslisteController(FormEditorInputController controller)
    {
        super(controller);
    }
    
    public void reset()
    {
        super.reset();
    }
    
	/**
	 * Tar sikte på å legge 'vern' til, i kursliste. Antallet 'vern' 
	 * oppgis av bruker.
	 * 
	 * @param vernKomponent Komponent som avgangen forsynes av.
	 * @throws Exception
	 * @return false dersom det ikke var plass, ellers true.
	 */
	public boolean leggTilAvgang
			(KomponentType vernKomponent) 
		throws Exception
	{
		HaltrixFactory factory = HaltrixFactory.getInstance();
		IDatamanager datamanager = factory.getDatamanager();
		ObjectFactory objectFactory = datamanager.getObjectFactory();
                
        // The value 1 is always overwritten by hentAntallFraBruker(), which returns -1 on cancel
        // and otherwise the parsed number, or 1 if parsing fails.
        Integer antall = 1;
        antall = hentAntallFraBruker();
        
        // Any negative number counts as cancel, because AntallValidator also accepts a typed
        // negative value such as "-3". Cancel returns true, so callers cannot tell it apart from a
        // successful add.
        if(antall < 0) {
            /* Bruker trykket avbryt */
            return true;
        }
        
		KursKomponentType kursKomponent;
		
		// Each kurs is added to the model and checked for space before the next one is built. With
		// antall 0 the loop does not run and the method returns true without adding anything.
		while(antall > 0) {
			antall--;
			
			// Cloner vernkomponenten.
			KomponentType k = clone(vernKomponent);
			
			// Lag KursKomponent.
			kursKomponent = objectFactory.createKursKomponentType();
		    kursKomponent.setKomponent(k);
		    
		    // Setter kabellængde.
		    kursKomponent.setLengde(getModel().getDefaultElcad_kurs_lengde());
		    
		    // Setter default forlegning.
		    kursKomponent.setForlegning(getModel().getDefaultElcad_kurs_forlegning());
		    
		    // Setter cosphi fra default-verdien.
		    String cosphiStr = getModel().getDefaultElcad_kurs_cos();
		    // The default may use a decimal comma, so "0,8" becomes "0.8" before parsing. The dot
		    // form is what gets stored with setCos. A value that is still not numeric throws
		    // NumberFormatException out of this method.
		    cosphiStr = cosphiStr.replace(",", ".");
		    double cosphi = Double.parseDouble(cosphiStr);
		    kursKomponent.setCos(cosphiStr);
		    
		    // Setter KW (regnes ut fra cosphi og komponenten).
		    kursKomponent.setKW(getModel().getDefaultElcad_kurs_kW(k, cosphi));
		    
		    // Setter kabel.
            NettDokKabelType ndk = getModel().getDefaultElcad_kurs_kabel(k);
		    kursKomponent.setKabel(ndk);
		    
		    // Setter refmerket.
		    kursKomponent.setRefMerke(getNextRefMerke());
		    
		    // Legg 'rekkeklemmer til komponenten
		    k.setRekkeklemmer(getOF().createKomponenterType());
		    // leggPaaRekkeklemmer starts by clearing k.getRekkeklemmer(), so the empty list set on
		    // the line above must exist before this call.
		    leggPaaRekkeklemmer(k, kursKomponent.getKabel());

		    // Legg til i kurslisten.
		    getModel().leggTilKursliste(kursKomponent);
            
		    // sjekk at vi ikke har for mye med kurser.
        	if(sjekkPlass() > 0) {
                // Vi har for mye.
                // Fjern komponenten og vis info til bruker om hva som har skjedd.
                getModel().trekkFraKursliste(kursKomponent);
                // Only the kurs that overflowed is removed; kurser added in earlier rounds of the
                // loop stay in the list. sjekkPlass is run again so that its result reflects the
                // list without the rejected kurs.
                sjekkPlass();
                ShowInfoDialog info = new ShowInfoDialog(ikke_plass_msg);
                info.doIt();
                return false;
        	}
		}

		// Also reached when antall is 0.
		return true;
	} // End of leggTilAvgang(KomponentType).

	
    /**
     * Legger styringskomponenten inn på styrestrømkursen og kobler 
     * kontaktorer til de valgte avgangene.
     * 
     * @param styringsKomponent Styringskomponenten som skal legges til.
     * @param avganger Avgangene som skal styres.
     * @return Returnerer true dersom ting gikk bra.
     */
	public boolean leggTilStyring
            (KomponentType styringsKomponent, 
             GUIDTOKursKomponentListe avganger)
	{
        /*
         * Hvis vi kommer feil avsted under utføringen av denne metoden, 
         * må vi rulle tilbake diverse forandringer i datastrukturen 'model'.
         * For å gjøre dette, må vi holde rede på forandingene som ble utført 
         * (og som senere må ruller tilbake).
         */
        // Holder rede på hvorvidt vi har lagt til styrestrømsikring.
        boolean rollbackFlagg_styrestromsikring_lagt_til = false;
        // Holder rede på hvor mange avganger som har fått tilkoplet 
        // kontaktorer.
        int antallKontaktorer_lagt_til = 0; 
        
        KursKomponentType styrestromkurs = null;
        KomponentType sk = null;
        
		// Every exception in this block, including a missing kontaktor or bad ref2/ref3 in
		// getEgnetKontaktor, ends in the same rollback and the "Ikke plass" dialog.
		try {
            // Hvis vi ikke har styrestrømsikring, må vi legge den til.
            styrestromkurs = getStyrestromkurs();
            // At most one styrestrømkurs is expected; getStyrestromkurs returns the first kurs
            // flagged as styrestrømsikring.
            if(styrestromkurs == null) {
                // If this throws, the flag stays false and styrestromkurs stays null, so the catch
                // does no rollback. leggtilStyrestromkurs has already removed its own kurs before
                // throwing.
                styrestromkurs = leggtilStyrestromkurs();
                rollbackFlagg_styrestromsikring_lagt_til = true;
            }
            
			sk = clone(styringsKomponent);
			
			// OID er identifikator for komponenten.
			sk.setOID(getNewOID());
			
			// Denne komponenten skal i ferd med å tildeles rekkeklemmer.
			sk.setRekkeklemmer(getOF().createKomponenterType());
			
			FordelingType f = getModel().getValgtFordelingType();
			if(harSensorinput(sk) && 
			   harRekkeklemmeSkinnerB(f)) 
            {
				KomponentType rekkeklemme = 
                    getRekkeklemmeForStyring(sk);
			
				sk.getRekkeklemmer().getKomponent().add(rekkeklemme);
			}
			
			// Ettersom styrestrømsikring allerede skal være lagt inn,
			// og dermed har fått utdelt en 'kursKomponent', skal det 
			// aller første vi gjør være å legge til styringskomponenten inn 
			// på dennes 'styring'.
			if(styrestromkurs.getStyring() == null)
				styrestromkurs.setStyring(getOF().createKomponenterType());
            
            // The styring is added before the space check, so the catch must take it out again,
            // either together with the whole kurs or through remove(sk).
            styrestromkurs.getStyring().getKomponent().add(sk);
            
            // Ser om vi har for mye med vern.
            if(sjekkPlass() > 0) {
                throw new Exception("Ikke plass.");
            }
            
            // The rollback below assumes getChildren() returns the avganger in the same order
            // again, because it clears the first antallKontaktorer_lagt_til of them.
            for(GUIDTOKursKomponentListe item : avganger.getChildren()) {
                KursKomponentType kursKomponent = 
                    item.getKursKomponentType();
                
                // Vi forsøker å finne en gunstig kontaktor for å styre 
                // avgangen.
                KomponentType kontaktorKomponent = getEgnetKontaktor(item);
                
                // legg til OID til kontaktoren, som identifisere styringen.
                kontaktorKomponent.setRefOID(sk.getOID());
                
                // Kontaktoren er nå modifisert og klargjort.
                // Legg til kontaktoren til kursKomponenten.
                kursKomponent.setKontaktor(kontaktorKomponent);
                
                // A kontaktor that fails the space check is removed here and never counted, so the
                // rollback does not touch it.
                if(sjekkPlass() > 0) {
                    // Vi har for mye.
                    // Fjern kontaktoren igjen; info til bruker vises i catch.
                    kursKomponent.setKontaktor(null);
                    
                    sjekkPlass();
                    throw new Exception("Ikke plass.");
                }
                
                // Counted only after the space check passes; the rollback relies on this count.
                antallKontaktorer_lagt_til++;
            } // Slutt iterasjonen 'kurs', hver avgang.
            
		} catch(Exception exc) {
            // If the styrestrømkurs was created in this call, removing it also removes sk, which
            // sits in its styring. slettStyrestromkurs then clears the kontaktor on every kurs in
            // the list, not only on those set in this call.
            if(rollbackFlagg_styrestromsikring_lagt_til == true) {
                // Fjern styrestrømsikringen (med styring og kontaktorer).
                try {
                    slettStyrestromkurs();
                }
                catch(Exception e) {
                    logger.error("Systemfeil", e);
                }
            }
            else if(styrestromkurs != null) {
                // Fjern kontaktorene og styringen som ble lagt til.
                try {
                    // The styrestrømkurs already existed, so only the changes made in this call
                    // are undone.
                    int i = 0;
                    for(GUIDTOKursKomponentListe item : avganger.getChildren()) {
                        // Stops after the first antallKontaktorer_lagt_til children, which are the
                        // ones that got a kontaktor in this call.
                        if(i++ >= antallKontaktorer_lagt_til)
                            break;
                        item.getKursKomponentType().setKontaktor(null);
                    }
                    if(styrestromkurs.getStyring() != null)
                        styrestromkurs.getStyring().getKomponent().remove(sk);
                    sjekkPlass();
                }
                catch(Exception e) {
                    logger.error("Systemfeil", e);
                }
            }
            exc.printStackTrace();
            logger.error(exc);
            
            ShowInfoDialog info = new ShowInfoDialog(ikke_plass_msg);
            info.doIt();
            return false;
        }
        finally {
            // Runs on both success and failure, so the tree reflects the model after any rollback.
            getModel().setKursKomponentTreeList();
        }
	
        return true;
	} // End of leggTilStyring(KomponentType, GUIDTOKursKomponentListe).
    
    /**
     * Legger påhengskomponenten til på kursKomponenten, som jordfeilbryter, 
     * bryter eller påheng, ut fra komponentens kategori.
     * 
     * @param kursKomponent Kurset det legges til på.
     * @param paahengsKomponent Komponenten som legges til.
     * @return Returnerer true dersom ting gikk bra.
     */
	public boolean leggTilPaaheng
            (KursKomponentType kursKomponent, 
			 KomponentType paahengsKomponent)
    {
        try {
            /* Vi må huske på at komponenter kan ha flere kategorier, 
            f.eks "PaahengB|Paaheng". */
        	String _komponentKategori = paahengsKomponent.getKomponentkategori();
            // A category such as "PaahengB|Paaheng" is replaced by ref7 only when ref7 is
            // "Paaheng" or "Styring". Otherwise the combined string is kept, matches neither
            // "Jordfeilbryter" nor "Bryter", and the component goes into the påheng list.
            if(_komponentKategori.contains("|")) {
                String ref7 = paahengsKomponent.getReferansemerke7();
                if(ref7.compareTo("Paaheng") == 0 || 
                   ref7.compareTo("Styring") == 0)
                {
                    // Kategorien tas da fra ref7.
                    _komponentKategori = ref7;
                }
            }
                        
            // Categories are compared exactly, so case and extra spaces matter.
            final boolean isJFB = 
            	_komponentKategori.compareTo("Jordfeilbryter") == 0;
            final boolean isBryter = 
            	_komponentKategori.compareTo("Bryter") == 0;
            
            // Vi sjekker først om påheng allerde finnes. 
            // Hvis ikke må vi lage det.
            if(kursKomponent.getPaaheng() == null) {
                // The påheng container is created even when the component ends up as JFB or
                // bryter.
                kursKomponent.setPaaheng(getOF().createKomponenterType());
            }
            
            /* Tar clone av komponenten. */
            KomponentType pk = clone(paahengsKomponent);
            
            // JFB and bryter are single slots, so adding one replaces any earlier value. Only
            // påheng can hold several components.
            if(isJFB) {
                // Jordfeilbryteren får rollen "I".
                pk.setLayoutDiagramRolleID("I");
                kursKomponent.setJFB(pk);
            }
            else if(isBryter) {
                kursKomponent.setBryter(pk);
            }
            else {
                kursKomponent.getPaaheng().getKomponent().add(pk);
            }
            
            // Ser om vi har for mye med vern.
            if(sjekkPlass() > 0) {
                // Vi har for mye.
                // Fjern komponenten; info til bruker vises i catch.
                if(isJFB)
                    kursKomponent.setJFB(null);
                else if(isBryter)
                    kursKomponent.setBryter(null);
                else
                    kursKomponent.getPaaheng().getKomponent().remove(pk);
                sjekkPlass();
                // The component was taken out above, so this exception only drives the dialog and
                // the false return.
                throw new Exception("Ikke plass.");
            }
        } // End of try block.
        catch(Exception exc) {
            // Any exception, including a null category or ref7, shows the same "Ikke plass"
            // message.
            logger.error(exc);
            ShowInfoDialog info = new ShowInfoDialog(ikke_plass_msg);
            info.doIt();
            return false;
        }
        finally {
            // IMPORTANT!
            // Oppdaterer kurslisteTree'en.
            getModel().setKursKomponentTreeList();
        }
        
        // If we end here (without an exception) everything seems to be allright.
        return true;
    } // End of leggTilPaaheng(KursKomponentType, KomponentType).
    
	/**
	 * Metoden legger til kursene i 'arkivElement' sin model.
	 * 
	 * @param arkivElement Det valgte arkivElementet
	 */
	public void kursliste_leggTilKomponent_fra_arkivelement
            (ArkivElementType arkivElement) 
        throws Exception
	{
        
        String signatur = 
            "kursliste_leggTilKomponent_fra_arkivelement" +
            "(ArkivElementType) - ";
        logger.debug(signatur + "Enter method.");
        
        KomponentType k;
        
        // Each archived avgang becomes a new kurs with the archived length, placement, cos, kW and
        // refMerke. Only the kabel falls back to a default.
        for(ArkivElementKursType ek : arkivElement.getAvganger()) {
            // Denne avgang legges til av oss:
            
            // Cloner vernkomponenten.
            k = clone(getModel().getKomponent(ek.getVernId()));
            
            // Lag KursKomponent.
            KursKomponentType kursKomponent = 
                getOF().createKursKomponentType();
            
            // Sett komponenten.
            kursKomponent.setKomponent(k);
            
            // Setter kabellengden.
            kursKomponent.setLengde(ek.getKabelLengde());
            
            // Setter kabelforlegning.
            kursKomponent.setForlegning(ek.getKabelForlegning());
            
            // Setter cosphi.
            kursKomponent.setCos(ek.getLastCos());
            
            // Setter KW.
            kursKomponent.setKW(ek.getLastKW());
                     
            // Setter kabeltilknytning.
            NettDokKabelType kabel = getKabel(ek);
            kursKomponent.setKabel(kabel);
            
            // Setter kursbetegnelse.
            kursKomponent.setKursbetegnelse1(
                    ek.getKursbetegnelse());
            
            // Setter kursets referansemerke.
            kursKomponent.setRefMerke(ek.getRef1());
            
            // Legg 'rekkeklemmer' til komponenten.
            k.setRekkeklemmer(getOF().createKomponenterType());
            // Rekkeklemmer are computed from the kabel chosen by getKabel, so kabel has to be set
            // on kursKomponent first.
            leggPaaRekkeklemmer(k, kursKomponent.getKabel());
            
            // Legger kurset inn i kurs listen.
            getModel().leggTilKursliste(kursKomponent);
            
            // Only avganger with styring entries get their påheng, bryter, JFB, styring or
            // kontaktor restored. An entry with any other type is ignored.
            if(ek.getStyring() != null) {
                KomponentType styring = null;
                /*
                 * Vi kan ha styring. Itereres i såfall over komponentene 
                 * som denne styringen medfører.
                 */
                for(ArkivElementStyringType es : ek.getStyring()) {
                    // Komponenten er påheng, bryter, jordfeilbryter, 
                    // styring eller kontaktor.
                    String type = es.getType();
                    String id = es.getStyringKomponentId();
                    
                    boolean isPaaheng		= 
                        type.compareTo("Paaheng") == 0;
                    boolean isBryter		= 
                        type.compareTo("Bryter") == 0;
                    boolean isJFB			= 
                        type.compareTo("Jordfeilbryter") == 0;
                    boolean isStyring			= 
                        type.compareTo("Styring") == 0;
                    boolean isKontaktor		= 
                        type.compareTo("Kontaktor") == 0;
                    
                    // Påheng is the only type that can repeat per kurs; bryter, JFB and kontaktor
                    // are single slots where the last entry wins.
                    if(isPaaheng) {
                        KomponentType paaheng = 
                            clone(getModel().getKomponent(id));
                        paaheng.setRekkeklemmer(
                                getOF().createKomponenterType());
                        KomponentType rekkeklemmerSk = 
                            getRekkeklemmeForStyring(paaheng);
                        if(rekkeklemmerSk != null) {
                            paaheng.getRekkeklemmer().
                                getKomponent().add(rekkeklemmerSk);
                        }
                        if(kursKomponent.getPaaheng() == null) {
                            kursKomponent.setPaaheng(
                                    getOF().createKomponenterType());
                        }
                        kursKomponent.getPaaheng().getKomponent().add(paaheng);
                        continue;
                    }
                    else if(isBryter) {
                        // Lag bryter.
                        KomponentType bryter = 
                            clone(getModel().getKomponent(id));
                        kursKomponent.setBryter(bryter);
                    }
                    else if(isJFB) {
                        // Lag jordfeilbryter.
                        KomponentType jfbryter = 
                            clone(getModel().getKomponent(id));
                        kursKomponent.setJFB(jfbryter);
                    }
                    else if(isStyring) {
                        // The kurs carrying a styring is marked as the styrestrømsikring;
                        // getStyrestromkurs finds the first such kurs.
                        kursKomponent.setStyrestromsikring(true);
    
                        styring = 
                            clone(getModel().getKomponent(id));
                        // Archived ref1 is split into a 3-character prefix and an integer index,
                        // e.g. "ABC12" gives "ABC" and 12. styring_ref1_to_OID later joins them
                        // back to compare with a kontaktor's ref5.
                        Object[] o = 
                            splitRef1(es.getRef1());
                        styring.setReferansemerke1((String)o[0]);
                        styring.setReferansemerke1Index((Integer)o[1]);
                        
                        // Hent ny OID for akkurat denne styringen.
                        styring.setOID(getNewOID());
                        // The styring gets a fresh OID, so kontaktorer are linked again through
                        // ref5 and not through any stored OID.
                        styring.setRekkeklemmer(getOF().createKomponenterType());
                        KomponentType rekkeklemmerSk = getRekkeklemmeForStyring(styring);
                        if(rekkeklemmerSk != null) {
                            styring.getRekkeklemmer().getKomponent().add(rekkeklemmerSk);
                        }
                        if(kursKomponent.getStyring() == null) {
                            kursKomponent.setStyring(getOF().createKomponenterType());
                        }
                        kursKomponent.getStyring().getKomponent().add(styring);
                    } // Slutt, komponent er av typen Styring.
                    else if(isKontaktor) {
                        KomponentType kontaktor = 
                            clone(getModel().getKomponent(id));
                        kontaktor.setReferansemerke5(es.getRef5());
                        kontaktor.setRekkeklemmer(
                                getOF().createKomponenterType());
                        kursKomponent.setKontaktor(kontaktor);
                    }
                } // Slutt, iterer på 'styring'.
                
                // Vi itererer gjennom alle kontaktorer og finner styringen 
                // med utgangspunkt i Ref5 på kontaktoren, og setter refOID.
                KursKomponentListeType listeHolder = getModel().getKursKomponentListe();
                
                // Goes over the whole kurs list, not just this avgang, because the kontaktor and
                // its styring can sit on different kurser. A kontaktor whose styring has not been
                // restored yet gets refOID null; the next avgang with styring runs this pass again
                // and can set it.
                for(KursKomponentType kk : listeHolder.getKursKomponent()) {
                    KomponentType kontaktor = 
                        kk.getKontaktor();
    
                    if(kontaktor == null)
                        continue;
                    
                    String ref5  = 
                        kontaktor.getReferansemerke5();
                    
                    String ref1_paa_styring = ref5;
                    
                    String oid_styring = styring_ref1_to_OID(ref1_paa_styring);
                    kontaktor.setRefOID(oid_styring);
                }
            }
        }
	} // End of kursliste_leggTilKomponent_fra_arkivelement(ArkivElementType).
	
	/**
	 * Trekker kurs fra kurslisten.
	 * 
	 * @param dto
	 * @throws Exception
	 */
	public void kursliste_trekkFraKomponent(GUIDTOKursKomponentListe dto)
		throws Exception
	{
        // A kurs that holds styring cannot be removed here; the user has to remove the styring
        // first.
        if(dto.getKursKomponentType().getStyring() != null) {
            String msg = 
                "Fjern styring først.\n" +
                "Dette gjør du i skjermbildet 'Velg styring'";
            
            ShowInfoDialog info = new ShowInfoDialog(msg);
            info.doIt();
            return;
        }
        
		getModel().trekkFraKursliste(dto.getKursKomponentType());
        
        // Removing a kurs should never push sjekkPlass above 0, so a positive result is only
        // logged.
        if(sjekkPlass() > 0) {
            logger.error("Systemfeil, sjekkPlass() feilet ifm fratrekk."); 
        }
        
        return;
	}
    
    /**
     * Åpner veiviser for styring eller påheng for valgt komponent.
     * 
     * @param komponent Komponent det er valgt.
     * @param rootKategori Kategorien som bestemmer hvilken veiviser som åpnes.
     */
    public void styring_leggTil
            (KomponentType komponent, 
             String rootKategori)
    {
        IWizard wiz;
		
        if(rootKategori.compareTo("Styring") == 0)
			wiz = new StyringWizard(getEditor(), komponent);
		else
			wiz = new PaahengWizard(getEditor(), komponent);
        
        Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        WizardDialog dlg = new WizardDialog(s, wiz);
		dlg.open();
		
		dlg.getReturnCode();
    }
    
    /**
     * Prosedyre for kjøring av heuristikk for 'recalculate'.
     * For å sjekke om vi ikke har for mye med ting (at det 
     * altså ikke er plass til ting).
     * 
     * @throws Exception
     * @return Resultatet fra sjekkPlass().
     */
    public int recalculate() throws Exception
    {
        int rc = sjekkPlass();
        return rc;
    }

	/**
	 * Fjerner styring, påheng, brytere og kontaktor fra kurset.
	 */
	public void styring_trekkFra(KursKomponentType kk) throws Exception
    {
        String signatur = "styring_trekkFra(KursKomponentType) - ";
        
        // All attachments are cleared first, so a styrestrømkurs is stripped even before
        // slettStyrestromkurs removes it.
        kk.setPaaheng(null);
		kk.setJFB(null);
		kk.setBryter(null);
		kk.setStyring(null);
		kk.setKontaktor(null);
		
        // slettStyrestromkurs removes the whole kurs and clears the kontaktor on every other kurs,
        // since all kontaktorer depend on the styring.
        if(kk.isStyrestromsikring()) {
            slettStyrestromkurs();
        }
		else {
            if(sjekkPlass() > 0) {
                logger.error(signatur + " sjekkPlass() > 0");
                throw new Exception("Systemfeil");
            }
        }
    }
    
    /**
     * Returnerer true om vi har en avgang/kurs som representerer 
     * styrestrømsikringen.
     * 
     * @return
     * @throws Exception
     */
    public boolean harStyrestromkurs()
        throws Exception
    {
        if(getStyrestromkurs() != null) {
            return true;
        }
        
        return false;
    } // End of harStyrestromkurs().
    
    /**
	 * Metoden fjerner komponentens eksisterende rekkeklemmer og legger 
	 * på nye. Rekkeklemmene beregnes ut i fra 'kabelen' som inngår.
	 * 
	 * @param k Komponenten som får rekkeklemmer.
	 * @param kabel Kabelen rekkeklemmene beregnes ut fra.
	 */
	@SuppressWarnings("unchecked")
	public void leggPaaRekkeklemmer(KomponentType k, NettDokKabelType kabel)
		throws Exception
	{
		// Existing rekkeklemmer and PE are cleared, so calling this again replaces them instead of
		// adding more. k.getRekkeklemmer() must not be null.
		k.getRekkeklemmer().getKomponent().clear();
		k.setRekkeklemmePE(null);
			
		Object[] objArray = getRekkeklemmer(k, kabel);
		// Expects exactly three slots: [0] a list of nullbane rekkeklemmer, [1] a PE tag and [2]
		// the PE rekkeklemme. Any other result leaves k with no rekkeklemmer and PE null.
		if(objArray != null && objArray.length == 3) {
			
			/* Type 0 - index 0 - rekkeklemme nullbanen. */
			List<KomponentType> rekkeklemmer = (List<KomponentType>)objArray[0];
			if(rekkeklemmer != null) {
				// Legger til ny type nullbanerekkeklemmer.
				k.getRekkeklemmer().getKomponent().addAll(rekkeklemmer);
			}
			
			/* Type 1 - index 1 - petag. */
			KomponentType rekkeklemmePETag = 
				(KomponentType)objArray[1];
			if(rekkeklemmePETag != null) {
				k.getRekkeklemmer().getKomponent().add(rekkeklemmePETag);
			}
			
			/* Type 2 - index 2 - rekkeklemme PE.*/
			KomponentType rekkeklemmePE = 
				(KomponentType)objArray[2];
				// Set even when null, which leaves PE empty.
				k.setRekkeklemmePE(rekkeklemmePE);
		}
	} // End of leggPaaRekkeklemmer(KomponentType, NettDokKabelType).
    
    /* ****************************** *
     *                                *
     *  HJELPE-PROSEDYRER  START      *
     *                                *
     * ****************************** */
    
    /**
     * Validerer at input er et heltall. 
     * 
     * Vi sjekker ikke at tallet er innenfor et bestemt verdiområde.
     */
    private class AntallValidator implements IInputValidator {

        /**
         * Any integer passes, including 0 and negative values; callers treat negatives as cancel.
         */
        public String isValid(String newText) {
            try {
                Integer.parseInt(newText);
            } catch(Exception e) {
                return "'" + newText + "' er ikke et gyldig antall.";
            }
            
            // Input was valid.
            return null;
        }   
    }
    
    /**
     * Ber bruker om å angi hvor mange av den komponent han har valgt 
     * han ønsker kurs med (eller avgang, vi kan vise til samme ting 
     * på brukeren, for syns skyld).
     * 
     * @return Returnerer -1 hvis Bruker trykker 'Avbryt'.
     */
    private Integer hentAntallFraBruker()
    {
        Integer antall = 1;
        
        Display display = PlatformUI.getWorkbench().getDisplay();
        
        InputDialog dlg = new InputDialog(
                        display.getActiveShell(),
                        "Oppgi antall artikler",
                        "Antall",
                        "1",
                        new AntallValidator());
        
        // With AntallValidator, OK is only possible on a parseable integer, so the catch keeps the
        // default 1 only in unexpected cases.
        if(dlg.open() == Window.OK) {
            String str_antall = dlg.getValue();
            try {
                antall = Integer.parseInt(str_antall);
            }
            catch(Exception exc) {
                logger.error(exc);
            }
        }
        else {
            /* 
             * Bruker har trykket 'avbryt'.
             */
            antall = -1;
        }
        return antall;
    } // End of hentAntallFraBruker().
    
    /**
     * Returnerer kursen (om det finnnes) hvor styrestrømsikringen inngår.
     * 
     * @return null, eller kurs for styrestrømsikringen.
     * @throws Exception
     */
    private KursKomponentType getStyrestromkurs() 
        throws Exception
    {
        // Returns the first flagged kurs; later flagged kurser are never returned.
        Iterator iterator = getKursliste().iterator();
        KursKomponentType kurs;
        while(iterator.hasNext()) {
            kurs = (KursKomponentType)iterator.next();
            if(kurs.isStyrestromsikring())
                return kurs;
        }

        return null;
    }
    
    /**
     * Legger til styrestrømsikringen til dokumentasjonen. Dvs, vi oppgir
     * styrestrømkursen til datastrukturen.
     * 
     * @return Styrestrømsikringen, vi legger til.
     * @throws Exception om det ikke er plass til styrestrømsikringen.
     */
    private KursKomponentType leggtilStyrestromkurs()
        throws Exception
    {
		HaltrixFactory factory = HaltrixFactory.getInstance();
		IDatamanager datamanager = factory.getDatamanager();
		ObjectFactory objectFactory = datamanager.getObjectFactory();
        
        // Unlike the other additions here, no clone is taken of this component before it is placed
        // on the kurs.
        GUIDTOKomponent gk = getModel().getStyrestrømssikring();
        KomponentType k = gk.getKomponentType();
    
        // Lag KursKomponent.
        KursKomponentType kursKomponent = 
            objectFactory.createKursKomponentType();
        kursKomponent.setKomponent(k);
        kursKomponent.setStyrestromsikring(true);
        kursKomponent.setKursbetegnelse1(styrestrsikr);
        
        // Dette kurset kan ikke forsyne noen last.
        kursKomponent.setLengde("0");
        kursKomponent.setKW("0");
        
        kursKomponent.setRefMerke(getNextRefMerke());
        
        // Legg til i kurslisten.
        getModel().leggTilKursliste(kursKomponent);

        // Ser om vi har for mye med vern.
        if(sjekkPlass() > 0) {
            // Vi har for mye.
            // Fjern komponenten igjen.
            getModel().trekkFraKursliste(kursKomponent);
            sjekkPlass();
            // The kurs is already removed and sjekkPlass rerun, so callers have nothing to roll
            // back.
            throw new Exception(
                    "Det er ikke plass til styrestrømsikring.");
        }
        
        return kursKomponent;
    } // End of leggtilStyrestromkurs().
    
    /**
     * Trekker hele kursKomponenten knyttet til styrestrømmen fra kurslisten.
     * Kursen må kunne sies å være representativ for styrestrømsikringen.
     * <br>
     * Merk at prosedyren ruller tilbake en eventuell tilkobling av kontaktor.
     * 
     * @throws Exception 
     */
    private void slettStyrestromkurs()
    		throws Exception
    {
        KursKomponentType ssk = null;
        
        // Ser om vi finner 'ssk'.
        for(KursKomponentType kurs : getKursliste()) {
            if(kurs.isStyrestromsikring()) {
                ssk = kurs;
                break;
            }
       	}
        
        // Does nothing when no styrestrømkurs exists, including the kontaktor cleanup.
        if(ssk != null) {
        	// Vi har styrestrømsikringen, fjern den.
            getModel().trekkFraKursliste(ssk);
            
            // Vi sletter alle kontaktorer i kurslisten.
            for(KursKomponentType kurs : getKursliste()) {
                if(kurs.getKontaktor() != null) {
                    kurs.setKontaktor(null);
                }
            }
            
            sjekkPlass();
        }
    }
    
    /**
     * Finner en kontaktor som passer til vernet på avgangen, ut fra 
     * antall poler (ref3) og ampere (ref2).
     */
    private KomponentType getEgnetKontaktor
            (GUIDTOKursKomponentListe gkk) 
        throws Exception
    {
        String signatur = "getEgnetKontaktor(GUIDTOKursKomponentListe) - ";
        
        KomponentType k = 
            gkk.getKursKomponentType().getKomponent();
        
        String ref2 = k.getReferansemerke2();
        String ref3 = k.getReferansemerke3();
        
        StringBuilder sb = new StringBuilder();
        sb.append(signatur);
        sb.append("Forankoblet vern ref2=");
        sb.append(ref2);
        sb.append(",ref3=");
        sb.append(ref3);
        logger.info(sb.toString());
        
        Integer antallPoler			= null;
        Integer ampere 				= null;
        String kontaktorfabrikat 	= null;
        String kontaktorid			= null;
        
        // The kontaktor must have the same number of poles as the vern, so a non-numeric ref3 ends
        // the lookup with an exception.
        try {
            // Ref3 angir antallPoler, pluss at det skal 
            // være antall poler for kontaktoren lik antall 
            // for vernet.
            antallPoler = Integer.parseInt(ref3);
           }
        catch(NumberFormatException exc) {
            logger.error(exc);
            sb = new StringBuilder();
            sb.append(signatur).append("Verdi i ref3 kastet en NumberFormatException. ");
            sb.append("Ref3 skal angi antall poler i form at et ");
            sb.append("heltall. Dette gjelder komponent ");
            sb.append(k.getKomponentID());
            
            logger.error(sb.toString());
            throw new Exception(sb.toString());
        }
        
        // ref2 is one characteristic letter followed by amperes, e.g. "C16" gives 16 and "B6"
        // gives 6. Anything shorter than 2 characters, or with a non-numeric tail, throws.
        try {
            if(ref2 == null)
                throw new Exception("ref2 == null");
			
			if(ref2.length() < 2)
				throw new Exception("ref2.length() < 2");
			
            // Ref2 angir karakteristikk pluss ampere-verdi (B16,C16).
            ampere = Integer.parseInt(ref2.substring(1));
           }
        catch(Exception exc) {
            logger.error(exc);
            sb = new StringBuilder();
            sb.append(signatur).append("Verdi i ref2 kastet en Exception. ");
            sb.append("Ref2 skal angi karakteristikk for vernet, ");
            sb.append("på følgende format; B16, dvs karakteristikk ");
            sb.append("èn bokstav, pluss et heltall som angir ampere. ");
            sb.append("Dette gjelder komponent ");
            sb.append(k.getKomponentID());
            
            logger.error(sb.toString());
            throw new Exception(sb.toString());
        }
        
        kontaktorfabrikat = getModel().getFabrikatKontaktor();
        if(kontaktorfabrikat == null || kontaktorfabrikat.length() == 0) {
            sb = new StringBuilder();
            sb.append(signatur).append("Ugyldig verdi for 'kontaktorfabrikat'.");
            
            logger.error(sb.toString());
            throw new Exception(sb.toString());
        }
                
        Vern vern = new Vern();
        vern.setAntallPoler(antallPoler);
        vern.setAmpere(ampere);
        
        Kontaktor kontaktor = new Kontaktor();
        kontaktor.setFabrikat(kontaktorfabrikat);
        kontaktor.setModulaer(isKontaktorModulaer());
                
        // Henter riktig kontaktorid fra regelmotoren.
        kontaktorid = Regelmotor.getInstance().getKontaktorid(vern, kontaktor);
        if(kontaktorid == null || kontaktorid.length() == 0) {
            sb = new StringBuilder();
            sb.append(signatur).append("Ugyldig verdi for 'kontaktorid'.");
            
            logger.error(sb.toString());
            throw new Exception(sb.toString());
        }
      
        KomponentType komponent = getModel().getKomponent(kontaktorid);
        if(komponent == null) {
            sb = new StringBuilder();
            sb.append(signatur).append("Fant ikke kontaktor ");
            sb.append("for 'kontaktorid'=").append(kontaktorid);
            
            logger.error(sb.toString());
            throw new Exception(sb.toString());
        }
        
        // Cloner komponenten.
        return clone(komponent);    
    } // End of getEgnetKontaktor(GUIDTOKursKomponentListe).

	private boolean isKontaktorModulaer()
	{
		// The kontaktor counts as modular when the model has no DIN-skinne "J".
		return ! getModel().harDINSkinne("J");
	}
    
	/**
	 * Finner riktig kabel, og returnerer denne.
	 * <br>
	 * Kabelen slås først opp via kabelId (lLnr); finnes den ikke, 
	 * brukes default kabel for vernkomponenten.
	 * 
	 * @param ek Kurset fra arkivelementet.
	 * @return Kabelen vi finner.
	 * @throws Exception dersom ingen kabel ble funnet.
	 */
	private NettDokKabelType getKabel(ArkivElementKursType ek)
		throws Exception
	{
        String signatur = "getKabel(ArkivElementKursType) - ";
        
		NettDokKabelType kabel = null;
        
        String strlLnr = ek.getKabelId();
        // An empty or non-numeric kabelId is skipped silently and handled by the default below,
        // just like an id with no match.
        if(strlLnr != null && strlLnr.length() > 0) {
            try {
                int lLnr = Integer.parseInt(strlLnr);
                
                // Fant vi en kabel ad denna veien?
                kabel = getModel().getKabel(lLnr);
            }
            catch(NumberFormatException exc) {
                // Fanget, ignorer.
            }
        }
		
		// Faller tilbake på default kabel for vernet.
        if(kabel == null) {
			// The default kabel depends on the vern component of the archived avgang.
			String vernKomponentId = ek.getVernId();
			KomponentType k = getModel().getKomponent(vernKomponentId);
			kabel = getModel().getDefaultElcad_kurs_kabel(k);
		}
				
		// Thrown only when neither the id lookup nor the default gives a kabel.
		if(kabel == null) {
            String msg = "Systemfeil. Klarer ikke å få tak i kabel.";
			logger.error(signatur + msg);
            throw new Exception(msg);
        }
        
		return kabel;
	} // End of getKabel(ArkivElementKursType).
    
    /**
     * Tar inn en referanse 1, vi finner så OID'en til denne komponenten 
     * (som altså befinner seg under styringen).
     * 
     * @param ref1 Referansen (refMerke) på komponenten under styringen.
     * @return OID'en til komponenten, eller null.
     */
    private String styring_ref1_to_OID(String ref1)
    {
        KursKomponentListeType listeHolder = getModel().getKursKomponentListe();
        
        // Itererer kursene og ser etter styringen med denne referansen.
        for(KursKomponentType kk : listeHolder.getKursKomponent()) {
            if(kk.getStyring() == null || kk.getStyring().getKomponent() ==null)
                continue;
            
            for(KomponentType k : kk.getStyring().getKomponent()) {
                // Rebuilds ref1 as prefix plus index, e.g. "ABC" and 12 give "ABC12", the same
                // form that splitRef1 takes apart. A null index turns into the text "null" and
                // will not match.
                String _ref1 = k.getReferansemerke1();
                _ref1 += k.getReferansemerke1Index();
                if(ref1.compareTo(_ref1) == 0) {
                    return k.getOID();
                }
            } // Slutt, iterer komponentene etc.
        } // Slutt, iterer alle kursene.

        return null;
    }
    
    /**
     * Tar inn en 'referanse1' og splitter opp denne i de tre første 
     * tegnene og en heltallsindeks.
     * 
     * @param ref1
     * @return
     */
    private Object[] splitRef1(String ref1)
    {
        String[] ss = new String[2];
        // ref1 must be at least 3 characters, and the rest must be an integer; otherwise
        // StringIndexOutOfBoundsException or NumberFormatException is thrown.
        ss[0] = ref1.substring(0, 3);
        ss[1] = ref1.substring(3);
        return new Object[]{ss[0], Integer.parseInt(ss[1])};
    }
} // End of class KurslisteController.
