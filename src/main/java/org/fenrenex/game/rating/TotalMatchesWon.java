/*
 * Counts matches won in the rating and matches played in the value, both in millionths, so 1000000
 * is one match.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * The number of matches won; the value counts the matches played.
 */
public class TotalMatchesWon extends AbstractRatingCalculator {

    public TotalMatchesWon(GameVariant variant, int subtypeId) {
        super(variant, subtypeId, "TotalMatchesWon", 0L, 0L, EnumSet.noneOf(RatingDescriptor.Flag.class), "%.0f", "", 0);
    }

    @Override
    public boolean updateRatingAfterMatch(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        // Example: after 3 wins in 5 matches the rating is 3000000 and the value 5000000; a
        // following loss raises only the value, to 6000000.
        if (contestResult.getOutcome(null, 0) == Outcome.WIN) {
            rating.setRating(rating.getRating() + 1000000L);
        }
        rating.setValue(rating.getValue() + 1000000L);
        return true;
    }
}
