package org.fenrenex.game.rating;

import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * The average share, in percent, of the others who played the same deals of a match and did
 * worse; a tie counts half.
 */
public class AvgMatchDuplicatePct extends AvgHandDuplicatePct {

    public AvgMatchDuplicatePct(GameVariant variant, int subtypeId, int limit, int minimumMatches) {
        super(variant, subtypeId, "AvgMatchDuplicatePct", limit, minimumMatches);
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        // Single games are ignored; only whole matches count.
        return false;
    }

    @Override
    public boolean updateRatingAfterMatch(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        // The same share as per game, taken from match results on the same deals.
        return updateDuplicate(rating, contestResult, opponents);
    }
}
