package org.fenrenex.game.viewer;

import org.fenrenex.game.PlayerInfo;

/**
 * Creates the viewer of a seat.
 */
public interface ViewerFactory<M> {

	/**
	 * seat is the seat the new viewer shows the game to.
	 */
	Viewer createViewer(M model, int seat, PlayerInfo me);
}
