package org.fenrenex.game.model;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;

/**
 * The state of a game: a hidden part that no player sees, a public part that all see and a private
 * part for each seat.
 */
public interface GameModel<H extends HiddenModelImpl, P extends PublicModel, V extends PrivateModel> {

	H getHiddenModel();

	P getPublicModel();

	V getPrivateModel(int seat);

	int getSeatCount();

	/**
	 * The options that the table was set up with.
	 */
	GameOptions getGameOptions();

	/**
	 * The outermost stage to end after the current move; the controller always lowers it to at
	 * least MOVE.
	 */
	void setTargetStage(Stage stage);

	Stage getTargetStage();

	boolean canMove(int seat);

	Stage getStage();

	PlayerMove getLastMove();
}
