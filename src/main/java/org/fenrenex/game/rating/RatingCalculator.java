package org.fenrenex.game.rating;

import java.util.List;

import org.fenrenex.match.MatchResult;

/**
 * Updates one rating type of the player at seat 0 from the results of games and matches; each
 * update method tells whether the rating changed.
 */
public interface RatingCalculator {

    RatingDescriptor getRatingDescriptor();

    boolean updateRatingAfterForfeit(Rating rating, List<MatchResult> matchResults);

    /**
     * @param contestResult the game's result
     * @param opponents the results that others got in the same deal, if any
     */
    boolean updateRatingAfterGame(Rating rating, ContestResult contestResult, List<ContestResult> opponents);

    /**
     * RatingManager counts the match only after every calculator has run.
     */
    boolean updateRatingAfterMatch(Rating rating, ContestResult contestResult, List<ContestResult> opponents);
}
