package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * The average share, in percent, of the others who played the same deal of a game and did worse;
 * a tie counts half.
 */
public class AvgHandDuplicatePct extends AbstractRatingCalculator {

    private final int limit;

    public AvgHandDuplicatePct(GameVariant variant, int subtypeId, int limit, int minimumMatches) {
        this(variant, subtypeId, "AvgHandDuplicatePct", limit, minimumMatches);
    }

    /**
     * Protected so a subclass can keep its own name while using the same averaging.
     */
    protected AvgHandDuplicatePct(GameVariant variant, int subtypeId, String name, int limit, int minimumMatches) {
        super(variant, subtypeId, name, 0L, 0L, EnumSet.noneOf(RatingDescriptor.Flag.class), "%.1f%%", "", 1);
        this.limit = limit;
        getRatingDescriptor().setMinimumMatches(minimumMatches);
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        return updateDuplicate(rating, contestResult, opponents);
    }

    /**
     * Without others on the same deal nothing changes.
     */
    protected boolean updateDuplicate(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        if (opponents == null || opponents.isEmpty()) {
            return false;
        }
        long halves = 0;
        for (ContestResult opponent : opponents) {
            // With a signum of -1, 0 or 1, each opponent adds 0, 1 or 2 halves.
            halves += Outcome.getSignum(contestResult.getOutcome(opponent, 0)) + 1;
        }
        // Halves times 50 give percent, and a further million gives millionths. Example: two wins
        // and a tie against 3 opponents give 5 halves, and 5 * 50000000 / 3 = 83333333, which is
        // 83.3%.
        updateSlidingAverage(rating, halves * 50000000L / opponents.size(), limit);
        return true;
    }
}
