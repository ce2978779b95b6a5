/*
 * Builds the calculation pages of the nettdok from the ElCad calculation result fetched through
 * the controller. compose copies plant and installer text from the wizard model into that result.
 * It then lays out the main distribution's circuits and error messages as table rows, at most
 * eleven per page, and does the same on type 2 pages for the sub-distribution when there is one.
 * Every new page goes through opprettNyttDiagram, which shares the diagramIndex counter and the
 * eListe editor list with compose. compose must set elCadBeregning before the first page is
 * created, because the page total is read from it.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import no.valvonor.haltrix.model.ElCadBeregningType;
import no.valvonor.haltrix.model.FeilType;
import no.valvonor.haltrix.model.FordelingHovedType;
import no.valvonor.haltrix.model.FordelingUnderType;
import no.valvonor.haltrix.model.KursType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.ElCadController;
import no.valvonor.netthandel.superwizard.FormEditorInput;

import org.apache.log4j.Logger;
import org.eclipse.ui.IEditorPart;

/**
 * Generate the ElCad nettdok for general interest.
 */
public class NettDokBeregningComposer extends NettDokBeregningComposerBase {
	/**
	 * Page counter, raised once per created diagram; it forms both the diagram id suffix and the
	 * printed page number.
	 */
	private Integer diagramIndex = 0;
	private ElCadBeregningType elCadBeregning = null;
	/**
	 * Editor list from compose, replaced by each opprettDiagram result, so pages created inside
	 * opprettNyttDiagram end up in the list compose returns.
	 */
	private ArrayList<IEditorPart> eListe = null;

	public NettDokBeregningComposer(FormEditorInput editor) {
		super(editor);
	}

	public ArrayList<IEditorPart> compose(ArrayList<IEditorPart> eListe)
			throws Exception {
		this.eListe = eListe;
		try {

			ElCadController ec = controller.getElCadController();
			elCadBeregning = ec.getElCadBeregning();
		} catch (Exception exc) {
			Logger logger = Logger.getLogger(NettDokBeregningComposer.class);
			logger.error("ElCad beregning ikke utf\u00f8rt. " + exc.getMessage(),
					exc);

			// If the calculation cannot be fetched, the caller's list comes back unchanged and no
			// calculation pages are produced.
			return eListe;
		}

		// First transfer from model to the instance that is used in
		// calculations.
		String s = model.getKursfortegnelse_anleggsnummer();
		s = (s != null ? s : "");
		// Values of length 0 or 1 become empty; longer values get a label, so 12345 becomes
		// "Anleggsnr 12345".
		s = s.length() > 1 ? "Anleggsnr " + s : "";
		elCadBeregning.setAnleggsdata1(s);

		s = model.getKursfortegnelse_maalernummer();
		s = (s != null ? s : "");
		s = s.length() > 1 ? "M\u00e5lernr " + s : "";

		elCadBeregning.setAnleggsdata2(s);
		elCadBeregning.setAnleggsdata3("");
		elCadBeregning.setAnleggsdata4("");

		s = model.getKursfortegnelse_installatoradr1();
		s = (s != null ? s : "");
		// The installer lines follow the same null and length rule, but get no label.
		s = s.length() > 1 ? s : "";
		elCadBeregning.setInst1(s);

		s = model.getKursfortegnelse_installatoradr2();
		s = (s != null ? s : "");
		s = s.length() > 1 ? s : "";
		elCadBeregning.setInst2(s);

		s = model.getKursfortegnelse_installatoradr3();
		s = (s != null ? s : "");
		s = s.length() > 1 ? s : "";
		elCadBeregning.setInst3(s);

		elCadBeregning.setInst4("");

		initializeTegnemotor();
		String diagramId = opprettNyttDiagram(elCadBeregning, 1);
		FordelingHovedType fh = elCadBeregning.getSkap().getFordelingHoved();
		// Row 0 of every page holds the distribution header line; circuit rows start at 1.
		insertTABLE_CONTENT(diagramId, 0, new DTOKurslinje(fh));

		int linjeteller = 0;
		for (KursType k : fh.getKurs()) {
			linjeteller++;

			// next page?
			if (linjeteller > 11) {
				linjeteller = 1;
				diagramId = opprettNyttDiagram(elCadBeregning, 1);

				// add header
				insertTABLE_CONTENT(diagramId, 0, new DTOKurslinje(fh));
			}
			insertTABLE_CONTENT(diagramId, linjeteller, new DTOKurslinje(k));

		}

		// The standard NEK note is added to the model's own error list only when that list already
		// has entries. It prints after the real messages and is counted by any later page-total
		// calculation.
		if (fh.getFeil() != null && fh.getFeil().size() > 0) {
			// add the warning.

			FeilType f = new FeilType();
			f
					.setSSymbolFeil("NEK 533.2 Iz er kabelens str\u00f8mf\u00f8ringsevne, In er vernets merkestr\u00f8m, I2 er den "
							+ "str\u00f8m som gir effektiv operering av vernet.");
			fh.getFeil().add(f);
		}

		for (FeilType f : fh.getFeil()) {
			// Error rows continue from the counter left by the circuit loop, so they share the
			// last circuit page.
			linjeteller++;

			// next page?
			if (linjeteller > 11) {
				linjeteller = 1;
				diagramId = opprettNyttDiagram(elCadBeregning, 1);

				// add header
				insertTABLE_CONTENT(diagramId, 0, new DTOKurslinje(fh));
			}
			String msg = f.getSSymbolFeil();
			msg = msg.replace("&gt;", ">");
			msg = msg.replace("&lt;", "<");
			insertFEILMELDING(diagramId, linjeteller, msg);

		}

		FordelingUnderType fu = elCadBeregning.getSkap().getFordelingUnder();
		if (fu != null) {

			// The sub-distribution always starts on a fresh type 2 page with its own header and a
			// reset row counter.
			diagramId = opprettNyttDiagram(elCadBeregning, 2);

			insertTABLE_CONTENT(diagramId, 0, new DTOKurslinje(fu));
			linjeteller = 0;

			for (KursType k : fu.getKurs()) {
				linjeteller++;
				// next page?
				if (linjeteller > 11) {
					linjeteller = 1;
					diagramId = opprettNyttDiagram(elCadBeregning, 2);

					// add header
					insertTABLE_CONTENT(diagramId, 0, new DTOKurslinje(fu));
				}
				insertTABLE_CONTENT(diagramId, linjeteller, new DTOKurslinje(k));
			}

			if (fu.getFeil() != null && fu.getFeil().size() > 0) {
				// add the warning.
				FeilType f = new FeilType();
				f
						.setSSymbolFeil("NEK 533.2 Iz er kabelens str\u00f8mf\u00f8ringsevne, In er vernets merkestr\u00f8m, I2 er den "
								+ "str\u00f8m som gir effektiv operering av vernet.");
				fu.getFeil().add(f);
			}

			for (FeilType f : fu.getFeil()) {
				linjeteller++;

				// next page?
				if (linjeteller > 11) {
					linjeteller = 1;
					diagramId = opprettNyttDiagram(elCadBeregning, 2);

					// add header
					insertTABLE_CONTENT(diagramId, 0, new DTOKurslinje(fu));
				}

				String msg = f.getSSymbolFeil();
				msg = msg.replace("&gt;", ">");
				msg = msg.replace("&lt;", "<");
				insertFEILMELDING(diagramId, linjeteller, msg);

			}
		}

		return this.eListe;
	}

