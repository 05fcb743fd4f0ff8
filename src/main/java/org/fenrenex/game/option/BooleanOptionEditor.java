package org.fenrenex.game.option;

/**
 * Edits an option that is on or off.
 */
public interface BooleanOptionEditor extends OptionEditor {

    Boolean getValue();

    void setValue(Boolean value);
}
