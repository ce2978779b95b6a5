/*
 * Holds the pages of a single-line diagram and creates them in order. Each page is named from a
 * message text followed by a running number.
 */
package no.valvonor.netthandel.superwizard.composer.model;

import java.util.ArrayList;

import no.valvonor.netthandel.Messages;

public class EnlinjeskjemaComposerModel {
	public enum AvgangType {
		Inntak, Overspenning, Overspenning_jfb, Normal, Styring, DirekteAvgang
	};

	private static final String NAVN = Messages.DiagramMsg3;
	public static final Integer antAvgangerPrSkinne = 27;

	private Integer diagramIndex = 0;

	private ArrayList<Diagram> diagramListe = new ArrayList<Diagram>();

	public ArrayList<Diagram> getDiagramListe() {
		return diagramListe;
	}
	
	public Diagram opprettDiagram() throws Exception {
		// The counter is incremented before use, so the first page's id is the message text
		// followed by " 1".
		diagramIndex++;
		String diagramid = NAVN + " " + diagramIndex;
		Diagram d = new Diagram(diagramid);
		diagramListe.add(d);

		return d;
	}

}
