package org.fenrenex.game.move;

/**
 * Marks what a move can be handed to; each game's moves know the handler methods of their game.
 */
public interface MoveHandler {
}
