package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.GameVariantUtil;
import org.fenrenex.match.MatchResult;

/**
 *
 * A minimal base implementation with a {@link RatingDescriptor} and a
 * sliding-window average calculation utility.
 */
public abstract class AbstractRatingCalculator implements RatingCalculator {

    private final RatingDescriptor descriptor;

    public AbstractRatingCalculator(GameVariant gameVariant, int subtypeId, String name, long initialRating, long initialValue, EnumSet<RatingDescriptor.Flag> flags, String fullDescription, String shortName, int precision) {
        // The rating type id combines the variant id with subtypeId, so each subtype of a variant
        // is tracked as its own rating.
        long ratingTypeId = GameVariantUtil.getRatingId(gameVariant.getVariantId(), subtypeId);
        descriptor = new RatingDescriptor(ratingTypeId, gameVariant.toString(), name, initialRating, initialValue, flags, fullDescription, shortName, precision);
    }

    @Override
    public RatingDescriptor getRatingDescriptor() {
        return descriptor;
    }

    /**
     * Calculates a rating and updates both, the rating and value.
     * <p>
     * Increases the internal value by 10^6.
     *
     * @param rating to be updated
     * @param score the new rating value
     * @param limit the sliding window
     */
    public static void updateSlidingAverage(Rating rating, long score, int limit) {
        updateSlidingAverage(rating, score, limit, 1);
    }

    /**
     * Calculates a rating and updates the rating.
     * <p>
     * Increases the internal rating value by weight * 10^6.
     *
     * @param rating to be updated
     * @param score the new rating value
     * @param limit the sliding window
     * @param weight the weight
     */
    public static void updateSlidingAverage(Rating rating, long score, int limit, int weight) {
        long oldRating = rating.getRating();
        // The value field holds the number of averaged results scaled by 1000000. Example: 3000000
        // means three results.
        long oldValue = rating.getValue();

        // Integer division drops any fraction of the count. A value of 3500000 counts as 3.
        long newRating = calcSlidingAverage(oldRating, score, oldValue / 1000000, limit, weight);

        rating.setRating(newRating);
        // The long literal keeps weight * 1000000 in long arithmetic, so a large weight cannot
        // overflow int.
        rating.setValue(oldValue + weight * 1000000L);
    }

    /**
     * Calculates a new rating value using a sliding window average.
     * <p>
     * Returns the old rating unchanged if weight is zero.
     *
     * @param oldRating the old rating value
     * @param score the new rating value
     * @param count the number of values averaged so far
     * @param limit the sliding window
     * @param weight the weight
     *
     * @return the new rating
     */
    public static long calcSlidingAverage(long oldRating, long score, long count, int limit, int weight) {
        if (weight == 0) {
            // Nothing to do
            return oldRating;
        }

        // Example while the window fills: old 1000, count 2, score 1600, weight 1 gives (2000 +
        // 1600) / 3 = 1200. With count 0 the result is simply the score.
        if (count < limit) {
            // plain weighted average while the window is not yet filled
            oldRating = (oldRating * count + score * weight) / (count + weight);
        } else {
            // oldRating + (score - oldRating) * (weight / (limit + weight))
            oldRating = (oldRating * limit + score * weight) / (limit + weight);
        }

        return oldRating;
    }

    @Override
    public boolean updateRatingAfterForfeit(Rating rating, List<MatchResult> matchResults) {
        // By default ratings are left unchanged and false is returned.
        return false;
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        return false;
    }

    @Override
    public boolean updateRatingAfterMatch(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        return false;
    }

}
