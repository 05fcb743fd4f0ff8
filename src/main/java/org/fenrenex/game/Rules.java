package org.fenrenex.game;

import org.fenrenex.game.move.MoveHandler;

/**
 * The move handler that checks moves without changing the model.
 */
public interface Rules extends MoveHandler {
}
