/*
 * Stand-in (stubs/) for WindowBuilder's generated helper org.eclipse.wb.swt.ResourceManager,
 * which GUI-builder projects copy into their sources and this repository did not bring along.
 * Only the members the code calls: images of a named plug-in, cached.
 */
package org.eclipse.wb.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;

public class ResourceManager extends SWTResourceManager {

	private static final Map<String, Image> images = new HashMap<String, Image>();

	/**
	 * Bildet med gitt sti i plug-in'en med gitt id, eller null om det ikke finnes.
	 */
	public static synchronized Image getPluginImage(String plugin, String path) {
		String key = plugin + '|' + path;
		Image image = images.get(key);
		if (image == null) {
			ImageDescriptor descriptor = getPluginImageDescriptor(plugin, path);
			if (descriptor == null) {
				return null;
			}
			// Failures here propagate in this stub; WindowBuilder's helper returns null instead.
			image = descriptor.createImage();
			images.put(key, image);
		}
		return image;
	}

	public static ImageDescriptor getPluginImageDescriptor(String plugin, String path) {
		return ResourceLocator.imageDescriptorFromBundle(plugin, path).orElse(null);
	}
}
