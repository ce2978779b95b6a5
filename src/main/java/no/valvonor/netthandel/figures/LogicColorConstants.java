/*
 * Shared SWT colours for the figures, created once with a null device when the interface is first
 * loaded and read as constants wherever needed.
 */
package no.valvonor.netthandel.figures;

import org.eclipse.swt.graphics.Color;

public interface LogicColorConstants
{
	public static final Color andGate = new Color(null, 220, 70, 80);//red
	public static final Color orGate = new Color(null, 0, 134, 255);//blue
	public static final Color xorGate = new Color(null, 240, 240, 40);//yellow
	public static final Color logicGreen = new Color(null, 123, 174, 148);
	public static final Color logicHighlight = new Color(null, 66, 166, 115);
	public static final Color connectorGreen = new Color(null, 0, 69, 40);
	public static final Color logicBackgroundBlue = new Color(null, 200, 200, 240);
	public static final Color ghostFillColor = new Color(null, 31, 31, 31);
}
