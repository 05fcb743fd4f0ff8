package org.fenrenex.game.option;

import java.util.List;

/**
 * Creates a game's options and the editors that change them.
 */
public interface OptionManager {

    Options createDefaultOptions();

    /**
     * Each editor is named after the option it reads and writes in Options.
     */
    List<OptionEditor> getOptionEditors();

    /**
     * Writes the editors' values into the options.
     */
    void getEditorState(Options options);

    /**
     * Sets the editors from the options.
     */
    void setEditorState(Options options) throws UnsupportedOptionCombination;
}
