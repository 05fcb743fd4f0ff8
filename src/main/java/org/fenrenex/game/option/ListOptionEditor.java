package org.fenrenex.game.option;

import java.util.List;

/**
 * Edits an option whose value is one of a list of items.
 */
public interface ListOptionEditor<T> extends OptionEditor {

    List<T> getItems();

    T getValue();

    void setValue(T value);
}
