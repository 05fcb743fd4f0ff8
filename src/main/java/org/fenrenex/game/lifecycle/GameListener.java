package org.fenrenex.game.lifecycle;

import org.fenrenex.game.move.PlayerMove;

/**
 * Told what happens to the moves of a seat.
 */
public interface GameListener {

	void moveAllowed();

	/**
	 * Called with the move and its result, whether or not it was accepted.
	 */
	void moveExecuted(PlayerMove move);

	void playSuspended();
}
