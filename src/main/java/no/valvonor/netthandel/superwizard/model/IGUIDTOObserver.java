package no.valvonor.netthandel.superwizard.model;

/**
 * Observerer for endringer i GUIDTO
 * 
 */
public interface IGUIDTOObserver {
	/**
	 * propertyName names the change, e.g. "PROP_KORTSLUTNINGSVERN_vern".
	 */
	public void update(GUIDTO guiDTO, String propertyName, Object fromValue,
			Object toValue);

	public void setSelection(GUIDTO selection);
}
