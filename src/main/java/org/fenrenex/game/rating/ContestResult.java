package org.fenrenex.game.rating;

/**
 * The result of a game or a match, by team (a team is a seat here).
 */
public interface ContestResult {

    /**
     * Team 0 is the seat whose rating RatingCalculator updates.
     */
    long getTeamPoints(int team);

    /**
     * The team's outcome, within this contest when other is null, else against the same team's
     * result in the other contest (the same deal played by others).
     */
    Outcome getOutcome(ContestResult other, int team);
}
