package no.valvonor.netthandel.knowledge;

/**
 * Result of a knowledge check: an ok flag plus a message explaining a refusal.
 */
public class KnowledgeDTO {
	
	/**
	 * Kan ikke være null.
	 */
	private Boolean ok = null;
	
	/**
	 * Påkrevd dersom ok == false.
	 */
	private String msg = null;
	
	public KnowledgeDTO(Boolean ok) {
		this.ok = ok;
		if (ok == null) {
			throw new IllegalArgumentException("ok kan ikke være null.");
		}
	}
	
	/**
	 * Konstruktøren som skal påkrevd melding dersom ok=false.
	 * @param ok
	 * @param msg
	 */
	public KnowledgeDTO(Boolean ok, String msg) {
		this.ok = ok;
		this.msg = msg;
		if (ok == null) {
			throw new IllegalArgumentException("ok kan ikke være null.");
		}
		if (msg == null) {
			throw new IllegalArgumentException("msg kan ikke være null.");
		}
		// Only an empty message is rejected when not ok; whitespace-only text passes.
		if (ok == false && msg.length() == 0) {
			throw new IllegalArgumentException("Hvis !ok så må det være ei melding.");
		}
	}
	
	public Boolean getOk() {
		return ok;
	}
	
	public String getMsg() {
		return msg;
	}
}
