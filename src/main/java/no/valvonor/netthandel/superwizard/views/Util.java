/*
 * Provides static display helpers for the wizard pages: a CSS block for HTML tables, an HTML image
 * tag for a component's picture, and a lookup that turns twenty-five fixed Norwegian labels into
 * text from Messages. No method keeps state between calls. The image helper reads its URL prefix
 * from the Configurator singleton on every call, so a change to that setting applies from the next
 * call onward.
 */
package no.valvonor.netthandel.superwizard.views;

import no.valvonor.haltrix.Configurator;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;

import org.eclipse.osgi.util.NLS;

public class Util {
    /**
     * Felles css
     */
    public static final String cssInfo =
            "<style type='text/css'>" +
                    "table{font-family:'Courier';font-size:14px;padding:14px;}" +
                    "table.padded-table td{padding:14px;}" +
                    "</style>";

    private static final String SuperWizFormAMsg8 = "Veggmontert boligskap m/målerfelt (på vegg)";
    private static final String SuperWizFormAMsg9 = "Veggmontert boligskap m/målerfelt m/IKT-felt (på vegg)";
    private static final String SuperWizFormAMsg10 = "Veggmontert boligskap u/målerfelt (på vegg)";
    private static final String SuperWizFormAMsg11 = "Veggmontert boligskap u/målerfelt (innfelt)";
    private static final String SuperWizFormAMsg12 = "Veggmontert boligskap u/målerfelt m/IKT-felt (på vegg)";
    private static final String SuperWizFormAMsg13 = "Veggmontert boligskap u/målerfelt m/IKT-felt (innfelt)";
    private static final String SuperWizFormAMsg14 = "Gulvskap m/målerfelt";
    private static final String SuperWizFormAMsg15 = "Gulvskap m/målerfelt m/IKT-felt";
    private static final String SuperWizFormAMsg16 = "Gulvskap";
    private static final String SuperWizFormAMsg17 = "Stativ m/målerfelt";
    private static final String SuperWizFormAMsg18 = "Stativ";

    private static final String SuperWizFormCMsg7 = "Lastbryter";
    private static final String SuperWizFormCMsg8 = "Overlastvern";

    private static final String SuperWizFormDMsg7 = "Overspenningsvern";
    private static final String SuperWizFormDMsg8 = "Ingen overspenningsvern";

    private static final String SuperWizFormEMsg15 = "Automat";
    private static final String SuperWizFormEMsg16 = "Jordfeilautomat";

    private static final String SuperWizFormFMsg10 = "Styring";
    private static final String SuperWizFormFMsg11 = "Paaheng";
    private static final String SuperWizFormFMsg12 = "Elektronisk termostat";
    private static final String SuperWizFormFMsg13 = "Impulsrelè";
    private static final String SuperWizFormFMsg14 = "Fotocellebryter";
    private static final String SuperWizFormFMsg15 = "Elektroniske døgn-/ukeur";
    private static final String SuperWizFormFMsg16 = "Stikkontakt";
    private static final String SuperWizFormFMsg17 = "Ringetrafo";

    /**
     * Returns an img tag whose src is the configured image URL prefix followed by the component's
     * bildeID, and wraps it in html tags when type is 1. For example, bildeID "k12.png" with
     * prefix P and type 1 gives "<html><img src='Pk12.png'></html>". With no component, or a null
     * or empty bildeID, the result is just the wrapper: "<html></html>" for type 1 and ""
     * otherwise. The method is synchronized on the Util class, so concurrent callers take turns.
     */
    public static synchronized String getImgHtml(KomponentType komponentType, int type) {
        String html = "";
        // Type 1 produces a standalone HTML fragment; any other value returns the bare tag with no
        // wrapper.
        if (type == 1) {
            html += "<html>";
        }
        String bildeId = null;
        if (komponentType != null) {
            bildeId = komponentType.getBildeID();
        }
        // A null komponentType leaves bildeId null, so a missing component and a missing picture
        // id both skip the img tag.
        if (bildeId != null && bildeId.length() > 0) {
            Configurator configurator = Configurator.getInstance();
            String imgUrl = configurator.getImgUrl();
            // This is plain concatenation with no separator added, so the configured prefix must
            // already end the way the image URL needs.
            imgUrl += bildeId;
            html += "<img src='" + imgUrl + "'>";
        }
        if (type == 1) {
            html += "</html>";
        }
        return html;
    }

    /*
     * For å støtte flerspråklighet
     */
    public static String mapTekst(String tekst) {
        // Each label is checked as an exact, case-sensitive whole-string match, since compareTo
        // returns 0 only for equal strings. So "Gulvskap m/målerfelt" never falls into the
        // "Gulvskap" branch. Because the labels are all distinct, the order of checks does not
        // change the result. On a match, the original label is passed to NLS.bind as argument {0}
        // of the matching Messages pattern, so a translated pattern can embed the original text.
        if ("Veggmontert boligskap m/målerfelt (på vegg)".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg8, tekst);
        }
        if ("Veggmontert boligskap m/målerfelt m/IKT-felt (på vegg)".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg9, tekst);
        }
        if ("Veggmontert boligskap u/målerfelt (på vegg)".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg10, tekst);
        }
        if ("Veggmontert boligskap u/målerfelt (innfelt)".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg11, tekst);
        }
        if ("Veggmontert boligskap u/målerfelt m/IKT-felt (på vegg)".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg12, tekst);
        }
        if ("Veggmontert boligskap u/målerfelt m/IKT-felt (innfelt)".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg13, tekst);
        }
        if ("Gulvskap m/målerfelt".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg14, tekst);
        }
        if ("Gulvskap m/målerfelt m/IKT-felt".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg15, tekst);
        }
        if ("Gulvskap".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg16, tekst);
        }
        if ("Stativ m/målerfelt".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg17, tekst);
        }
        if ("Stativ".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormAMsg18, tekst);
        }
        if ("Lastbryter".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormCMsg7, tekst);
        }
        if ("Overlastvern".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormCMsg8, tekst);
        }
        if ("Overspenningsvern".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormDMsg7, tekst);
        }
        if ("Ingen overspenningsvern".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormDMsg8, tekst);
        }
        if ("Automat".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormEMsg15, tekst);
        }
        if ("Jordfeilautomat".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormEMsg16, tekst);
        }
        if ("Styring".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormFMsg10, tekst);
        }
        if ("Paaheng".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormFMsg11, tekst);
        }
        if ("Elektronisk termostat".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormFMsg12, tekst);
        }
        if ("Impulsrelè".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormFMsg13, tekst);
        }
        if ("Fotocellebryter".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormFMsg14, tekst);
        }
        if ("Elektroniske døgn-/ukeur".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormFMsg15, tekst);
        }
        if ("Stikkontakt".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormFMsg16, tekst);
        }
        if ("Ringetrafo".compareTo(tekst) == 0) {
            return NLS.bind(Messages.SuperWizFormFMsg17, tekst);
        }
        // Any text that is not one of the labels above comes back unchanged, so callers can pass
        // arbitrary strings through this method.
        return tekst;
    }
}
