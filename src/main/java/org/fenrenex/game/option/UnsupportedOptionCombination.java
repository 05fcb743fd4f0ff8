package org.fenrenex.game.option;

/**
 * Options that can't be played together.
 */
public class UnsupportedOptionCombination extends Exception {

    private static final long serialVersionUID = -4719180612880722565L;

    /**
     * It is checked, so every caller of setEditorState must handle a rejected combination.
     */
    public UnsupportedOptionCombination(String message) {
        super(message);
    }
}
