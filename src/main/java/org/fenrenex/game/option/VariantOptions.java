/*
 * Holds one chosen variant, reachable both through the typed getter and setter and through
 * name-based Options access, which accepts only the name VARIANT and throws on any other. The seat
 * count comes from the variant.
 */
package org.fenrenex.game.option;

import org.fenrenex.game.GameVariant;

/**
 * Options that choose a variant, under the option name "variant".
 */
public class VariantOptions<V extends GameVariant> implements GameOptions {

    private static final long serialVersionUID = 3216473425036640962L;

    public static final String VARIANT = "variant";

    private V variant;

    public V getVariant() {
        return variant;
    }

    public void setVariant(V variant) {
        this.variant = variant;
    }

    @Override
    public int getSeatCount() {
        // Throws NullPointerException while no variant has been set.
        return variant.getSeatCount();
    }

    @Override
    public Object getOption(String name) {
        if (!VARIANT.equals(name)) {
            throw new IllegalArgumentException("unknown option: " + name);
        }
        return variant;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setOption(String name, Object value) {
        if (!VARIANT.equals(name)) {
            throw new IllegalArgumentException("unknown option: " + name);
        }
        // Unchecked cast: a value of the wrong type is not caught here, only later where the
        // variant is used as V.
        variant = (V) value;
    }

    @Override
    public String toString() {
        return String.valueOf(variant);
    }
}
