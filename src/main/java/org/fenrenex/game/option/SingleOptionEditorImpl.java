package org.fenrenex.game.option;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor of one option with a default value; listeners are told when the items change.
 */
public class SingleOptionEditorImpl<T> implements OptionEditor {

    private final String key;

    private final String description;

    private final T defaultValue;

    private T value;

    private final List<Runnable> itemsListeners = new ArrayList<>();

    public SingleOptionEditorImpl(String key, String description, T initialValue) {
        this.key = key;
        this.description = description;
        this.defaultValue = initialValue;
        this.value = initialValue;
    }

    @Override
    public String getName() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setOptions(Options options) {
        setValue((T) options.getOption(key));
    }

    @Override
    public void getOptions(Options options) {
        options.setOption(key, value);
    }

    public void addItemsListener(Runnable listener) {
        itemsListeners.add(listener);
    }

    protected void fireItemsChanged() {
        for (Runnable listener : itemsListeners) {
            listener.run();
        }
    }
}
