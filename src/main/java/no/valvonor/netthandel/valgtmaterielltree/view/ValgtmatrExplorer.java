/*
 * Shows the current wizard selection as a read-only tree in an Eclipse view. refresh() gets the
 * model through the HaltrixFactory singleton, its form editor input and that input's controller.
 * It turns the model fields into display strings, which are empty when a value is missing, and
 * builds a new DTOTmp tree under an empty-text root. That root is then set as the viewer input and
 * every level is expanded. The content and label providers assume every element is a DTOTmp.
 * createPartControl must run before refresh or setFocus, because both use treeViewer.
 */
package no.valvonor.netthandel.valgtmaterielltree.view;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.SWTResourceManager;

public class ValgtmatrExplorer extends ViewPart {

	/**
	 * The view identifier, equal to this class's fully qualified name.
	 */
	public static final String ID = "no.valvonor.netthandel.valgtmaterielltree.view.ValgtmatrExplorer"; //$NON-NLS-1$

	/**
	 * Viewer for tree og valgt materiell
	 */
	private TreeViewer treeViewer;

	/**
	 * Label provider for valgt materiell
	 * The inner class that provides the labels for the tree elements
	 */
	private static class ViewerLabelProvider extends LabelProvider {

		public Image getImage(Object element) {
			// The cast has no type check, so any element that is not a DTOTmp throws
			// ClassCastException. img stays null because nothing here calls setImg, and a null
			// image shows no icon.
			return ((DTOTmp)element).getImg();
		}

		public String getText(Object element) {
			return ((DTOTmp)element).getTekst();
		}
	}

	/**
	 * Content provider for valgt materiell
	 * The inner class that provides the content for the tree viewer
	 */
	private static class TreeContentProvider implements ITreeContentProvider {

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		/**
		 * The top-level items are the root's children, so the empty-text root itself is never
		 * shown and "Fordeling" is the only top-level row.
		 */
		public Object[] getElements(Object inputElement) {
			return(getChildren(inputElement));
		}

		public Object[] getChildren(Object parentElement) {
			DTOTmp p = (DTOTmp) parentElement;
			// Copies the live child list into a new array, so the viewer gets a snapshot that
			// later addChild calls do not change.
			DTOTmp []t = new DTOTmp[p.getChildren().size()];
			p.getChildren().toArray(t);
			return t;
		}

		public Object getParent(Object element) {
			DTOTmp e = (DTOTmp) element;			
			// The root has a null parent, which the viewer takes to mean a top-level element.
			return e.getParent();
		}

		public boolean hasChildren(Object element) {
			// Builds a full child array only to read its length; a leaf gives 0, so it gets no
			// expand arrow.
			if (getChildren(element).length > 0){
				return true;
			}  
			return false;
		}
	}		// TreeContentProvider

	
	
	
	

