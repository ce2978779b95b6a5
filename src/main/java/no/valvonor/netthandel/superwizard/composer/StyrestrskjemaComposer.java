/*
 * Builds control-current schematic pages and returns the editor list, with pages added through
 * opprettDiagram. compose first finds the control-current fuse, then gathers controller components
 * from fuse-flagged courses that have styring, and contactors from every course. It then places at
 * most three controllers per page. Each controller is wired to that page's fuse, and each
 * contactor whose refOID matches the controller's OID is wired to the controller. insert chooses
 * the drawing method from the controller's layout diagram ID.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.superwizard.FormEditorInput;

import org.eclipse.ui.IEditorPart;

public class StyrestrskjemaComposer extends StyrestrskjemaComposerBase {

	/*
	 * Constructor
	 */
	public StyrestrskjemaComposer(FormEditorInput editor) {
		super(editor);
	}

	public ArrayList<IEditorPart> compose(ArrayList<IEditorPart> eListe)
			throws Exception {

		/*
		 * Initialisering av tegnemotor
		 */

		initializeTegnemotor();

		// Overskrift
		String diagramId = Messages.DiagramMsg7 + " 1";
		eListe = opprettDiagram(diagramId, eListe);
		insertTEXTINFO(diagramId);

		String ref1 = "";
		String ref2 = "";
		String ref3 = "";
		String ref4 = "";
		String ref5 = "";
		Integer nr = null;

		// Sikring
		for (KursKomponentType item : getKursliste()) {
			// Only the first fuse-flagged entry counts. If there is none, ref1 stays empty and the
			// fuse is drawn with an empty reference.
			if (item.isStyrestromsikring()) {
				ref1 = item.getKomponent().getReferansemerke1();
				ref1 = ref1 + item.getKomponent().getReferansemerke1Index();
				break;
			}
		}

		HaltrixShape hs1 = insertSIKRING(diagramId, ref1);
		// The fuse reference is saved because ref1 is reused for each controller, and every new
		// page redraws the fuse with this saved value.
		String sikringRef = ref1;

		// Søk opp styring og kontaktorer fra kursliste
		ArrayList<KomponentType> la = new ArrayList<KomponentType>();
		ArrayList<KomponentType> lb = new ArrayList<KomponentType>();
		List<KursKomponentType> liste = model.getKursKomponentListe()
				.getKursKomponent();
		for (int index = 0; index < liste.size(); index++) {
			KursKomponentType kk = liste.get(index);
			// Styring
			if (kk.isStyrestromsikring() && kk.getStyring() != null) {
				List<KomponentType> styringKomponentListe = kk.getStyring()
						.getKomponent();
				for (KomponentType styringKomponent : styringKomponentListe) {
					la.add(styringKomponent);
				}
			}
			// XK
			if (kk.getKontaktor() != null) {
				KomponentType kontaktorKomponent = kk.getKontaktor();
				lb.add(kontaktorKomponent);
			}
		}

		// Insert symbol
		int antallSider = 1;
		int antallStyring = 0;
		for (KomponentType styring : la) {

			// Ny side? Maks tre styringer per side
			if (++antallStyring > 3) {
				antallStyring = 1;
				getPctrlETN2P().reset();
				antallSider++;
				// Overskrift
				diagramId = Messages.DiagramMsg7 + " " + antallSider;
				eListe = opprettDiagram(diagramId, eListe);
				insertTEXTINFO(diagramId);

				// Sikring
				ref1 = sikringRef;
				hs1 = insertSIKRING(diagramId, ref1);
			}

			/*
			 * Setter opp ref tekster for hovedstyring
			 */
			ref1 = styring.getReferansemerke1() + styring.getReferansemerke1Index();
			// ref3 becomes "-XX" plus the first terminal index, so index 2 gives "-XX2". ref5
			// joins the second and third indexes, so 3 and 4 give "3-4". Both stay empty when
			// harRekkeklemmer is false, and ref4 is always empty.
			ref2 = styring.getReferansemerke6();
			/* Parametere 3, 4 og 5 Hovedstyring */
			if (harRekkeklemmer(styring))
				ref3 = new StringBuilder("-XX").append(
						styring.getRekkeklemmeRef1Index()).toString();
			else
				ref3 = "";
			ref4 = "";
			if (harRekkeklemmer(styring))
				ref5 = styring.getRekkeklemmeRef2Index() + "-"
						+ styring.getRekkeklemmeRef3Index();
			else
				ref5 = "";

			String id = styring.getLayoutDiagramID();
			HaltrixShape hs2 = insert(id, diagramId, ref1, ref2, ref3, ref4,
					ref5);
			// At this point hs1 is the fuse on the current page, so each controller is wired to
			// the fuse on its own page.
			connect(hs1, "OUT_1", hs2, "IN_1");
			connect(hs1, "OUT_2", hs2, "IN_2");

			// XK
			for (KomponentType kontaktor : lb) {

				// Every contactor is compared with every controller. A contactor is drawn on a
				// controller's page when its refOID equals that controller's OID, and several
				// matches give several contactor symbols.
				String relA = styring.getOID();
				String relB = kontaktor.getRefOID();
				if (relA.compareTo(relB) == 0) {
					String _ref1 = new StringBuilder(String.valueOf(kontaktor.getReferansemerke1()))
							.append(kontaktor.getReferansemerke1Index())
							.toString();
					HaltrixShape hs3 = insertXK(diagramId, _ref1);
					connect(hs2, "OUT_1", hs3, "IN_1");
					connect(hs2, "OUT_2", hs3, "IN_2");
				}
			}
		}

		// The list is returned as last set by opprettDiagram, not as it was passed in.
		return eListe;
	}

	/*
	 * Insert controller
	 */
	private HaltrixShape insert(String id, String diagramId, String ref1,
			String ref2, String ref3, String ref4, String ref5) throws Exception {
		/*
		 * - ETN 2P - E251_230 - FC-N 2P - TW1 1P - MM 7596 - DT1 - TWA2
		 */
		if ("ETN_2P".compareTo(id) == 0)
			return insertETN2P(diagramId, ref1, ref2, ref3, ref4, ref5);

		if ("E251_230".compareTo(id) == 0)
			return insertIMPULSRELE(diagramId, ref1, ref2, ref3, ref4, ref5);

		if ("FCN_2P".compareTo(id) == 0)
			return insertFCN_2P(diagramId, ref1, ref2, ref3, ref4, ref5);

		if ("TW1_1P".compareTo(id) == 0)
			return insertTW1_1P(diagramId, ref1, ref2, ref3, ref4, ref5);

		if ("MM7596".compareTo(id) == 0)
			return insertMM7596(diagramId, ref1, ref2, ref3, ref4, ref5);

		if ("DT1".compareTo(id) == 0)
			return insertDT1(diagramId, ref1, ref2, ref3, ref4, ref5);

		if ("TWA2".compareTo(id) == 0)
			return insertTWA2(diagramId, ref1, ref2, ref3, ref4, ref5);

		// An unknown ID throws and stops compose, so pages already created are not returned.
		throw new Exception("Systemfeil. Ukjent id=" + id);
	}

	/*
	 * Finner ut om komponenten har rekkeklemmer som skal tegnes
	 * 
	 * @return true hvis rekkeklemmer finnes og er slått på i modellen
	 */

	private boolean harRekkeklemmer(KomponentType k) {

		// Returns true only when the component has a non-empty terminal list and the model's
		// terminal flag is also on.
		boolean flaggRK = editor.getController().getModel()
				.getIsRekkeklemmer();

		if (k.getRekkeklemmer() == null)
			return false;
		if (k.getRekkeklemmer().getKomponent() == null)
			return false;
		if (k.getRekkeklemmer().getKomponent().size() <= 0)
			return false;

		if (flaggRK)
			return true;
		return false;
	}
}
