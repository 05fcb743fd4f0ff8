package org.fenrenex.game.option;

/**
 * An editor of one option with a default value.
 */
public class SingleOptionEditorImpl<T> implements OptionEditor {

    private final String key;

    private final String description;

    /**
     * Kept apart from value, so the starting value is still known after setValue changes it.
     */
    private final T defaultValue;

    private T value;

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
        // The cast is unchecked, so a value of the wrong type is not caught here. It fails only
        // when getValue's result is used as T.
        setValue((T) options.getOption(key));
    }

    @Override
    public void getOptions(Options options) {
        options.setOption(key, value);
    }

    /**
     * Told when the items that may be chosen change; an editor that shows them follows here.
     */
    protected void fireItemsChanged() {
    }
}
