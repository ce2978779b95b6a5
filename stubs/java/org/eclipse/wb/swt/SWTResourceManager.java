/*
 * Stand-in (stubs/) for WindowBuilder's generated helper org.eclipse.wb.swt.SWTResourceManager,
 * which GUI-builder projects copy into their sources and this repository did not bring along.
 * Only the members the code calls: cached SWT colours and fonts.
 */
package org.eclipse.wb.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static final Map<String, Font> fonts = new HashMap<String, Font>();

	/**
	 * Systemfargen med den gitte SWT.COLOR_*-konstanten (eies av Display, disponeres ikke).
	 */
	public static Color getColor(int systemColorID) {
		return Display.getDefault().getSystemColor(systemColorID);
	}

	/**
	 * Font med gitt navn, hoyde og stil; samme font gjenbrukes for like argumenter.
	 */
	public static synchronized Font getFont(String name, int height, int style) {
		String key = name + '|' + height + '|' + style;
		Font font = fonts.get(key);
		if (font == null) {
			font = new Font(Display.getDefault(), new FontData(name, height, style));
			fonts.put(key, font);
		}
		return font;
	}
}
