package org.fenrenex.game.option;

import java.io.Serializable;

/**
 * A set of options; each is read and written by the name of its editor.
 */
public interface Options extends Serializable {

    /**
     * VariantOptions throws IllegalArgumentException for any name other than "variant".
     */
    Object getOption(String name);

    void setOption(String name, Object value);
}
