/*
 * Shows the help text as a scrolling form page: brukerhjelp.xml, read from the same package as
 * this class, is decoded as UTF-8 and handed to a FormText.
 */
package no.valvonor.netthandel.intro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.part.IntroPart;

/**
 * Brukerhjelpen som "Vis Brukerhjelp" viser (velkomstsiden til produktet): teksten i brukerhjelp.xml.
 */
public class Brukerhjelp extends IntroPart {

	private static final Logger logger = Logger.getLogger(Brukerhjelp.class);

	private ScrolledForm form;

	public void createPartControl(Composite parent) {
		FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		form = toolkit.createScrolledForm(parent);
		form.setText(getTitle());
		form.getBody().setLayout(new TableWrapLayout());
		FormText tekst = toolkit.createFormText(form.getBody(), true);
		try (InputStream in = Brukerhjelp.class.getResourceAsStream("brukerhjelp.xml")) {
			// Tags are parsed, so the file must be valid form-text markup; plain URLs are not
			// turned into links. An IOException is logged and leaves the text unset.
			tekst.setText(new String(in.readAllBytes(), StandardCharsets.UTF_8), true, false);
		} catch (IOException exc) {
			logger.error("createPartControl()", exc);
		}
	}

	public void standbyStateChanged(boolean standby) {
	}

	public void setFocus() {
		// Needs createPartControl to have run first, since form is assigned there.
		form.setFocus();
	}
}
