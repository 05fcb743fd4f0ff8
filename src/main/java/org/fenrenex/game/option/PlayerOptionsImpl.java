package org.fenrenex.game.option;

public class PlayerOptionsImpl implements PlayerOptions {

    /**
     * Any seat will do.
     */
    @Override
    public int getPreferredSeat() {
        // -1 is the value PlayerOptions defines for having no preferred seat.
        return -1;
    }
}
