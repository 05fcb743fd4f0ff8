package org.fenrenex.game.move;

/**
 * An accepted move.
 */
public class MoveSucceeded extends MoveResult {

	public MoveSucceeded() {
		// The reason is null, so all successes are equal.
		super(true, null);
	}
}
