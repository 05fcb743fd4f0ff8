package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.Set;

import org.fenrenex.game.GameVariantUtil;

/**
 * Describes a rating type: its name, initial values, order and how it is shown.
 */
public class RatingDescriptor {

    public enum Flag {
        /** Lower ratings rank higher. */
        RATING_ASCENDING,
        /** Among equal ratings, lower values rank higher. */
        VALUE_ASCENDING,
        /** A negative rating means none yet. */
        POSITIVE
    }

    private final long ratingTypeId;

    private final String variantName;

    private final String name;

    /**
     * What a user starts with before the first update, in millionths.
     */
    private final long initialRating;

    private final long initialValue;

    /**
     * Stored as given, not copied. getFlags returns this same set, so changing it changes the
     * descriptor.
     */
    private final EnumSet<Flag> flags;

    private final String format;

    private final String shortName;

    private final int precision;

    /**
     * Not final: calculators set it after construction. It is 0 until then.
     */
    private int minimumMatches;

    /**
     * @param format the String.format pattern that shows the rating and the value, in that order
     */
    public RatingDescriptor(long ratingTypeId, String variantName, String name, long initialRating, long initialValue,
            EnumSet<Flag> flags, String format, String shortName, int precision) {
        this.ratingTypeId = ratingTypeId;
        this.variantName = variantName;
        this.name = name;
        this.initialRating = initialRating;
        this.initialValue = initialValue;
        this.flags = flags;
        this.format = format;
        this.shortName = shortName;
        this.precision = precision;
    }

    public long getRatingTypeId() {
        return ratingTypeId;
    }

    public long getVariantId() {
        // Derived from the rating type id, so it always agrees with it.
        return GameVariantUtil.getVariantId(ratingTypeId);
    }

    public String getVariantName() {
        return variantName;
    }

    public String getName() {
        return name;
    }

    public long getInitialRating() {
        return initialRating;
    }

    public long getInitialValue() {
        return initialValue;
    }

    public Set<Flag> getFlags() {
        return flags;
    }

    public boolean isFlagSet(Flag flag) {
        return flags.contains(flag);
    }

    public String getFormat() {
        return format;
    }

    /**
     * The matches a user must have played before being ranked.
     */
    public int getMinimumMatches() {
        return minimumMatches;
    }

    public void setMinimumMatches(int minimumMatches) {
        this.minimumMatches = minimumMatches;
    }
}