	/**
	 * Creates and registers a page and fills in the common top text, footer and date block, then
	 * the type-specific part. Types 1 and 2 draw the main or sub-distribution heading plus the
	 * table heading, type 3 draws the term list, and any other type throws. The page total is
	 * recomputed on every call from the current calculation data.
	 */
	private String opprettNyttDiagram(ElCadBeregningType elCadBeregning, int type)
			throws Exception {

		diagramIndex = diagramIndex + 1;
		String diagramId = Messages.DiagramMsg8 + " " + diagramIndex;
		this.eListe = opprettDiagram(diagramId, this.eListe);
		String currentPageNumber = diagramIndex.toString();
		String totalPageNumber = String.valueOf(beregnTotaltAntallSider());
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		String currentDate = sdf.format(new Date(System.currentTimeMillis()));

		insertTOPPTEKST(diagramId);
		insertBUNNTEKST(diagramId);
		insertDATOBLOKK(diagramId, currentPageNumber, totalPageNumber,
				currentDate);

		if (type == 1) {
			insertHEADING_type_1(diagramId, elCadBeregning);
			insertTABLE_HEADING(diagramId);
		} else if (type == 2) {
			insertHEADING_type_2(diagramId, elCadBeregning);
			insertTABLE_HEADING(diagramId);
		} else if (type == 3) {
			insertBEGREPER(diagramId);
		} else {
			throw new Exception("Systemfeil. Ukjent type " + type);
		}

		return diagramId;
	}

	/**
	 * Counts circuit and error rows for each distribution and rounds each count up to whole pages
	 * of 11. For example, 15 circuits and 3 errors give 18 / 11 = 1.64, which is truncated to 1
	 * and then raised to 2. A missing sub-distribution or a null list counts as 0 rows.
	 */
	private int beregnTotaltAntallSider() {
		final int max = 11;

		int kursHoved = 0;
		int feilHoved = 0;
		int kursUnder = 0;
		int feilUnder = 0;

		if (elCadBeregning.getSkap().getFordelingHoved().getKurs() != null) {
			kursHoved = elCadBeregning.getSkap().getFordelingHoved().getKurs()
					.size();
		}

		if (elCadBeregning.getSkap().getFordelingHoved().getFeil() != null) {
			feilHoved = elCadBeregning.getSkap().getFordelingHoved().getFeil()
					.size();
		}

		double quotientEn = (double) (kursHoved + feilHoved) / (double) max;

		int pagesEn = (int) quotientEn;

		// The page count is raised only when there is a remainder, so exactly 22 rows gives 2.0
		// and stays at 2 pages.
		if (quotientEn > pagesEn) {
			pagesEn++;
		}

		if (elCadBeregning.getSkap().getFordelingUnder() != null
				&& elCadBeregning.getSkap().getFordelingUnder().getKurs() != null) {
			kursUnder = elCadBeregning.getSkap().getFordelingUnder().getKurs()
					.size();
		}

		if (elCadBeregning.getSkap().getFordelingUnder() != null
				&& elCadBeregning.getSkap().getFordelingUnder().getFeil() != null) {
			feilUnder = elCadBeregning.getSkap().getFordelingUnder().getFeil()
					.size();
		}

		double quotientTo = (double) (kursUnder + feilUnder) / (double) max;

		int pagesTo = (int) quotientTo;

		if (quotientTo > pagesTo) {
			pagesTo++;
		}

		return pagesEn + pagesTo;
	}
}
