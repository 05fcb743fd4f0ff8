package org.fenrenex.game.option;

/**
 * What a player asks for when sitting down.
 */
public interface PlayerOptions {

    /**
     * The seat wanted, or -1 for any.
     */
    int getPreferredSeat();
}
