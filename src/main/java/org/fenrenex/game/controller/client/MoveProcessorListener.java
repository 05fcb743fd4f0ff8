package org.fenrenex.game.controller.client;

import org.fenrenex.game.move.MoveResult;

/**
 * Told when a seat's move is sent and when it has been carried out.
 */
public interface MoveProcessorListener {

	void moveProcessed(MoveResult moveResult);

	/**
	 * Called before the move is handed on; moveProcessed follows with its result.
	 */
	void moveSubmitted();
}
