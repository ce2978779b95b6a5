/*
 * Holds the rule engine's data manager handle and caches, and rewrites terminal requests into the
 * codes used for lookups. Three maps keep terminal answers, each keyed by joining input fields of
 * a request object with no separator. A fourth map and two fields hold contactor ids, cables and
 * surge protectors for the subclass. The vask methods change request fields in place and throw on
 * values outside their fixed sets, and cache keys are built from their output, so requests are
 * rewritten before any cache call.
 */
package no.valvonor.netthandel.superwizard.regler;

import java.util.HashMap;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerListeType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerType;
import no.valvonor.haltrix.model.RegelmotorObjektOverSpenningVernListeType;
import no.valvonor.netthandel.factory.HaltrixFactory;

public class RegelmotorBase
{

    /**
     * Taken from the factory when an instance is built; every lookup in this class and its
     * subclass goes through it.
     */
    protected IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();

    private HashMap<String, RegelmotorObjektKlemmerType> klemmeCache =
        new HashMap<String, RegelmotorObjektKlemmerType>();

    private HashMap<String, RegelmotorObjektKlemmerType> klemmerAvgangCache =
        new HashMap<String, RegelmotorObjektKlemmerType>();

    private HashMap<String, RegelmotorObjektKlemmerListeType> klemmeListeCache =
        new HashMap<String, RegelmotorObjektKlemmerListeType>();

    protected HashMap<String, String> kontaktorCache = new HashMap<String, String>();

    protected NettDokKabelListeType nettDokKabelListe = null;

    protected RegelmotorObjektOverSpenningVernListeType overspvernListe = null;

    /**
     * Joins the fields with no separator, so system TN-S, item number 123 and cable id 7 give
     * TN-S1237.
     */
    private String klemmerAvgangCacheKey(RegelmotorObjektKlemmerType dto)
    {
        String key = dto.getInputInntakSystem();
        key += dto.getInputVarenummerVern();
        key += dto.getInputKabelid();

        return key;
    }

    /**
     * The same conductor fields as klemmeListeCacheKey plus the main switch item number, so a
     * single terminal answer is kept per switch.
     */
    private String klemmeCacheKey(RegelmotorObjektKlemmerType dto)
    {
        String key = dto.getInputInntakSystem();
        key += dto.getInputInntakLederAntall();
        key += dto.getInputInntakLeder();
        key += dto.getInputInntakLederTverrsnitt();
        key += dto.getInputVarenummerHovedbryter();

        return key;
    }

    protected RegelmotorObjektKlemmerType klemmerAvgangCacheGet(RegelmotorObjektKlemmerType dto)
    {
        return klemmerAvgangCache.get(klemmerAvgangCacheKey(dto));
    }

    protected void klemmerAvgangCachePut(RegelmotorObjektKlemmerType dto)
    {
        klemmerAvgangCache.put(klemmerAvgangCacheKey(dto), dto);
    }

    protected RegelmotorObjektKlemmerType klemmeCacheGet(RegelmotorObjektKlemmerType dto)
    {
        return klemmeCache.get(klemmeCacheKey(dto));
    }

    protected void klemmeCachePut(RegelmotorObjektKlemmerType dto)
    {
        klemmeCache.put(klemmeCacheKey(dto), dto);
    }

    private String klemmeListeCacheKey(RegelmotorObjektKlemmerType dto)
    {
        String key = dto.getInputInntakSystem();
        key += dto.getInputInntakLederAntall();
        key += dto.getInputInntakLeder();
        key += dto.getInputInntakLederTverrsnitt();
        return key;
    }

    protected RegelmotorObjektKlemmerListeType klemmeListeCacheGet(RegelmotorObjektKlemmerType dto)
    {
        return klemmeListeCache.get(klemmeListeCacheKey(dto));
    }

    /**
     * Keys the list by the inputs of its first element, so the list must hold at least one element
     * or get(0) throws.
     */
    protected void klemmeListeCachePut(RegelmotorObjektKlemmerListeType dto)
    {
        RegelmotorObjektKlemmerType k = dto.getRegelmotorObjektKlemmer().get(0);
        klemmeListeCache.put(klemmeListeCacheKey(k), dto);
    }

    /**
     * Writes the system code back onto the same object it returns. A value that is already a code
     * becomes ?.
     */
    public RegelmotorObjektKlemmerType vask2(RegelmotorObjektKlemmerType dto)
        throws Exception
    {
        String s = dto.getInputInntakSystem();
        dto.setInputInntakSystem(vask3(s));

        return dto;
    }

    // Oversetter inntakssystem fra visningsverdi til systemkode
    public static String vask3(String s)
    {
        // For example 230V IT gives IT, and anything not listed, including an already converted
        // code, gives ?.
        if (s.compareTo("230V IT") == 0)
            return "IT";
        else if (s.compareTo("400V TN-S") == 0)
            return "TN-S";
        else
            if (s.compareTo("400V TN-C-S") == 0)
                return "TN-S"; // TN-C-S behandles som TN-S
        else
            return "?";
    }

    // Oversetter systemkode tilbake til visningsverdi
    public static String vask4(String s)
    {
        // Maps TN-C-S back as well, but vask3 never outputs it, so vask4(vask3("400V TN-C-S"))
        // gives 400V TN-S.
        if (s.compareTo("IT") == 0)
            return "230V IT";
        else if (s.compareTo("TN-S") == 0)
            return "400V TN-S";
        else if (s.compareTo("TN-C-S") == 0)
            return "400V TN-C-S";
        else
            return "?";
    }

    /**
     * Rewrites the system first, then checks cross-section, conductor material and conductor count
     * against fixed sets. It throws at the first unknown value, so later fields stay unchecked.
     * Known values are written back unchanged except material Al, which becomes AL.
     */
    protected RegelmotorObjektKlemmerType vask1(RegelmotorObjektKlemmerType dto)
        throws Exception
    {
        String msg;

        dto = vask2(dto);

        String s = dto.getInputInntakLederTverrsnitt();

        if (s.compareTo("6-35") == 0)
            dto.setInputInntakLederTverrsnitt("6-35");
        else if (s.compareTo("16-70") == 0)
            dto.setInputInntakLederTverrsnitt("16-70");
        else if (s.compareTo("16-50") == 0)
            dto.setInputInntakLederTverrsnitt("16-50");
        else if (s.compareTo("50-95") == 0)
            dto.setInputInntakLederTverrsnitt("50-95");
        else if (s.compareTo("95-150") == 0)
            dto.setInputInntakLederTverrsnitt("95-150");
        else if (s.compareTo("150-240") == 0)
            dto.setInputInntakLederTverrsnitt("150-240");
        else
        {
            msg = "Systemfeil, ukjent inntakskabeltverrsnitt.";
            throw new Exception(msg);
        }

        s = dto.getInputInntakLeder();

        if (s.compareTo("Al") == 0)
            dto.setInputInntakLeder("AL");
        else if (s.compareTo("Cu") == 0)
            dto.setInputInntakLeder("Cu");
        else
        {
            msg = "Systemfeil, ukjent inntakskabelmaterialtype.";
            throw new Exception(msg);
        }

        s = dto.getInputInntakLederAntall();

        if (s.compareTo("2") == 0)
            dto.setInputInntakLederAntall("2");
        else if (s.compareTo("3") == 0)
            dto.setInputInntakLederAntall("3");
        else if (s.compareTo("4") == 0)
            dto.setInputInntakLederAntall("4");
        else
        {
            msg = "Systemfeil, ukjent inntakskabellederantall.";
            throw new Exception(msg);
        }

        return dto;
    }

}
