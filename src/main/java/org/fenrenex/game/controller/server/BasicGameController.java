package org.fenrenex.game.controller.server;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.option.PlayerOptions;

/**
 * Runs a game: seats the players, starts play and carries out the moves.
 */
public interface BasicGameController {

	/**
	 * Seats a player; a seat below 0 takes the seat that the game gives.
	 */
	void addPlayer(PlayerInfo player, int seat, PlayerOptions playerOptions);

	/**
	 * Starts play once every seat is taken.
	 */
	void checkActivation();

	/**
	 * A move that is not accepted comes back as a failed result rather than as an exception.
	 */
	MoveResult makeMove(int seat, Move move);

	/**
	 * Ends the stages that the game has asked to end and starts the next ones, down to the next
	 * move.
	 */
	void nextMove();
}
