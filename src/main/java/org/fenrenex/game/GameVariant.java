package org.fenrenex.game;

/**
 * A variant of a game; its id is a multiple of 65536, leaving the low bits for rating subtypes.
 */
public interface GameVariant extends SeatCounter {

	/**
	 * E.g. 3 × 65536 = 196608, whose low 16 bits are zero.
	 */
	long getVariantId();
}
