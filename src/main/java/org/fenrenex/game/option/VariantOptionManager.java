/*
 * Builds and syncs the options of a game with several variants through a single list editor named
 * VariantOptions.VARIANT. createDefaultOptions makes a fresh options object by reflection and
 * gives it the editor's default variant. getEditorState and setEditorState copy the chosen variant
 * between that editor and an options object under that same name.
 */
package org.fenrenex.game.option;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * The options of a game with several variants: one list editor, named "variant", over them.
 */
public class VariantOptionManager<V extends GameVariant> implements OptionManager {

    private final Class<? extends VariantOptions<V>> optionsClass;

    private final ListOptionEditorImpl<V> variantEditor;

    public VariantOptionManager(Class<? extends VariantOptions<V>> optionsClass, V[] variants, V defaultVariant) {
        this.optionsClass = optionsClass;
        // The editor's name is VariantOptions.VARIANT, so the values it reads and writes match
        // what VariantOptions.getOption and setOption accept.
        this.variantEditor = new ListOptionEditorImpl<>(VariantOptions.VARIANT, "variant", Arrays.asList(variants), defaultVariant);
    }

    @Override
    public Options createDefaultOptions() {
        try {
            // Needs an accessible no-argument constructor on optionsClass; any reflective failure
            // is rethrown as an unchecked RuntimeException.
            VariantOptions<V> options = optionsClass.getDeclaredConstructor().newInstance();
            options.setVariant(variantEditor.getDefaultValue());
            return options;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<OptionEditor> getOptionEditors() {
        return Collections.<OptionEditor>singletonList(variantEditor);
    }

    @Override
    public void getEditorState(Options options) {
        variantEditor.getOptions(options);
    }

    @Override
    public void setEditorState(Options options) throws UnsupportedOptionCombination {
        variantEditor.setOptions(options);
    }
}
