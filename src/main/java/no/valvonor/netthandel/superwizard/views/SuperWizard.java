/*
 * Drives a seven-page order editor whose pages, with ids "1" to "7", share one model taken from
 * the editor input's controller. createPages builds the pages, registers each of them and the
 * editor itself as observers of that model, and then adds them as tabs. On every tab switch a
 * listener refreshes the status line with the logged-in user and checks the model for the choices
 * that earlier pages must supply. When a choice is missing, it shows a dialog and moves the user
 * back to the page that supplies it. As an observer, the editor clears the diagram editors and the
 * price when a property outside a fixed list changes, and both save methods do nothing.
 */
package no.valvonor.netthandel.superwizard.views;

import java.util.ArrayList;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.UserType;
import no.valvonor.haltrix.util.ShowInfoDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Expects its editor input to be a FormEditorInput: the listener, createPages and update all cast
 * getEditorInput() to that type, so any other input fails with a ClassCastException.
 */
public class SuperWizard extends FormEditor implements IGUIDTOObserver, ISaveablePart2 {
    /**
     * The ID for this part
     */
    public static final String ID = "no.valvonor.netthandel.superwizard.views.SuperWizard";
    private static final Logger logger = Logger.getLogger(SuperWizard.class);
    /**
     * Velger fordeling
     */
    private VelgFordeling velgFordeling;
    /**
     * Velger nettype
     */
    private VelgNettype velgNettype;
    /**
     * Overspenningsvern
     */
    private VelgOverspenningsvern velgOverspenningsvern;
    /**
     * Velg vern
     */
    private VelgVern velgVern;
    /**
     * Velg styreblokker
     */
    private VelgStyreblokker velgStyreblokker;
    /**
     * Diagram
     */
    private VelgDiagram velgDiagram;
    /**
     * Handlekurv
     */
    private VelgHandlekurv velgHandlekurv;
    /**
     * Model properties whose changes leave the diagrams and the price alone in update; any
     * property not in this list resets both. It is filled once in the constructor and not changed
     * afterwards.
     */
    private ArrayList<String> priceProperties = null;

