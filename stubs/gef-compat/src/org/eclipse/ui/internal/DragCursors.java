/*
 * Stand-in (stubs/): the 3.x workbench class org.eclipse.ui.internal.DragCursors, gone from the
 * 4.34 platform; GEF 3.2 calls getCursor(int) only while the flyout palette is dragged to another
 * side. Answers with SWT system cursors. Shipped in the fragment org.eclipse.gef.compat.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public final class DragCursors {

	public static final int INVALID = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;
	public static final int CENTER = 5;
	public static final int OFFSCREEN = 6;
	public static final int FASTVIEW = 7;

	private static final int[] SYSTEM_CURSOR = { SWT.CURSOR_NO, SWT.CURSOR_SIZEW, SWT.CURSOR_SIZEE,
			SWT.CURSOR_SIZEN, SWT.CURSOR_SIZES, SWT.CURSOR_SIZEALL, SWT.CURSOR_ARROW, SWT.CURSOR_ARROW };

	private DragCursors() {
	}

	public static int positionToDragCursor(int swtPosition) {
		switch (swtPosition) {
		case SWT.LEFT:
			return LEFT;
		case SWT.RIGHT:
			return RIGHT;
		case SWT.TOP:
			return TOP;
		case SWT.BOTTOM:
			return BOTTOM;
		case SWT.CENTER:
			return CENTER;
		default:
			return INVALID;
		}
	}

	public static Cursor getCursor(int cursorType) {
		int index = cursorType >= 0 && cursorType < SYSTEM_CURSOR.length ? cursorType : INVALID;
		return Display.getCurrent().getSystemCursor(SYSTEM_CURSOR[index]);
	}

	public static void dispose() {
	}
}
