/*
 * Plug-in activator that owns the plug-in id and a set of relative paths to icon images. It turns
 * such a path into an ImageDescriptor loaded from this plug-in's bundle; callers pass one of the
 * IMG constants to getImageDescriptor.
 */
package no.valvonor.netthandel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Aktivatoren for plug-in'en. Holder stiene til bildene som koden bruker.
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * Must match the bundle's symbolic name, since imageDescriptorFromPlugin looks up the bundle
	 * by this id.
	 */
	public static final String PLUGIN_ID = "no.valvonor.netthandel";

	/**
	 * Paths are relative to the plug-in root. The tool icons come in SMALL and LARGE pairs, one
	 * constant for each file.
	 */
	public static final String IMG_PDF = "icons/pdf.gif";
	public static final String IMG_DIAGRAM = "icons/diagram.gif";
	public static final String IMG_SHAPE = "icons/shape16.gif";
	public static final String IMG_FLOWCONTAINER = "icons/flowcontainer16.gif";
	public static final String IMG_TOOL_TEXT_ICON_SMALL = "icons/text16.gif";
	public static final String IMG_TOOL_TEXT_ICON_LARGE = "icons/text24.gif";
	public static final String IMG_TOOL_ELLIPSE_ICON_SMALL = "icons/ellipse16.gif";
	public static final String IMG_TOOL_ELLIPSE_ICON_LARGE = "icons/ellipse24.gif";
	public static final String IMG_TOOL_RECTANGLE_ICON_SMALL = "icons/rectangle16.gif";
	public static final String IMG_TOOL_RECTANGLE_ICON_LARGE = "icons/rectangle24.gif";
	public static final String IMG_TOOL_POLYGON_ICON_SMALL = "icons/polygon16.gif";
	public static final String IMG_TOOL_POLYGON_ICON_LARGE = "icons/polygon24.gif";
	public static final String IMG_TOOL_SHAPEREF_ICON_SMALL = "icons/shaperef16.gif";
	public static final String IMG_TOOL_SHAPEREF_ICON_LARGE = "icons/shaperef24.gif";
	public static final String IMG_TOOL_CONNECTION_ICON_SMALL = "icons/connection16.gif";
	public static final String IMG_TOOL_CONNECTION_ICON_LARGE = "icons/connection24.gif";
	public static final String IMG_ACTION_RUN = "icons/run.gif";
	public static final String IMG_ACTION_COMPILE = "icons/compile.gif";
	public static final String IMG_ACTION_NEW_CLASS = "icons/newclass.gif";

	/**
	 * Bildebeskrivelse for et bilde i denne plug-in'en, stien er relativ til roten.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// Returns null when the bundle or the image file cannot be found, so callers can get a
		// null descriptor for a bad path.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