    /**
     * Validates the prerequisites of each page when the active page changes.
     */
    public SuperWizard() {
        super();
        // Each branch checks the target page's prerequisites in a fixed order and stops at the
        // first one that fails, so the user sees a single message and lands on the page where that
        // choice is made.
        addPageChangedListener(new IPageChangedListener() {
            public void pageChanged(PageChangedEvent event) {
                Object obj = event.getSelectedPage();
                // Events whose selected page is not a FormPage are ignored entirely, including the
                // status-line refresh.
                if (obj instanceof FormPage) {
                    refreshStatuslinje_username();
                    FormPage formPage = (FormPage) obj;
                    String id = formPage.getId();
                    // The model is read fresh on each event, so the checks see every choice made
                    // on other pages up to this moment.
                    FormEditorInput ei = (FormEditorInput) getEditorInput();
                    GUIDTOSuperWizard dto = ei.getController().getModel();
                    // Page ids are compared as strings, and compareTo returning 0 means they are
                    // equal. Page "1" has no branch, so the listener never redirects away from it.
                    if (id.compareTo("2") == 0) {
                        if (!dto.getSteg1Ok()) {
                            String msg = "Velg nettype/kabel/hovedbryter først.";
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("1");
                            return;
                        }
                    } else if (id.compareTo("3") == 0) {
                        if (!dto.getSteg1Ok()) {
                            String msg = "Velg nettype/kabel/hovedbryter først.";
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("1");
                            return;
                        }
                        // Page "3" also needs a chosen fordeling type. For example, if getSteg1Ok
                        // is true but no type is chosen, the SuperWizMsgE dialog appears and page
                        // "2" is shown.
                        if (dto.getValgtFordelingType() == null) {
                            String msg = Messages.SuperWizMsgE;
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("2");
                            return;
                        }
                        // The overspenningsvern tree list is built only after both checks pass,
                        // right before the page shows.
                        dto.setOverspenningsvernTreeList();
                    } else if (id.compareTo("4") == 0) {
                        if (!dto.getSteg1Ok()) {
                            String msg = "Velg nettype/kabel/hovedbryter først.";
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("1");
                            return;
                        }
                        if (dto.getValgtFordelingType() == null) {
                            String msg = Messages.SuperWizMsgE;
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("2");
                            return;
                        }
                        dto.getVelgVernOgBrytereTreeList();
                    } else if (id.compareTo("5") == 0) {
                        // Page "5" does not check step 1 or the fordeling type. Instead it needs a
                        // DIN rail of kind "J" or "K" plus at least one kurs component, and it
                        // sends the user to page "4" otherwise.
                        if (!dto.harDINSkinne("J") && !dto.harDINSkinne("K")) {
                            String msg = Messages.SuperWizMsgA;
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("4");
                            return;
                        }
                        // A null component list is treated the same as an empty one.
                        if (dto.getKursKomponentListe().getKursKomponent() == null ||
                                dto.getKursKomponentListe().getKursKomponent().size() == 0) {
                            String msg = Messages.SuperWizMsgD;
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("4");
                            return;
                        }
                        dto.getVelgStyringTreeList();
                    } else if (id.compareTo("6") == 0) {
                        if (!dto.getSteg1Ok()) {
                            String msg = "Velg nettype/kabel/hovedbryter først.";
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("1");
                            return;
                        }
                        if (dto.getValgtFordelingType() == null) {
                            String msg = Messages.SuperWizMsgE;
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("2");
                            return;
                        }
                    } else if (id.compareTo("7") == 0) {
                        dto.isValgtKortslutningssvern_enable();
                        // Page "7" needs a non-empty model id; both null and "" send the user back
                        // to page "6".
                        String pid = dto.getId();
                        if (pid == null || pid.length() == 0) {
                            String msg = Messages.SuperWizMsgC;
                            final ShowInfoDialog orig = new ShowInfoDialog(msg);
                            orig.doIt();
                            setActivePage("6");
                            return;
                        }
                    }
                }
            }
        });
        // Seventeen property names are exempt from the general reset in update. KOMPONENTPAKKE and
        // ANTALL are among them, but update still zeroes the price for those two.
        priceProperties = new ArrayList<String>();
        priceProperties.add("ID");
        priceProperties.add("TAVLEID");
        priceProperties.add("PRIS");
        priceProperties.add("ANTALL");
        priceProperties.add("TOTALPRIS");
        priceProperties.add("KOMPONENTPAKKE");
        priceProperties.add("FAKTURAFIRMANAVN");
        priceProperties.add("FAKTURAADRESSELINJE1");
        priceProperties.add("FAKTURAADRESSELINJE2");
        priceProperties.add("FAKTURAPOSTNR_STED");
        priceProperties.add("FAKTURA_BESTILTAV");
        priceProperties.add("FAKTURA_REF");
        priceProperties.add("VAREFIRMANAVN");
        priceProperties.add("VAREADRESSELINJE1");
        priceProperties.add("VAREADRESSELINJE2");
        priceProperties.add("VAREPOSTNR_STED");
        priceProperties.add("PROP_BYGGEKOMMENTAR");
    }

    /**
     * Creates the pages of the form editor. This method is called by the
     * editor framework.
     */
    protected void createPages() {
        String partName = Messages.SuperWizTabMsgA;
        String fordelingTabName = Messages.SuperWizTabMsgB;
        String nettypeTabName = Messages.SuperWizTabMsgC;
        String overspenningsvernTabName = Messages.SuperWizTabMsgE;
        String vernTabName = Messages.SuperWizTabMsgF;
        String styreblokkerTabName = Messages.SuperWizTabMsgG;
        String diagramTabName = Messages.SuperWizTabMsgH;
        String handlekurvTabName = Messages.SuperWizTabMsgI;
        // The ids given here are the ones the page-change listener compares against and passes to
        // setActivePage, so renaming an id breaks those redirects.
        velgNettype = new VelgNettype(this, "1", nettypeTabName); // ID=1
        velgFordeling = new VelgFordeling(this, "2", fordelingTabName); // ID=2
        velgOverspenningsvern = new VelgOverspenningsvern(this, "3", overspenningsvernTabName); // ID=3
        velgVern = new VelgVern(this, "4", vernTabName); // ID=4
        velgStyreblokker = new VelgStyreblokker(this, "5", styreblokkerTabName); // ID=5
        velgDiagram = new VelgDiagram(this, "6", diagramTabName); // ID=6
        velgHandlekurv = new VelgHandlekurv(this, "7", handlekurvTabName); // ID=7
        // Registrer modell
        FormEditorInput ei = (FormEditorInput) getEditorInput();
        // All seven pages and the editor observe this same model instance, which the page-change
        // listener and update also read.
        GUIDTO model = ei.getController().getModel();
        model.registerObserver(velgNettype);
        model.registerObserver(velgFordeling);
        model.registerObserver(velgOverspenningsvern);
        model.registerObserver(velgVern);
        model.registerObserver(velgStyreblokker);
        model.registerObserver(velgDiagram);
        model.registerObserver(velgHandlekurv);
        model.registerObserver(this);
        try {
            // Set part name
            setPartName(partName);
            // Change tab position and size
            CTabFolder cf = (CTabFolder) getContainer();
            // The container is cast to CTabFolder to set a 30-pixel tab height with the tabs at
            // the top.
            cf.setTabHeight(30);
            cf.setTabPosition(SWT.TOP);
            // The addPage order sets the tab order, with page "1" first.
            addPage(velgNettype);
            addPage(velgFordeling);
            addPage(velgOverspenningsvern);
            addPage(velgVern);
            addPage(velgStyreblokker);
            addPage(velgDiagram);
            addPage(velgHandlekurv);
        } catch (PartInitException e) {
            // All addPage calls share one try block, so a PartInitException on one page leaves out
            // that page and every later one, and the failure is only logged.
            logger.warn("createPages() - exception ignored", e);
        }
    }

