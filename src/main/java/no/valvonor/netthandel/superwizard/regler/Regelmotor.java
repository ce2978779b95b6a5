/*
 * Supplies the wizard's rule lookups (surge protectors, cables, default makes, contactor ids and
 * terminals) by asking the data manager held in RegelmotorBase and keeping the answers in that
 * base class's caches and fields. Callers share one instance from getInstance, so every cache
 * lives as long as that instance. Terminal requests are first rewritten by vask1 or vask2, and the
 * rewritten fields form the cache keys. Most failures are logged and turned into null or empty
 * results, some with an error dialog, while the terminal methods pass exceptions to the caller.
 */
package no.valvonor.netthandel.superwizard.regler;

import java.util.ArrayList;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerListeType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerType;
import no.valvonor.haltrix.model.RegelmotorObjektOverSpenningVernListeType;
import no.valvonor.haltrix.model.RegelmotorObjektOverSpenningVernType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.superwizard.regler.dto.Fabrikat;
import no.valvonor.netthandel.superwizard.regler.dto.Hovedbryter;
import no.valvonor.netthandel.superwizard.regler.dto.Kontaktor;
import no.valvonor.netthandel.superwizard.regler.dto.Vern;

import org.apache.log4j.Logger;

public class Regelmotor extends RegelmotorBase
{

    private static final Logger logger = Logger.getLogger(Regelmotor.class);

    /**
     * Created by getInstance on its first call and then returned to every caller.
     */
    private static Regelmotor instance = null;

    private Regelmotor()
    {

    }

    public static Regelmotor getInstance()
    {
        if (instance == null)
            instance = new Regelmotor();

        return instance;
    }

    /**
     * Drops the cached surge protector list so the next getOverspenningsvernListe call fetches it
     * again; the stored input snapshot is kept.
     */
    public synchronized void clearOverspenningsvernListe()
    {
        super.overspvernListe = null;
    }

    /**
     * Snapshot of the inputs (ampere, make, conductor count, system) behind the cached surge
     * protector list; null until the first lookup.
     */
    private RegelmotorObjektOverSpenningVernType dto = null;

    /**
     * Reuses the cached list while the inputs match the last snapshot. On the first call the
     * snapshot is copied from the argument. Later, any differing field replaces the snapshot and
     * clears the list so it is fetched again. A failed fetch logs, shows an error dialog and
     * returns null, and leaves the list null so the next call retries.
     */
    public synchronized RegelmotorObjektOverSpenningVernListeType getOverspenningsvernListe(RegelmotorObjektOverSpenningVernType dto)
    {
        if (this.dto == null)
        {
            this.dto = dm.getObjectFactory().createRegelmotorObjektOverSpenningVernType();
            this.dto.setInputInntakAmpere(dto.getInputInntakAmpere());
            this.dto.setInputInntakFabrikat(dto.getInputInntakFabrikat());
            this.dto.setInputInntakLederAntall(dto.getInputInntakLederAntall());
            this.dto.setInputInntakSystem(dto.getInputInntakSystem());
        }
        else
        {
            // Make and system are compared with compareTo, so both the snapshot and the argument
            // need non-null values for them.
            boolean ampereLik = this.dto.getInputInntakAmpere() == dto.getInputInntakAmpere();
            boolean fabrikatLik = this.dto.getInputInntakFabrikat().compareTo(dto.getInputInntakFabrikat()) == 0;
            boolean lederAntallLik = this.dto.getInputInntakLederAntall() == dto.getInputInntakLederAntall();
            boolean systemLik = this.dto.getInputInntakSystem().compareTo(dto.getInputInntakSystem()) == 0;

            // Nye inndata gjør den hurtiglagrede listen ugyldig
            if ( ! (ampereLik && fabrikatLik && lederAntallLik && systemLik))
            {
                this.dto = dm.getObjectFactory().createRegelmotorObjektOverSpenningVernType();
                this.dto.setInputInntakAmpere(dto.getInputInntakAmpere());
                this.dto.setInputInntakFabrikat(dto.getInputInntakFabrikat());
                this.dto.setInputInntakLederAntall(dto.getInputInntakLederAntall());
                this.dto.setInputInntakSystem(dto.getInputInntakSystem());

                super.overspvernListe = null;
            }
        }

        try
        {
            // Fetched only after a clear or an input change; otherwise the earlier list object is
            // returned as is.
            if (super.overspvernListe == null)
			    super.overspvernListe = dm.getOverspenningsvernListe(dto);

            return super.overspvernListe;
        }
        catch (Exception exc)
        {
            String msg = "getOverspenningsvernListe() feilet. We'll crash and burn!";
            logger.error(msg, exc);
            new ShowErrorDialog(msg).doIt();
            return null;
        }
    }

