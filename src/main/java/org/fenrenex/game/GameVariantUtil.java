package org.fenrenex.game;

/**
 * Rating ids are a variant id with a subtype in its low 16 bits.
 */
public class GameVariantUtil {

	private static final long SUBTYPE_MASK = 0xffffL;

	public static long getRatingId(long variantId, int subtypeId) {
		// Variant 196608 with subtype 5 gives 196613. Only the low 16 bits of the subtype are
		// kept, so -1 gives 65535.
		return (variantId & ~SUBTYPE_MASK) | (subtypeId & SUBTYPE_MASK);
	}

	public static long getVariantId(long ratingId) {
		// E.g. 196613 gives 196608 back.
		return ratingId & ~SUBTYPE_MASK;
	}
}
