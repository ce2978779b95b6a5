/*
 * Builds the kursfortegnelse pages, with one row for each protective device or component in the
 * cabinet. compose walks the outlets on each diagram's busbar from lagModell. It keeps the last
 * intake and surge-protection outlets it sees and collects a DTOData entry for each component of
 * the normal and control outlets. These entries are sorted by busbar and x position and placed
 * after fixed lines for the main switch and surge protection, all numbered in one running
 * sequence. Rows are then drawn antKompPrSide per page, and every page repeats the same header
 * block of plant, meter, customer and installer data.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.composer.model.AvgangInntak;
import no.valvonor.netthandel.superwizard.composer.model.AvgangNormal;
import no.valvonor.netthandel.superwizard.composer.model.AvgangOverspenning;
import no.valvonor.netthandel.superwizard.composer.model.AvgangStyring;
import no.valvonor.netthandel.superwizard.composer.model.Diagram;
import no.valvonor.netthandel.superwizard.composer.model.IAvgang;
import no.valvonor.netthandel.superwizard.composer.model.IStyring;
import no.valvonor.netthandel.superwizard.composer.model.Skinne;

import org.eclipse.ui.IEditorPart;

/**
 * Generate the kursfortegnelse (circuit overview) pages.
 */
public class NettDokKursoversiktComposer extends
		NettDokKursoversiktComposerBase {

	public NettDokKursoversiktComposer(FormEditorInput editor) {
		super(editor);
	}

	public ArrayList<IEditorPart> compose(ArrayList<IEditorPart> eListe)
			throws Exception {

		initializeTegnemotor();
		ArrayList<DTOData> materialListe = new ArrayList<DTOData>();
		ArrayList<DTOKurslinje> kursListe = new ArrayList<DTOKurslinje>();

		int kursTeller = 0;

		// Only the last intake and surge outlet found across all diagrams is kept; both become
		// fixed lines after the sort.
		AvgangInntak inntak = null;
		AvgangOverspenning overspenning = null;

		Diagram diagram;
		Skinne s;
		for (Iterator<Diagram> diagramIt = lagModell().getDiagramListe()
				.iterator(); diagramIt.hasNext();) {
			diagram = diagramIt.next();
			s = diagram.getSkinne();

			// first collect information from all 'avganger':
			ArrayList<IAvgang> avgangListe = s.getAvgangListe();
			// Labelled loop: continue a moves on to the next outlet once its type has been
			// handled.
			a: for (Iterator<IAvgang> it = avgangListe.iterator(); it.hasNext();) {
				IAvgang avgang = it.next();

				if (avgang instanceof AvgangInntak) {
					inntak = (AvgangInntak) avgang;
					continue a;
				}

				if (avgang instanceof AvgangOverspenning) {
					overspenning = (AvgangOverspenning) avgang;
					continue a;
				}

				if (avgang instanceof AvgangNormal) {

					DTOData data = new DTOData();
					AvgangNormal a = (AvgangNormal) avgang;

					// add line:

					data.setKomponentType(a.getVern());

					// Circuit text and cable come from general load references 1 and 4; only the
					// protective-device line carries them.
					data.setTekst(a.getGenerellLast().getRef1());
					data.setKabel(a.getGenerellLast().getRef4());
					String t = a.getVern().getReferansemerke2(); // M6A
					String n = "";

					// keep only the digits of the reference, e.g. M6A -> 6
					for (int i = 0; i < t.length(); i++) {
						char c = t.charAt(i);
						if (c >= '0' && c <= '9') {
							n += String.valueOf(c);
						}
					}

					// When the reference holds no digits, stroem stays null and the current cell
					// for this line gets no value.
					if (n.length() > 0) {
						data.setStroem(n + "A");
					}

					materialListe.add(data);

					// now the rest of the stuff:
					if (a.getKontaktor() != null) {
						t = a.getKontaktor().getLayoutDiagramRolleID(); // ROLLE

						data = new DTOData();

						data.setKomponentType(a.getKontaktor());
						materialListe.add(data);
					}
					// Of the attached components, only those with layout role K become lines,
					// while the contactor above and the switch below are added whatever their
					// role.
					if (a.getPaaheng() != null) {
						for (KomponentType k : a.getPaaheng().getKomponent()) {
							t = k.getLayoutDiagramRolleID(); // ROLLE
							if (t.compareTo("K") == 0) {
								// add line:
								data = new DTOData();
								data.setKomponentType(k);
								materialListe.add(data);
							}
						}
					}

					if (a.getJfb() != null) {
						{
							KomponentType k = a.getJfb();
							t = k.getLayoutDiagramRolleID(); // ROLLE
							// The earth-fault breaker is listed only when its role is I.
							if (t.compareTo("I") == 0) {
								// add line:
								data = new DTOData();
								data.setKomponentType(k);
								materialListe.add(data);
							}
						}
					}

					if (a.getBryter() != null) {
						{
							KomponentType k = a.getBryter();
							t = k.getLayoutDiagramRolleID(); // ROLLE

							// add line:
							data = new DTOData();
							data.setKomponentType(k);
							materialListe.add(data);

						}
					}
					// NB: the hovedbryter is handled later.

					continue a;
				}

				// A control outlet contributes its protective device, with the current parsed as
				// above, plus each controlled component whose role is K; none of these lines get
				// text or cable.
				if (avgang instanceof AvgangStyring) {
					AvgangStyring a = (AvgangStyring) avgang;
					String t = "";
					// add line, main 'vern':
					DTOData data = new DTOData();
					data.setKomponentType(a.getVern());

					t = a.getVern().getReferansemerke2(); // M6A
					String n = "";

					for (int i = 0; i < t.length(); i++) {
						char c = t.charAt(i);
						if (c >= '0' && c <= '9') {
							n += String.valueOf(c);
						}
					}

					if (n.length() > 0) {
						data.setStroem(n + "A");
					}

					materialListe.add(data);

					// now the controlled components:
					List<IStyring> styringList = a.getStyringList();
					for (IStyring styring : styringList) {
						KomponentType styringKomponent = styring
								.getStyringKomponent();

						t = styringKomponent.getLayoutDiagramRolleID();

						if (t.compareTo("K") == 0) {
							data = new DTOData();
							data.setKomponentType(styringKomponent);
							materialListe.add(data);
						}

					}
					continue a;

				}

			}
		}

		// Orders all lines by busbar id, ascending.
		Collections.sort(materialListe, new Comparator<DTOData>() {
			public int compare(DTOData a1, DTOData a2) {
				int b1 = (a1.getKomponentType().getSkinneId());
				int b2 = (a2.getKomponentType().getSkinneId());

				return b1 - b2;
			}
		});

		// This second pass compares lines on the same busbar by x position and treats lines on
		// different busbars as equal.
		Collections.sort(materialListe, new Comparator<DTOData>() {
			public int compare(DTOData a1, DTOData a2) {

				int b1 = (a1.getKomponentType().getSkinneId());
				int b2 = (a2.getKomponentType().getSkinneId());

				if (b1 == b2) {
					// samme skinner:
					int c1 = (a1.getKomponentType().getX());
					int c2 = (a2.getKomponentType().getX());

					return c1 - c2;
				}
				return 0;
			}
		});

		//
		// the list should now be sorted. Add hovedbryter:

		DTOKurslinje k = new DTOKurslinje(inntak.getHovedbryter());
		String t = "Hovedbryter";
		k.setTekst(t);

		t = "";
		t += inntak.getHovedbryter().getKomponentkategori();
		t += " ";
		t += inntak.getHovedbryter().getKomponentkategori2();
		t += " ";
		t += inntak.getHovedbryter().getReferansemerke2();
		k.setTypeSikring(t);

		t = "(" + inntak.getHovedbryter().getReferansemerke1();
		t += String.valueOf(inntak.getHovedbryter().getReferansemerke1Index());
		t += ")";
		k.setKursnummer2(t);

		kursTeller++;
		k.setKursnummer(fixLength(kursTeller));

		kursListe.add(k);

		// Surge lines follow the main switch only when a surge outlet was found; its earth-fault
		// and current-protection parts add optional lines labelled as accessories.
		if (overspenning != null) {
			// add overspenningsvern:
			k = new DTOKurslinje(overspenning.getOverspenningvern());

			t = "Overspenningsvern";
			k.setTekst(t);

			t = "";
			t += overspenning.getOverspenningvern().getKomponentkategori();
			t += " ";
			t += overspenning.getOverspenningvern().getKomponentkategori2();
			t += " ";
			t += overspenning.getOverspenningvern().getReferansemerke2();
			k.setTypeSikring(t);

			t = "(" + overspenning.getOverspenningvern().getReferansemerke1();
			t += String.valueOf(overspenning.getOverspenningvern()
					.getReferansemerke1Index());
			t += ")";
			k.setKursnummer2(t);

			kursTeller++;
			k.setKursnummer(fixLength(kursTeller));

			kursListe.add(k);

			if (overspenning.getJordfeilbryter() != null) {
				// add overspenningsvern jord:
				k = new DTOKurslinje(overspenning.getJordfeilbryter());

				t = "Overspenningsvern, tilbeh\u00f8r";
				k.setTekst(t);

				t = "";
				t += overspenning.getJordfeilbryter().getKomponentkategori();
				t += " ";
				t += overspenning.getJordfeilbryter().getKomponentkategori2();
				t += " ";
				t += overspenning.getJordfeilbryter().getReferansemerke2();
				k.setTypeSikring(t);

				t = "(" + overspenning.getJordfeilbryter().getReferansemerke1();
				t += String.valueOf(overspenning.getJordfeilbryter()
						.getReferansemerke1Index());
				t += ")";
				k.setKursnummer2(t);

				kursTeller++;
				k.setKursnummer(fixLength(kursTeller));

				kursListe.add(k);
			}

			if (overspenning.getStromvern() != null) {
				// add overspenningsvern stromvern:
				k = new DTOKurslinje(overspenning.getStromvern());

				t = "Overspenningsvern, tilbeh\u00f8r";
				k.setTekst(t);

				t = "";
				t += overspenning.getStromvern().getKomponentkategori();
				t += " ";
				t += overspenning.getStromvern().getKomponentkategori2();
				t += " ";
				t += overspenning.getStromvern().getReferansemerke2();
				k.setTypeSikring(t);

				t = "(" + overspenning.getStromvern().getReferansemerke1();
				t += String.valueOf(overspenning.getStromvern()
						.getReferansemerke1Index());
				t += ")";
				k.setKursnummer2(t);

				kursTeller++;
				k.setKursnummer(fixLength(kursTeller));
				kursListe.add(k);
			}
		}

		// +++ All data collected. Now let's make the lines with new pages:

		for (DTOData data : materialListe) {
			KomponentType item = data.getKomponentType();

			k = new DTOKurslinje(item);

			t = data.getTekst();
			k.setTekst(t);

			t = data.getKomponentType().getBeskrivelse();

			k.setTypeSikring(t);

			k.setStroem(data.getStroem());

			k.setKabeldim(data.getKabel());

			t = "(" + item.getReferansemerke1();
			t += String.valueOf(item.getReferansemerke1Index());
			t += ")";
			k.setKursnummer2(t);

			kursTeller++;
			k.setKursnummer(fixLength(kursTeller));
			kursListe.add(k);
		}

		// The first page takes its title from the message text; later pages use the literal title
		// with the same running index.
		Integer diagramIndex = 1;
		String diagramId = Messages.DiagramMsg6 + " " + diagramIndex;
		eListe = opprettDiagram(diagramId, eListe);
		insertTOPPTEKST(diagramId);
		insertTABLE_HEADING(diagramId);
		insertINFOBLOKK(diagramId);
		insertBUNNTEKST(diagramId);

		String ref1 = model.getInntakNettype();
		String ref2 = model.getKursfortegnelse_anleggsnummer();
		String ref3 = model.getKursfortegnelse_maalernummer();
		String ref4 = model.getKursfortegnelse_kundeadr1();
		String ref5 = model.getKursfortegnelse_kundeadr2();
		String ref6 = model.getKursfortegnelse_kundeadr3();
		String ref7 = model.getKursfortegnelse_installatoradr1();
		String ref8 = model.getKursfortegnelse_installatoradr2();
		String ref9 = model.getKursfortegnelse_installatoradr3();

		// The header block is built once and reused on every page.
		DTOHeaderinfo dto = new DTOHeaderinfo();
		dto.setRef1(ref1);
		dto.setRef2(ref2);
		dto.setRef3(ref3);
		dto.setRef4(ref4);
		dto.setRef5(ref5);
		dto.setRef6(ref6);
		dto.setRef7(ref7);
		dto.setRef8(ref8);
		dto.setRef9(ref9);

		insertTOPPINFO(diagramId, dto);

		ref1 = "";
		ref2 = "";
		ref3 = "";
		ref4 = "";
		ref5 = "";
		ref6 = "";

		int teller = 0;
		for (DTOKurslinje kurs : kursListe) {
			teller++;
			// Rows are numbered 1 to antKompPrSide on each page; the line after that opens a new
			// page and restarts at row 1.
			if (teller > antKompPrSide) {
				teller = 1;
				diagramIndex = diagramIndex + 1;

				diagramId = "Kursfortegnelse " + diagramIndex;
				eListe = opprettDiagram(diagramId, eListe);
				insertTOPPTEKST(diagramId);
				insertTABLE_HEADING(diagramId);
				insertINFOBLOKK(diagramId);
				insertBUNNTEKST(diagramId);

				insertTOPPINFO(diagramId, dto);

			}

			ref1 = kurs.getKursnummer();
			ref2 = kurs.getTekst();
			ref3 = kurs.getTypeSikring();
			ref4 = kurs.getKabeldim();
			ref5 = kurs.getStroem();
			ref6 = kurs.getKursnummer2();

			insertROW(diagramId, teller, ref1, ref2, ref3, ref4, ref5, ref6);

		}
		// fill the rest of the last page with empty rows
		while (teller <= antKompPrSide) {
			insertROW(diagramId, teller, "", "", "", "", "", "");
			teller++;
		}

		return eListe;
	}

	/**
	 * Turns a running number into number-column text with one trailing space, so 7 becomes "7 ".
	 */
	private String fixLength(int i) {
		return String.valueOf(i) + " ";
	}

	// Holds the data for one line
	// while sorting the 'kurser' in the cabinet (skap)
	private class DTOData {
		/**
		 * The component drawn on the line; both sorts read its busbar id and x position, so it
		 * must be set on every entry.
		 */
		KomponentType komponentType;
		/**
		 * Text, cable and current are set only on protective-device lines and stay null on all
		 * other lines.
		 */
		String tekst;
		String kabel;
		String stroem;

		public KomponentType getKomponentType() {
			return komponentType;
		}

		public void setKomponentType(KomponentType komponentType) {
			this.komponentType = komponentType;
		}

		public String getTekst() {
			return tekst;
		}

		public void setTekst(String tekst) {
			this.tekst = tekst;
		}

		public String getKabel() {
			return kabel;
		}

		public void setKabel(String kabel) {
			this.kabel = kabel;
		}

		public String getStroem() {
			return stroem;
		}

		public void setStroem(String stroem) {
			this.stroem = stroem;
		}

	}

}