    /**
     * Loads the cable list on first use and returns the same object afterwards. On failure it
     * logs, shows an error dialog and returns null, and the field stays null so the next call
     * tries again.
     */
    public NettDokKabelListeType getKabler()
    {
        try
        {
            if (super.nettDokKabelListe == null)
                super.nettDokKabelListe = dm.getKabler();

            return super.nettDokKabelListe;
        }
        catch (Exception exc)
        {
            String msg = "getKabler() feilet. We'll crash and burn!";
            logger.error(msg, exc);
            new ShowErrorDialog(msg).doIt();
            return null;
        }
    }

    /**
     * Builds the default make per component role from the server set: role H fills vern, J
     * kontaktor and E overspenningsvern. Other roles are logged and skipped, and if a role appears
     * twice the later make wins. Any exception sets all three makes to empty strings, overwriting
     * any already filled.
     */
    public Fabrikat getDefaultFabrikat()
    {
        Fabrikat df = new Fabrikat();

        try
        {
            KomponenterType kl = dm.getDefaultFabrikat();

            for (KomponentType item : kl.getKomponent())
            {
                if (item.getLayoutDiagramRolleID().compareTo("H") == 0)
                {
                    df.setVern(item.getFabrikat());
                    continue;
                }

                if (item.getLayoutDiagramRolleID().compareTo("J") == 0)
                {
                    df.setKontaktor(item.getFabrikat());
                    continue;
                }

                if (item.getLayoutDiagramRolleID().compareTo("E") == 0)
                {
                    df.setOverspenningsvern(item.getFabrikat());
                    continue;
                }

                String msg = "";
                msg += "getDefaultFabrikat() - ";
                msg += "Ukjent LayoutDiagramRolleID i sett fra server.";
                msg += "LayoutDiagramRolleID = ";
                msg += item.getLayoutDiagramRolleID();
                logger.error(msg);
            }

            return df;
        }
        catch (Exception exc)
        {
            logger.error("getDefaultFabrikat()", exc);

            df.setVern("");
            df.setKontaktor("");
            df.setOverspenningsvern("");
        }

        return df;
    }

    /**
     * Returns three categories for a modular main switch, one for a power breaker, and an empty
     * list for any other type.
     */
    public ArrayList<String> getKategorier(Hovedbryter h)
    {
        ArrayList<String> liste = new ArrayList<String>();

        if (h.getType() == Hovedbryter.MODULAER)
        {
            liste.add("Overlastvern");
            liste.add("Lastbryter");
            liste.add("ModulaerEffektbryter");
        }
        else if (h.getType() == Hovedbryter.EFFEKT)
            liste.add("Effektbryter");

        return liste;
    }

    /**
     * Returns the control-circuit protector id for the make, or null after logging a data manager
     * failure; no dialog is shown here.
     */
    public String getStyrestrømsVernId(String vernfabrikat)
    {
        try
        {
            return dm.getStyrestromVernId(vernfabrikat);
        }
        catch (Datamanager.DatamanagerException exc)
        {
            logger.error(exc);
            return null;
        }
    }

    public String getOverspenningsEffektVernVernId(String vernfabrikat)
    {
        String msg = "";
        msg += "getOverspenningsEffektVernVernId(String) - ";
        msg += "NOT IMPLEMENTED, ...YET";
        logger.error(msg);
        return "";
    }

