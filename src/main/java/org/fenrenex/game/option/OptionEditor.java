package org.fenrenex.game.option;

/**
 * Edits one option, known by its name.
 */
public interface OptionEditor {

    /**
     * The option's name; Options stores and looks up its value under this name.
     */
    String getName();

    /**
     * Takes the value from the options.
     */
    void setOptions(Options options);

    /**
     * Puts the value into the options.
     */
    void getOptions(Options options);
}
