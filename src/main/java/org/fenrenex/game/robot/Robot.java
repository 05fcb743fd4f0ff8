package org.fenrenex.game.robot;

import org.fenrenex.game.move.Move;
import org.fenrenex.game.viewer.Viewer;

/**
 * A computer player: a viewer that chooses the move of its seat.
 */
public interface Robot extends Viewer {

	/**
	 * The move this robot makes for its own seat.
	 */
	Move getMove();
}
