package org.fenrenex.game;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ResultCalculator;

/**
 * Creates the model, the game and the result calculators of a game.
 */
public interface GameFactory<G extends Game<?>, M extends GameModel<?, ?, ?>> {

	G createGame(M model);

	/**
	 * The model comes first, from the options; createGame then works over it.
	 */
	M createModel(GameOptions options);

	/**
	 * The calculator for the results at the end of a stage, or null if that stage has none.
	 */
	ResultCalculator<M> createResultCalculator(Stage stage);
}
