package org.fenrenex.game.option;

/**
 * Edits an option that is on or off.
 */
public interface BooleanOptionEditor extends OptionEditor {
}
