package org.fenrenex.game;

/**
 * Something that knows how many seats a game has.
 */
public interface SeatCounter {

	/**
	 * Every GameVariant gives its seat count through this.
	 */
	int getSeatCount();
}
