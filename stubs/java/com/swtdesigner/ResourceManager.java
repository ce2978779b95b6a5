/*
 * Stand-in (stubs/) for SWT Designer's generated helper com.swtdesigner.ResourceManager,
 * the older name of org.eclipse.wb.swt.ResourceManager; the same members, inherited from it.
 */
package com.swtdesigner;

public class ResourceManager extends org.eclipse.wb.swt.ResourceManager {
}
