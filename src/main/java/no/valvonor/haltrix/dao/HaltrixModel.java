package no.valvonor.haltrix.dao;

import no.valvonor.haltrix.model.LogonDataType;

/**
 * Modellen i minnet for den paaloggede brukeren.
 */
public class HaltrixModel {

	private LogonDataType logonData;

	public LogonDataType getLogonData() {
		return logonData;
	}

	void setLogonData(LogonDataType logonData) {
		this.logonData = logonData;
	}
}
