package org.fenrenex.game.move;

/**
 * A refused move, with the reason.
 */
public class MoveFailed extends MoveResult {

	public MoveFailed(String reason) {
		// The reason also decides whether two failures are equal.
		super(false, reason);
	}
}
