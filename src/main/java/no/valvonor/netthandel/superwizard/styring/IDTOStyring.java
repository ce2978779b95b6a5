/*
 * Declares get/set pairs for control data: a code, what the component is controlled by, a
 * parameter and an index, the last as a boxed Integer that can be null.
 */
package no.valvonor.netthandel.superwizard.styring;

/**
 * Styringsdata: kode, hva komponenten styres av, parameter og indeks.
 */

public interface IDTOStyring {

    public abstract String getKode();

    public abstract void setKode(String kode);

    public abstract String getStyresAv();

    public abstract void setStyresAv(String styresAv);

    public abstract String getParameter();

    public abstract void setParameter(String parameter);

    public abstract Integer getIndex();

    public abstract void setIndex(Integer index);
}
