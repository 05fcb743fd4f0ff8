package org.fenrenex.game.lifecycle;

import org.fenrenex.game.move.PlayerMove;

/**
 * A game listener whose methods do nothing, for subclasses to override.
 */
public class GameAdapter implements GameListener {

	@Override
	public void moveAllowed() {
	}

	@Override
	public void moveExecuted(PlayerMove move) {
	}

	@Override
	public void playSuspended() {
	}
}
