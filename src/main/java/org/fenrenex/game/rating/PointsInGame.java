/*
 * Keeps the highest points seat 0 scored in one game as the rating, and counts in the value, in
 * millionths, how many games reached that best.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * The most points scored in one game; the value counts how often that best was reached.
 */
public class PointsInGame extends AbstractRatingCalculator {

    public PointsInGame(GameVariant variant, int subtypeId) {
        super(variant, subtypeId, "PointsInGame", 0L, 0L, EnumSet.noneOf(RatingDescriptor.Flag.class), "%.0f (x%.0f)", "", 1);
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        long points = contestResult.getTeamPoints(0);
        if (points > rating.getRating()) {
            rating.setRating(points);
            // A new best restarts the count at one game, 1000000.
            rating.setValue(1000000L);
        } else if (points == rating.getRating()) {
            // Example: best 120 reached twice (value 2000000); scoring 120 again makes the value
            // 3000000, while scoring 130 would set the rating to 130 and the value to 1000000.
            rating.setValue(rating.getValue() + 1000000L);
        } else {
            // Below the best nothing changes, so false is returned.
            return false;
        }
        return true;
    }
}
