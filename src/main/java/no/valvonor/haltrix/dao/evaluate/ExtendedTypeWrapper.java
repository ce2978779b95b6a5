package no.valvonor.haltrix.dao.evaluate;

/**
 * Holder en Extended*-verdi fra modellen sammen med typen og OID-en den har,
 * slik at kodeblokken kan redigere uttrykket og evaluere det.
 */
public class ExtendedTypeWrapper {

	public enum Type {
		integert(Integer.class), booleant(Boolean.class), doublet(Double.class), stringt(String.class), objectt(Object.class);

		private final Class<?> clazz;

		Type(Class<?> clazz) {
			this.clazz = clazz;
		}

		public Class<?> getClazz() {
			return clazz;
		}
	}

	private final Object obj;
	private final Type type;
	private String oid;

	public ExtendedTypeWrapper(Object obj, Type type, String oid) {
		this.obj = obj;
		this.type = type;
		this.oid = oid;
	}

	public Object getObj() {
		return obj;
	}

	public Type getType() {
		return type;
	}

	public String getOID() {
		return oid;
	}

	public void setOID(String oid) {
		this.oid = oid;
	}
}
