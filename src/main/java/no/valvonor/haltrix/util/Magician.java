package no.valvonor.haltrix.util;

import java.security.SecureRandom;

/**
 * Utfordring/svar mot tjeneren: et tilfeldig frø sendes, og svaret godtas bare om det er
 * tjenerens transformasjon av nettopp dette frøet.
 */
public class Magician {

	private static final long MAGIC = 0x5DEECE66DL;

	private long seed;

	public long makeMagicSeed() {
		seed = new SecureRandom().nextLong() & Long.MAX_VALUE;
		return seed;
	}

	public boolean checkMagicNumber(long answer) {
		return answer == (Long.rotateLeft(seed, 17) ^ MAGIC);
	}
}
