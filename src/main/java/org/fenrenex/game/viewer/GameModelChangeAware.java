package org.fenrenex.game.viewer;

import org.fenrenex.game.model.GameModel;

/**
 * Can be moved over to another model of the same game.
 */
public interface GameModelChangeAware {

	/**
	 * The viewer uses newModel from now on instead of its previous model.
	 */
	void changeGameModel(GameModel newModel);
}
