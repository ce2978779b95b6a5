/*
 * Stand-in (stubs/): the JFace 3.2 class org.eclipse.jface.util.Assert, gone from the 4.34
 * platform but called by GEF/Draw2d 3.2. Hands each check on to org.eclipse.core.runtime.Assert.
 * Shipped in the fragment org.eclipse.gef.compat (host org.eclipse.gef).
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static boolean isLegal(boolean expression) {
		return org.eclipse.core.runtime.Assert.isLegal(expression);
	}

	public static boolean isLegal(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isLegal(expression, message);
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