    /**
     * Each key part is followed by a semicolon: pole count, amperes, contactor make and a modular
     * flag, so 3 poles, 16 A, make F and modular give 3;16;F;1;. Ids are cached per key. A failure
     * logs, shows a dialog and returns an empty string without caching it, so that key is asked
     * again next time.
     */
    public String getKontaktorid(Vern vern, Kontaktor kontaktor)
    {
        String[] s = new String[4];
        s[0] = String.valueOf(vern.getAntallPoler());
        s[1] = String.valueOf(vern.getAmpere());
        s[2] = kontaktor.getFabrikat();
        s[3] = (kontaktor.isModulaer()) ? "1" : "0";

        StringBuffer strBuff = new StringBuffer();
        for (int i=0; i<4 ; i++)
        {
            strBuff.append(s[i]);
            strBuff.append(";");
        }
        String key = strBuff.toString();
        String id = kontaktorCache.get(key);

        if (id == null)
        {
            try
            {
                id = dm.getVelgKontaktor(key);
                kontaktorCache.put(key, id);
            }
            catch (Datamanager.DatamanagerException e)
            {
                logger.error(e);
                new ShowErrorDialog(e).doIt();
                id = "";
            }
        }

        return id;
    }

    /**
     * vask1 throws on unknown input values before any lookup. The fetched entry is stored under
     * the key built from the object the server returns, and the final lookup uses that object too.
     */
    public RegelmotorObjektKlemmerType getKlemmer(RegelmotorObjektKlemmerType dto) throws Exception
    {
        dto = vask1(dto);

        if (klemmeCacheGet(dto) == null)
        {
            dto = dm.getKlemmer(dto);
            klemmeCachePut(dto);
        }

        return klemmeCacheGet(dto);
    }

    public RegelmotorObjektKlemmerType getKlemmerAvgang(RegelmotorObjektKlemmerType dto)
        throws Exception
    {
        String signatur = null;

        // signatur is set only when debug logging is on, and each later use of it sits behind the
        // same check.
        if (logger.isDebugEnabled())
            signatur = "getKlemmerAvgang(RegelmotorObjektKlemmerType) - ";

        if (logger.isDebugEnabled())
        {
            StringBuilder sb = new StringBuilder();
            sb.append("InputInntakSystem = ").append(dto.getInputInntakSystem());
            sb.append(",InputVarenummerVern = ").append(dto.getInputVarenummerVern());
            sb.append(",InputKabelid = ").append(dto.getInputKabelid());
            logger.debug(signatur + sb);
        }

        // Only the system is rewritten here; the cache key is system, protector item number and
        // cable id.
        dto = vask2(dto);

        if (klemmerAvgangCacheGet(dto) == null)
        {
            if (logger.isDebugEnabled())
                logger.debug(signatur + "Henter data fra server.");

            dto = dm.getKlemmerAvgang(dto);
            klemmerAvgangCachePut(dto);
        }
        else
        {
            if (logger.isDebugEnabled())
                logger.debug(signatur + "Henter data fra cache.");
        }

        // Read back from the cache in both branches, so a fresh fetch and a cache hit return the
        // stored object.
        RegelmotorObjektKlemmerType _dto = klemmerAvgangCacheGet(dto);

        if (logger.isDebugEnabled())
        {
            StringBuilder sb = new StringBuilder();
            sb.append("OutputKlemme1Varenummer = ").append(_dto.getOutputKlemme1Varenummer());
            sb.append(",OutputKlemme1Antall = ").append(_dto.getOutputKlemme1Antall());
            sb.append(",OutputKlemmeNVarenummer = ").append(_dto.getOutputKlemmeNVarenummer());
            sb.append(",OutputKlemmePENVarenummer = ").append(_dto.getOutputKlemmePENVarenummer());
            logger.debug(signatur + sb);
        }

        return _dto;
    }

    /**
     * Looks up the terminal list by system and conductor fields and fetches it when absent. Only
     * non-empty results are cached, so a null or empty answer makes this return null, and the next
     * call asks the server again.
     */
    public RegelmotorObjektKlemmerListeType getKlemmerListe(RegelmotorObjektKlemmerType dto)
        throws Exception
    {
        RegelmotorObjektKlemmerListeType _dto = null;

        dto = vask1(dto);

        if (klemmeListeCacheGet(dto) == null)
        {
            _dto = dm.getKlemmerListe(dto);

            // klemmeListeCachePut keys by the list's first element, so the lookup below finds the
            // new entry only when that element carries the same input fields as the request.
            if (_dto != null && _dto.getRegelmotorObjektKlemmer().size() > 0)
                klemmeListeCachePut(_dto);
        }

        return klemmeListeCacheGet(dto);
    }

}
