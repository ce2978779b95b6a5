/*
 * Holds the default placement items for a cabinet, read from the layout of a FordelingType. The
 * constructor copies the door, cover, frame, roof and base items of the first layout field into
 * protected fields. It keeps the roof item of a second field, if that field's ID is "2", as
 * sokkelType2. harDoer is not set here and stays false.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.List;

import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.LayoutItemAvdekningType;
import no.valvonor.haltrix.model.LayoutItemDoerType;
import no.valvonor.haltrix.model.LayoutItemFeltType;
import no.valvonor.haltrix.model.LayoutItemRammeType;
import no.valvonor.haltrix.model.LayoutItemSokkel;
import no.valvonor.haltrix.model.LayoutItemTak;
import no.valvonor.haltrix.model.LayoutItemType;

public class PlasseringKontrollerSkap {

	/*
	 * Default plassering
	 */
	protected List<LayoutItemDoerType> doerer = null;
	protected List<LayoutItemAvdekningType> avdekning = null;
	protected LayoutItemRammeType ramme = null;
	protected LayoutItemTak tak = null;
	protected LayoutItemTak sokkelType2 = null;
	protected LayoutItemSokkel sokkel = null;

	// Indikerer at skapet har dør
	protected boolean harDoer = false;

	protected FordelingType fordelingType = null;

	/*
	 * Constructor
	 * 
	 * @param fordelingType
	 */
	public PlasseringKontrollerSkap(FordelingType fordelingType) {

		this.fordelingType = fordelingType;
		LayoutItemType layoutdata = fordelingType.getLayoutItem();
		// The first field must exist, since get(0) throws on an empty field list.
		LayoutItemFeltType felt = (LayoutItemFeltType) layoutdata
				.getLayoutItemFelt().get(0);

		doerer = felt.getLayoutItemDoer();
		avdekning = felt.getLayoutItemAvdekning();
		ramme = felt.getLayoutItemRamme();
		tak = felt.getLayoutItemTak();
		sokkel = felt.getLayoutItemSokkel();

		// Sokkel
		if (layoutdata.getLayoutItemFelt().size() > 1) {
			felt = (LayoutItemFeltType) layoutdata.getLayoutItemFelt().get(1);
			if (felt.getID().compareTo("2") == 0)
				sokkelType2 = felt.getLayoutItemTak();
		}
	}

}
