package org.fenrenex.game.option;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor that lets the user select one value from a list of items. Can be
 * restricted to just only one item ("frozen").
 */
public class ListOptionEditorImpl<T> extends SingleOptionEditorImpl<T> implements ListOptionEditor<T> {

    /**
     * The items currently allowed.
     */
    private final List<T> items = new ArrayList<>();

    /**
     * The items unrestricted.
     */
    private final List<T> unrestrictedItems;

    /**
     * Creating a new editor.
     */
    public ListOptionEditorImpl(String key, String description, List<T> items, T initialValue) {
        super(key, description, initialValue);
        this.items.addAll(items);
        // A separate copy of the constructor list, so thaw() can restore every item after freeze()
        // or setItems() has replaced the allowed ones.
        this.unrestrictedItems = new ArrayList<>(items);
    }

    /**
     * Limits the choices to the single given item. The current value is not changed here.
     */
    public void freeze(T item) {
        items.clear();
        items.add(item);
        fireItemsChanged();
    }

    public void thaw() {
        items.clear();
        items.addAll(unrestrictedItems);
        fireItemsChanged();
    }

    /**
     * Uses the default value if it is still allowed, otherwise the first allowed item. An empty
     * item list makes items.get(0) throw IndexOutOfBoundsException.
     */
    void setDefault() {
        T defaultValue = getDefaultValue();
        if (items.contains(defaultValue)) {
            super.setValue(defaultValue);
        } else {
            super.setValue(items.get(0));
        }
    }

    @Override
    public void setValue(T value) {
        if (!items.contains(value)) {
            // A value that is not allowed falls back to the default.
            setDefault();
        } else {
            super.setValue(value);
        }
    }

    @Override
    public List<T> getItems() {
        // Returns the live list, so callers see later freeze, thaw and setItems changes.
        return items;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        fireItemsChanged();

        // item might no longer be available
        if (!items.contains(getValue())) {
            setDefault();
        }
    }

    @Override
    public void setOptions(Options options) {
        super.setOptions(options);
        // A value is filled in only when the options carry none. A non-null value is kept even if
        // it is not among the items.
        if (getValue() == null) {
            setDefault();
        }
    }

}
