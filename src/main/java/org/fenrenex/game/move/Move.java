package org.fenrenex.game.move;

/**
 * A move by a player, handed to rules, a game or a viewer.
 */
public interface Move {

	/**
	 * The move calls its own game's handler method; the seat is the one moving.
	 */
	MoveResult handle(int seat, MoveHandler handler);
}