    public void doSave(IProgressMonitor monitor) {
    }

    public void doSaveAs() {
    }

    /**
     * Left empty because createPages is overridden and adds the pages itself without calling the
     * inherited implementation.
     */
    protected void addPages() {
    }

    /**
     * Builds "first last, company" from the logged-in user held by the shared data manager and
     * shows it in the status line; for example, first "A", last "B" and company "C" give "A B, C".
     * If reading the logon data throws, the error is logged and the status line keeps its old
     * text.
     */
    private void refreshStatuslinje_username() {
        HaltrixFactory haltrixFactory = HaltrixFactory.getInstance();
        IDatamanager datamanager = haltrixFactory.getDatamanager();
        UserType user = null;
        try {
            user = datamanager.getModel().getLogonData().getUser();
        } catch (Exception exc) {
            logger.error("refreshStatuslinje_username()", exc);
            return;
        }
        String msg = "";
        msg += user.getFirstname();
        msg += " ";
        msg += user.getLastname();
        msg += ", ";
        msg += user.getCompanyName();
        refreshStatuslinje(msg);
    }

    private void refreshStatuslinje(String msg) {
        IEditorSite editorSite = this.getEditorSite();
        IActionBars bars = editorSite.getActionBars();
        IStatusLineManager statusline = bars.getStatusLineManager();
        // A null image means the status line shows only the text.
        statusline.setMessage(null, msg);
    }

    /**
     * Save As is never offered, matching the empty doSave and doSaveAs.
     */
    public boolean isSaveAsAllowed() {
        return false;
    }

    public int promptToSaveOnClose() {
        return ISaveablePart2.CANCEL;
    }

    public void setSelection(GUIDTO obj) {
    }

    /**
     * Called by the model for each property change. For any property outside priceProperties, it
     * first clears the diagram editors and sets the price to 0.0. Some properties then get extra
     * handling below.
     */
    public void update(GUIDTO obj, String property, Object oldValue, Object newValue) {
        FormEditorInput ei = (FormEditorInput) getEditorInput();
        GUIDTOSuperWizard model = ei.getController().getModel();
        // Endringer utenom disse egenskapene nullstiller diagrammene og prisen
        if (!priceProperties.contains(property)) {
            ei.getController().resetDiagramEditorer();
            model.setPris(0.0);
        }
        // Valgt fordeling
        "FORDELING".compareTo(property);
        // KOMPONENTPAKKE is exempt from the general reset, so the price is cleared here instead
        // and the diagrams are kept.
        if ("KOMPONENTPAKKE".compareTo(property) == 0) {
            model.setPris(0.0);
        }
        "FABRIKAT_VERN".compareTo(property);
        // Nettype
        "INNTAK_NETTYPE".compareTo(property);
        // Antall ledere
        "INNTAK_ANTALL_LEDERE".compareTo(property);
        // Kortslutningsstrøm ?
        "INNTAK_KORTSLSTR".compareTo(property);
        // Default HB ?
        if ("HOVEDBRYTER".compareTo(property) == 0) {
            // A HOVEDBRYTER change gets the general reset and also rebuilds the overspenningsvern,
            // vern-og-brytere and styring tree lists from the current model.
            model.setOverspenningsvernTreeList();
            model.setVelgVernOgBrytereTreeList();
            model.setVelgStyringTreeList();
        }
        // overspenningsvern
        "OVERSPENNINGSVERN".compareTo(property);
        "OVERSPENNINGSVERN_FLAGG_A".compareTo(property);
        
        // Er dette en endring i antallet ferdige tavler ?
        if ("ANTALL".compareTo(property) == 0) {
            // ANTALL is handled the same way as KOMPONENTPAKKE: only the price is cleared.
            model.setPris(0.0);
        }
    }
}
