/*
 * A checked exception for failed component placement that carries an integer code and, depending
 * on the constructor, a type id, a component id or a priority. getMessage builds Norwegian text
 * from these fields on every call. CODE1 names a type with no tagged rail, optionally with the
 * triggering component. CODE2 adds a priority, CODE3 reports no room, CODE4 prefixes a system
 * error to id, and any other code gives a generic text.
 */
package no.valvonor.netthandel.superwizard.composerV2;

public class PKKException extends Exception {
    
    public static final int CODE1 = 1;
    public static final int CODE2 = 2;
    public static final int CODE3 = 3;
    public static final int CODE4 = 4;
    
    private static final long serialVersionUID = 1L;
    private int code;
    private String id = null;
    private String komponentid = null;
    /**
     * Stays 0 unless the priority constructor is used; only CODE2 reads it.
     */
    private int pri;
    
    public PKKException(int code) {
        this.code = code;
    }
    
    public PKKException(int code,String id) {
        this.code = code;
        this.id   = id;
    }

    public PKKException(int code,String id,String komponentid) {
        this.code       = code;
        this.id         = id;
        this.komponentid= komponentid;
    }
    
    public PKKException(int code,String id, int pri) {
        this.code   = code;
        this.id     = id;
        this.pri    = pri;
    }
    
    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        String msg;
        switch( code ) {
        case CODE1:
            msg = "Ingen skinner er tag'et opp med materiell av typen "+id;
            if( komponentid!=null )
                msg += " (Trigget av komponentid="+komponentid+")";
            break;
        case CODE2:
            msg = "Ingen skinner er tag'et opp med materiell av typen "+id+" og prioritet "+String.valueOf(pri);
            break;
        case CODE3:
            msg = "Ikke plass til komponent av typen "+id;
            break;
        case CODE4:
            msg = "Systemfeil. "+id;
            break;
        default:
            msg = "Feil.";
            break;
        }
        return msg;
    }    
}
