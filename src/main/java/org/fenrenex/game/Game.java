package org.fenrenex.game;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.option.PlayerOptions;

/**
 * The logic of a game over its model.
 */
public interface Game<M> {

	void dispose();

	M getModel();

	/**
	 * The rules that check each move before the game carries it out.
	 */
	Rules getRules();

	int getAvailableSeat(PlayerInfo player, PlayerOptions playerOptions);

	void endSession();

	boolean confirmRequested();

	void clearConfirm();

	void resetTargetStage();

	/**
	 * The highest stage that is to end after the current move.
	 */
	Stage getTargetStage();

	MoveResult executeMove(int seat, Move move);

	boolean shouldSuspend();
}
