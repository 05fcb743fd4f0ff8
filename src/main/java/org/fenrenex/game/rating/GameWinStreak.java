/*
 * Tracks win streaks in millionths: the value holds the current run and the rating holds the best
 * run seen, each win adding 1000000, one game. Subclasses reuse updateStreak for other kinds of
 * contest.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * The longest run of games won; the value is the current run.
 */
public class GameWinStreak extends AbstractRatingCalculator {

    public GameWinStreak(GameVariant variant, int subtypeId) {
        this(variant, subtypeId, "GameWinStreak");
    }

    protected GameWinStreak(GameVariant variant, int subtypeId, String name) {
        super(variant, subtypeId, name, 0L, 0L, EnumSet.noneOf(RatingDescriptor.Flag.class), "%.0f (%.0f)", "", 0);
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        return updateStreak(rating, contestResult);
    }

    /**
     * A win lengthens the current run, anything else ends it.
     */
    protected boolean updateStreak(Rating rating, ContestResult contestResult) {
        if (contestResult.getOutcome(null, 0) == Outcome.WIN) {
            // Example: a current run of 2 (2000000) becomes 3000000; if the best was 2000000, the
            // rating rises to 3000000 as well.
            rating.setValue(rating.getValue() + 1000000L);
            rating.setRating(Math.max(rating.getRating(), rating.getValue()));
        } else {
            // A loss or tie resets only the current run; the best run kept in the rating stays.
            rating.setValue(0L);
        }
        return true;
    }
}