	/**
	 * Create contents of the view part.
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));


		// TreeViewer
		Composite composite = new Composite(container, SWT.NONE);

		// TreeColumnLayout sizes the columns from their column data, so this composite must hold
		// the tree alone.
		TreeColumnLayout tcl_composite = new TreeColumnLayout();
		composite.setLayout(tcl_composite);
		treeViewer = new TreeViewer(composite, SWT.NONE);
		// Level 1 applies only when input is set; refresh then calls expandAll, so every level
		// ends up open.
		treeViewer.setAutoExpandLevel(1);
		Tree tree = treeViewer.getTree();
		tree.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        tree.setForeground(SWTResourceManager.getColor(SWT.COLOR_INFO_FOREGROUND));


		TreeViewerColumn treeViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnNewColumn = treeViewerColumn.getColumn();
		// 450 pixels wide and resizable, with the platform trim added to that width.
		tcl_composite.setColumnData(trclmnNewColumn, new ColumnPixelData(450, true, true));
		trclmnNewColumn.setText("New Column");
		// Both providers must be set before refresh calls setInput, since the viewer walks the
		// input through them.
		treeViewer.setLabelProvider(new ViewerLabelProvider());
		treeViewer.setContentProvider(new TreeContentProvider());

		createActions();
		initializeToolBar();
		initializeMenu();
		
		// Fills the tree at once; if no model is reachable yet, the headings still appear with
		// empty leaf texts.
		refresh();
	}


	/**
	 * Create the actions.
	 */
	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
	}


	/**
	 * Setter fokus om kommet inn på denne view'en
	 */
	public void setFocus() {

		// Unlike refresh, this chain has no null checks, so when the flag is true the form editor
		// input and its controller must exist. The tree takes focus afterwards in either case.
		if (HaltrixFactory.getInstance().getFokusflagg()) {		
			HaltrixFactory.getInstance().getFormEditorInput().getController().focusOnSuperWizard();
		}
		treeViewer.getTree().setFocus();
	}

	/**
	 * Lager nytt datamodellsett for treet og setter input på treeViewer slik at data blir vist.
	 * 
	 * Henter avganger som nå måtte være i modellen og putter dem etter hverandre i input.
	 * 
	 * Zap de gamle dataene og legg til nye "etter tur".
	 */
	public void refresh() {
		// Stops at the first null link in factory, input and controller; model then stays null and
		// the tree is built from empty strings only.
		GUIDTOSuperWizard model = null;
		HaltrixFactory hf = HaltrixFactory.getInstance();
		if (hf != null) {
			FormEditorInput fei = hf.getFormEditorInput();
			if (fei != null) {
				FormEditorInputController feic = fei.getController();
				if (feic != null) {
					model = feic.getModel();
				}
			}
		}

		// Det vi skal ha i treeviewer for disse feltene er ikke nødvendigvis det samme som vi
		// har i selve GUIDTOSuperWizard model.
		String fordelingStr = "";
		// Every string starts as "", so each DTOTmp node gets non-null text.
		String inntakStr = "";
		String hovedbryterStr = "";
		String overspenningStr = "";
		List<DTOAvgang> avgangerStrListe = new ArrayList<DTOAvgang>();


		if (model != null) {

			if (model.getValgtFordelingType() != null) {
				fordelingStr = model.getValgtFordelingType().getDivInfo();
			}

			// The intake text is built only when all four parts are present. For example, the
			// parts A, B, 3 and 2.5 give "A, B, 3 x 2.5"; if any part is null the text stays
			// empty.
			if (
					model.getInntakNettype() != null && 
					model.getInntakAntalLedere() != null &&
					model.getInntakMaterialtype() != null &&
					model.getInntakKabeltverrsnitt() != null
					)
			{
				inntakStr = model.getInntakNettype();
				inntakStr += ", ";
				inntakStr += model.getInntakMaterialtype();
				inntakStr += ", ";
				inntakStr += model.getInntakAntalLedere();
				inntakStr += " x ";
				inntakStr += model.getInntakKabeltverrsnitt();				
			}
			
			if (model.getValgtHovedbryter() != null) {
				hovedbryterStr = model.getValgtHovedbryter().getBeskrivelse();
			}
			
			if (model.getValgtOverspenningsvern() != null) {
				overspenningStr = model.getValgtOverspenningsvern().getBeskrivelse();
			}
			
			
			StringBuilder sb;
			///// Avganger ///////////////////////////////////////////////////////////////////////
			if (model.getKursKomponentListe() != null && model.getKursKomponentListe().getKursKomponent() != null) {				
				// One DTOAvgang per KursKomponent, in list order, and that order becomes the child
				// order under "Avganger". kk.getKomponent() is used without a check, so each entry
				// must have a komponent.
				for (KursKomponentType kk : model.getKursKomponentListe().getKursKomponent()) {

					// Avgang har navnet til KursKomponent; under den ligger tekstene til
					// komponentene som hører til dette elementet.

					sb = new StringBuilder();

					sb.append(kk.getKomponent().getBeskrivelse());
					sb.append(" ");
					
					if (kk.getKursbetegnelse1() != null) {
						sb.append(kk.getKursbetegnelse1());
						sb.append(" ");
					}

					// A reference suffix is added only for a non-empty mark with a positive index.
					// For example, the description D, kursbetegnelse K1, mark Q and index 3 give
					// "D K1 (Q3)"; with index 0 the text keeps a trailing space.
					if (kk.getKomponent().getReferansemerke1() != null &&
							kk.getKomponent().getReferansemerke1().length() > 0 &&
							kk.getKomponent().getReferansemerke1Index() > 0) {
						sb.append("(");
						sb.append(kk.getKomponent().getReferansemerke1());
						sb.append(kk.getKomponent().getReferansemerke1Index());
						sb.append(")");
					}

					DTOAvgang a = new DTOAvgang();					
					a.setAvgangtekst(sb.toString());

					// Styring?
					if (kk.getStyring() != null && kk.getStyring().getKomponent() != null) {
						// Each control component becomes one sub-line of this outgoing line.
						for (KomponentType k : kk.getStyring().getKomponent()) {
							sb = new StringBuilder();
							sb.append(k.getBeskrivelse());
							sb.append(" ");

							if (k.getReferansemerke1() != null &&
									k.getReferansemerke1().length() > 0 &&
									k.getReferansemerke1Index() > 0) {
								sb.append("(");
								sb.append(k.getReferansemerke1());
								sb.append(k.getReferansemerke1Index());
								sb.append(")");
							}

							a.getStyringtekstListe().add(sb.toString());
						}
					}

					// Påheng?
					if (kk.getPaaheng() != null && kk.getPaaheng().getKomponent() != null) {
						// Påheng components go into the same list as the control lines, so in the
						// tree they appear as siblings after them.
						for (KomponentType k : kk.getPaaheng().getKomponent()) {
							sb = new StringBuilder();
							sb.append(k.getBeskrivelse());
							sb.append(" ");

							if (k.getReferansemerke1() != null &&
									k.getReferansemerke1().length() > 0 &&
									k.getReferansemerke1Index() > 0) {
								sb.append("(");
								sb.append(k.getReferansemerke1());
								sb.append(k.getReferansemerke1Index());
								sb.append(")");
							}

							a.getStyringtekstListe().add(sb.toString());
						}
					}

					// Bryter?
					if (kk.getBryter() != null) {
						// The switch, contactor and JFB each add at most one line. The sub-line
						// order is control, påheng, switch, contactor, JFB, terminals, then PE
						// terminal.
						KomponentType k = kk.getBryter();
						sb = new StringBuilder();
						sb.append(k.getBeskrivelse());
						sb.append(" ");

						if (k.getReferansemerke1() != null &&
								k.getReferansemerke1().length() > 0 &&
								k.getReferansemerke1Index() > 0) {
							sb.append("(");
							sb.append(k.getReferansemerke1());
							sb.append(k.getReferansemerke1Index());
							sb.append(")");
						}

						a.getStyringtekstListe().add(sb.toString());
					}

					// Kontaktor ?
					if (kk.getKontaktor() != null) {
						KomponentType k = kk.getKontaktor();
						sb = new StringBuilder();
						sb.append(k.getBeskrivelse());
						sb.append(" ");

						if (k.getReferansemerke1() != null &&
								k.getReferansemerke1().length() > 0 &&
								k.getReferansemerke1Index() > 0) {
							sb.append("(");
							sb.append(k.getReferansemerke1());
							sb.append(k.getReferansemerke1Index());
							sb.append(")");
						}
						
						// Adds a second group whenever referansemerke5 is not null, so an empty
						// value gives "()".
						if (k.getReferansemerke5() != null) {
							sb.append("(");
							sb.append(k.getReferansemerke5());
							sb.append(")");
						}

						a.getStyringtekstListe().add(sb.toString());
					}
					
					// JFB ?
					if (kk.getJFB() != null) {
						KomponentType k = kk.getJFB();
						sb = new StringBuilder();
						sb.append(k.getBeskrivelse());
						sb.append(" ");

						if (k.getReferansemerke1() != null &&
								k.getReferansemerke1().length() > 0 &&
								k.getReferansemerke1Index() > 0) {
							sb.append("(");
							sb.append(k.getReferansemerke1());
							sb.append(k.getReferansemerke1Index());
							sb.append(")");
						}
						
						a.getStyringtekstListe().add(sb.toString());
					}
					
					
					// Rekkeklemmer?
					KomponenterType rk = kk.getKomponent().getRekkeklemmer();
					if (rk != null && rk.getKomponent() != null) {
						for (KomponentType k : rk.getKomponent()) {
							sb = new StringBuilder();
							sb.append("Rekkeklemme ");
							sb.append(k.getBeskrivelse());
							sb.append(" ");

							// Indeksene hentes fra kurskomponenten, ikke fra rekkeklemmen
							int i1 = kk.getKomponent().getRekkeklemmeRef1Index();
							int i2 = kk.getKomponent().getRekkeklemmeRef2Index();
							int i3 = kk.getKomponent().getRekkeklemmeRef3Index();
							// All three indexes come from the circuit component, so every terminal
							// of one outgoing line gets the same suffix. For example, 1, 2 and 3
							// give "(-XX1 2-3)", and any index of 0 or below leaves the suffix
							// out.
							if (i1 > 0 && i2 > 0 && i3 > 0) {
								sb.append("(-XX");
								sb.append(i1);
								sb.append(" ");
								sb.append(i2);
								sb.append("-");
								sb.append(i3);								
								sb.append(")");
							}
							a.getStyringtekstListe().add(sb.toString());
						}

					}

					// Rekkeklemme PE?
					KomponentType rk_pe = kk.getKomponent().getRekkeklemmePE();
					// The PE terminal line has no reference suffix, only its description with a
					// trailing space.
					if (rk_pe != null) {
						KomponentType k = rk_pe;
						sb = new StringBuilder();
						sb.append("Rekkeklemme PE ");
						sb.append(k.getBeskrivelse());
						sb.append(" ");

						a.getStyringtekstListe().add(sb.toString());
					}
					
					// Added even when it has no sub-lines, in which case it shows as a leaf.
					avgangerStrListe.add(a);

				} // for-loop
			} // Avganger
		} // Model

		// Avganger er nå ferdig. Putt i treviewer

		// zap eksisterende struktur og lag ny
		DTOTmp root = new DTOTmp(null, "");
		// A new tree is built on every call. Each constructor attaches the node to its parent, so
		// the nodes that are not kept in variables are still reachable from the root.
		DTOTmp fordeling = new DTOTmp(root, "Fordeling");
			// The Fordeling text leaf comes first, then the Inntak, Hovedbryter, Overspenningsvern
			// and Avganger headings, all siblings under Fordeling.
			new DTOTmp(fordeling, fordelingStr);
			
			DTOTmp inntak = new DTOTmp(fordeling, "Inntak");
				new DTOTmp(inntak, inntakStr);

			DTOTmp hovedbryter = new DTOTmp(fordeling, "Hovedbryter");
				new DTOTmp(hovedbryter, hovedbryterStr);

			DTOTmp overspenningsvern = new DTOTmp(fordeling, "Overspenningsvern");
				new DTOTmp(overspenningsvern, overspenningStr);

			DTOTmp avganger = new DTOTmp(fordeling, "Avganger");
			for (DTOAvgang a : avgangerStrListe) {
				String str = a.getAvgangtekst();
				// One node per outgoing line under Avganger, with its sub-lines as leaves in list
				// order.
				DTOTmp valgteAvganger = new DTOTmp(avganger, str);

				for (String s : a.getStyringtekstListe()) {
					new DTOTmp(valgteAvganger, s);
				}

			}
		
		
	    // The new root replaces the old input, so the previous tree's items are dropped and
	    // rebuilt through the content provider.
	    treeViewer.setInput(root);
	    treeViewer.expandAll();
	}

	/**
	 * Containerklasse for tree items i view "valgt materiell"
	 *
	 */
	public class DTOTmp {

		// Root har ingen parent

		// Foreldreelementet i treet
		private DTOTmp parent;

		// List av barna til dette elementet
		private ArrayList<DTOTmp> children = new ArrayList<DTOTmp>();

		// Tekst vi skal sette i Label
		private String tekst;

		// Evt. bilde (som ikonfil) vi skal sette i Label
		private Image img;

		
		/**
		 * Creating a node is enough to place it in the tree, and the order of construction sets
		 * the order among siblings.
		 */
		public DTOTmp(DTOTmp parent, String tekst) {
			this.parent = parent;
			this.tekst = tekst;

			// Viksom dette elementet ikke er root, registrer seg med foreldre-elementet i listen deres over barn
			if (this.parent != null) {
				this.parent.addChild(this);				
			}
		}
		
		public DTOTmp getParent() {
			return parent;
		}
		/**
		 * Changes only this node's back link; neither the old nor the new parent's child list is
		 * updated.
		 */
		public void setParent(DTOTmp parent) {
			this.parent = parent;
		}
		/**
		 * Returns the live list itself; the content provider copies it before handing it to the
		 * viewer.
		 */
		public ArrayList<DTOTmp> getChildren() {
			return children;
		}
		public void setChildren(ArrayList<DTOTmp> children) {
			this.children = children;
		}
		public String getTekst() {
			return tekst;
		}
		public void setTekst(String tekst) {
			this.tekst = tekst;
		}
		public Image getImg() {
			return img;
		}
		public void setImg(Image img) {
			this.img = img;
		}
		
		public void addChild(DTOTmp obj) {
			children.add(obj);
		}
		
	} // DTOTmp

			
	
	/**
	 * Holds one outgoing line's heading text and its sub-line texts while refresh collects them;
	 * the list starts empty and refresh appends to it.
	 */
	public class DTOAvgang {
		String avgangtekst;
		List<String> styringtekstListe = new ArrayList<String>();
		
		public String getAvgangtekst() {
			return avgangtekst;
		}
		public void setAvgangtekst(String avgangtekst) {
			this.avgangtekst = avgangtekst;
		}
		public List<String> getStyringtekstListe() {
			return styringtekstListe;
		}
		public void setStyringtekstListe(List<String> styringtekstListe) {
			this.styringtekstListe = styringtekstListe;
		}
		
		
	}
	
	
}		// ValgtmatrExplorer
