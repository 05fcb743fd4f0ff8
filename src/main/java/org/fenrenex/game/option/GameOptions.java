package org.fenrenex.game.option;

/**
 * The options a table is set up with.
 */
public interface GameOptions extends Options {

    /**
     * The table model of a new local game is made with this many seats.
     */
    int getSeatCount();
}
