/*
 * Defines the single reset operation shared by the wizard's controllers.
 */
package no.valvonor.netthandel.superwizard;

public interface IController {
	public void reset();
}
