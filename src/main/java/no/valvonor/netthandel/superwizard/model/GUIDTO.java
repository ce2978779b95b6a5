/*
 * Keeps a list of observers and pushes each property change to every one of them, passing this
 * object, the property name, and the new and old values. notifyObserversSyncExec runs the same
 * notification on the workbench display thread and waits until it finishes.
 */
package no.valvonor.netthandel.superwizard.model;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class GUIDTO {

	private ArrayList<IGUIDTOObserver> observers= new ArrayList<IGUIDTOObserver>();

	public void notifyObservers(String property, Object newValue, Object oldValue) {
		for (IGUIDTOObserver observer : this.observers) {
			observer.update(this, property, newValue, oldValue);
		}
	}

	public void notifyObservers(String property, Object newValue) {
		for (IGUIDTOObserver observer : this.observers) {
			// The two-argument form always reports the old value as null.
			observer.update(this, property, newValue, null);
		}
	}

	public void notifyObserversSyncExec(final String property, final Object newValue, final Object oldValue) {
		Display d = PlatformUI.getWorkbench().getDisplay();
		d.syncExec(new Runnable() { public void run() { notifyObservers(property, newValue, oldValue); } });
	}

	public void registerObserver(IGUIDTOObserver observer) {
		// A second registration of the same observer is ignored, so each observer is notified once
		// per change.
		if (!this.observers.contains(observer)) this.observers.add(observer);
	}

	public void removeObserver(IGUIDTOObserver observer) {
		if (this.observers.contains(observer)) this.observers.remove(observer);
	}

	/**
	 * Returns the internal list itself, so changes to it affect who is notified.
	 */
	public ArrayList<IGUIDTOObserver> getObservers() {
		return this.observers;
	}
}
