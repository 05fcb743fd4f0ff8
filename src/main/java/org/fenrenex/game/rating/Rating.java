/*
 * Holds one user's rating of one rating type as two mutable longs, rating and value, which
 * calculators set and whose meaning depends on the calculator; counts are stored in millionths, so
 * 1000000 stands for one. The ids are fixed at construction.
 */
package org.fenrenex.game.rating;

import java.io.Serializable;

/**
 * A user's rating of one rating type: the rating and a second value, both in millionths.
 */
public class Rating implements Serializable {

    private static final long serialVersionUID = -2474066473826926463L;

    /**
     * RatingManager always passes zero here, both for new ratings and for ones it loads.
     */
    private final int ratingId;

    private final int userId;

    /**
     * Key of this rating in RatingManager's map and in its saved file.
     */
    private final long ratingTypeId;

    private long rating;

    private long value;

    public Rating(int ratingId, int userId, long ratingTypeId) {
        this.ratingId = ratingId;
        this.userId = userId;
        this.ratingTypeId = ratingTypeId;
    }

    public int getRatingId() {
        return ratingId;
    }

    public int getUserId() {
        return userId;
    }

    public long getRatingTypeId() {
        return ratingTypeId;
    }

    public long getRating() {
        return rating;
    }

    public void setRating(long rating) {
        this.rating = rating;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Rating[user=" + userId + ", type=" + ratingTypeId + ", rating=" + rating + ", value=" + value + "]";
    }
}
