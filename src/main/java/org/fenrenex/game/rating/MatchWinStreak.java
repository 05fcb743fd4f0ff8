/*
 * Applies the win-streak logic to whole matches instead of single games, counting each match won
 * as one step of the run.
 */
package org.fenrenex.game.rating;

import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * The longest run of matches won; the value is the current run.
 */
public class MatchWinStreak extends GameWinStreak {

    public MatchWinStreak(GameVariant variant, int subtypeId) {
        super(variant, subtypeId, "MatchWinStreak");
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        // Game results are ignored and report no change, so only finished matches affect the
        // streak.
        return false;
    }

    @Override
    public boolean updateRatingAfterMatch(Rating rating, ContestResult contestResult, List<ContestResult> opponents) {
        return updateStreak(rating, contestResult);
    }
}
