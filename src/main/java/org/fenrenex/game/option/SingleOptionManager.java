package org.fenrenex.game.option;

import java.util.Collections;
import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.SeatCounter;

/**
 *
 * Default implementation for a single variant which has no configurable
 * options.
 * <p>
 * Without an option class, uses the variant's seat count for the created
 * {@link Options}.
 *
 * @param <V> the variant type, must implement {@link SeatCounter}
 */
public class SingleOptionManager<V extends Enum<V> & GameVariant & SeatCounter> implements OptionManager {

    private final V variant;
    private Class<? extends VariantOptions> optionClass;

    public SingleOptionManager(V variant) {
        // With no option class, createDefaultOptions builds SingleVariantOptions from the
        // variant's seat count.
        this(variant, null);
    }

    public SingleOptionManager(V variant, Class<? extends VariantOptions> optionClass) {
        if (variant == null) {
            throw new RuntimeException("missing variant?");
        }
        this.variant = variant;
        this.optionClass = optionClass;
    }

    @Override
    public Options createDefaultOptions() {
        if (optionClass == null) {
            if (variant == null) {
                throw new RuntimeException("missing variant?");
            }
            return new SingleVariantOptions(variant.getSeatCount(), variant);
        } else {
            try {
                // The option class needs an accessible no-argument constructor. Reflective
                // failures are rethrown as unchecked RuntimeException.
                VariantOptions options = optionClass.newInstance();
                options.setVariant(variant);
                return options;
            } catch (InstantiationException ex) {
                throw new RuntimeException(ex);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    @Override
    public List<OptionEditor> getOptionEditors() {
        // There are no editors, so getEditorState and setEditorState have nothing to read or
        // write.
        return Collections.emptyList();
    }

    @Override
    public void getEditorState(Options options) {
        // Do nothing
    }

    @Override
    public void setEditorState(Options options) throws UnsupportedOptionCombination {
        // Not required
    }

}
