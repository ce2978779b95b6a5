package no.valvonor.haltrix.util;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Lytter paa et tekstfelt: naar feltet mister fokus lagres teksten i modellen om den er
 * gyldig, ellers settes den opprinnelige verdien tilbake i feltet.
 */
public abstract class DERPTextListener extends FocusAdapter {

	public abstract String getOpprinneligVerdi();

	public abstract void setNyVerdi(String verdi);

	public abstract boolean validValue(String verdi);

	public void focusLost(FocusEvent e) {
		Text text = (Text) e.widget;
		String verdi = text.getText();
		if (validValue(verdi)) {
			setNyVerdi(verdi);
		} else {
			String opprinnelig = getOpprinneligVerdi();
			text.setText(opprinnelig == null ? "" : opprinnelig);
		}
	}
}
