/*
 * Represents one page of a single-line diagram: its id, page number, total page count and one
 * busbar. Branches go into the busbar's list either as ready-made objects or created by type and
 * inserted at a given position, which shifts later entries along.
 */
package no.valvonor.netthandel.superwizard.composer.model;

/**
 * Enlinjeskjema kan være delt opp i flere sider. Hver side kan ha evt 27
 * avganger.
 *
 */
public class Diagram {
	String diagramid;

	Integer sidenummer;

	Integer totaltAntallSider;

	Skinne skinne;

	protected Diagram(String diagramid) {
		this.diagramid = diagramid;

		skinne = new Skinne();

	}

	/**
	 * Appends after any branches already on the busbar.
	 */
	public void opprettAvgang(IAvgang avgang) throws Exception {
		skinne.avgangListe.add(avgang);
	}

	/**
	 * Returnerer valgt instans av en avgang, må cast til spesifik type
	 */
	public IAvgang opprettAvgang(EnlinjeskjemaComposerModel.AvgangType type, int skinneIndex)
			throws Exception {
		IAvgang avgang = null;
		switch (type) {
		case Inntak:
			avgang = new AvgangInntak();
			break;
		case Overspenning:
			avgang = new AvgangOverspenning();
			break;
		case Normal:
			avgang = new AvgangNormal();
			break;

		case Styring:
			avgang = new AvgangStyring();
			break;
		case DirekteAvgang:
			avgang=new AvgangDirekte();
			break;
			
		default:
			throw new Exception("Ukjent type, " + type);
		}
		// skinneIndex is the ArrayList insert position and must lie between 0 and the current
		// size, or add throws IndexOutOfBoundsException. Inserting at 0 into a list of two moves
		// those entries to 1 and 2. The branch's own skinneIndex field is not set here.
		skinne.avgangListe.add(skinneIndex, avgang);

		return avgang;
	}

	public String getDiagramid() {
		return diagramid;
	}

	public void setDiagramid(String diagramid) {
		this.diagramid = diagramid;
	}

	public Integer getSidenummer() {
		return sidenummer;
	}

	public void setSidenummer(Integer sidenummer) {
		this.sidenummer = sidenummer;
	}

	public Integer getTotaltAntallSider() {
		return totaltAntallSider;
	}

	public void setTotaltAntallSider(Integer totaltAntallSider) {
		this.totaltAntallSider = totaltAntallSider;
	}

	public Skinne getSkinne() {
		return skinne;
	}

	public void setSkinne(Skinne skinne) {
		this.skinne = skinne;
	}

}
