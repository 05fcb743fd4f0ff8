package org.fenrenex.game.option;

import org.fenrenex.game.GameVariant;

/**
 * The options of a game with one variant and no other options.
 */
public class SingleVariantOptions extends VariantOptions<GameVariant> {

    private static final long serialVersionUID = -8411372262441569166L;

    /**
     * Fixed when constructed. getSeatCount returns this instead of asking the variant.
     */
    private final int seatCount;

    public SingleVariantOptions(int seatCount, GameVariant variant) {
        this.seatCount = seatCount;
        setVariant(variant);
    }

    @Override
    public int getSeatCount() {
        return seatCount;
    }
}
