/*
 * Rates a player by a sliding average of the points seat 0 scored per game, over the last limit
 * games, using the base class's averaging.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * The average of the points of the last games, over a sliding window.
 */
public class AvgGamePoints extends AbstractRatingCalculator {

    private final int limit;

    public AvgGamePoints(GameVariant variant, int subtypeId, int limit, EnumSet<RatingDescriptor.Flag> flags, int minimumMatches) {
        super(variant, subtypeId, "AvgGamePoints", 0L, 0L, flags, "%.1f", "", 1);
        this.limit = limit;
        // Players with fewer matches than minimumMatches are not ranked by this rating type.
        getRatingDescriptor().setMinimumMatches(minimumMatches);
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        updateSlidingAverage(rating, contestResult.getTeamPoints(0), limit);
        return true;
    }
}
