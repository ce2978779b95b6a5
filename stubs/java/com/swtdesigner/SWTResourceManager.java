/*
 * Stand-in (stubs/) for SWT Designer's generated helper com.swtdesigner.SWTResourceManager,
 * the older name of org.eclipse.wb.swt.SWTResourceManager; the same members, inherited from it.
 */
package com.swtdesigner;

public class SWTResourceManager extends org.eclipse.wb.swt.SWTResourceManager {
}
