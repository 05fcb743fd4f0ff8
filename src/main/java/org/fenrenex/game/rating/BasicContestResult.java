package org.fenrenex.game.rating;

import java.io.Serializable;

/**
 * Points by team, with the usual ways of comparing them.
 */
public class BasicContestResult implements ContestResult, Serializable {

    private static final long serialVersionUID = -6113325926409433470L;

    private long[] teamPoints;

    public BasicContestResult(int seatCount) {
        teamPoints = new long[seatCount];
    }

    public BasicContestResult() {
    }

    public void setTeamPoints(int team, long points) {
        teamPoints[team] = points;
    }

    @Override
    public long getTeamPoints(int team) {
        return teamPoints[team];
    }

    @Override
    public Outcome getOutcome(ContestResult other, int team) {
        return getOutcomeCompareWinLossCount(other, team);
    }

    /**
     * Compares the teams the team beat less those it lost to; alone, against zero.
     */
    public Outcome getOutcomeCompareWinLossCount(ContestResult other, int team) {
        // other must be a BasicContestResult, or the cast throws ClassCastException.
        long others = other == null ? 0 : ((BasicContestResult) other).getWinLossCount(team);
        return Outcome.getOutcome(Long.compare(getWinLossCount(team), others));
    }

    /**
     * Compares the team's points with its points in the other contest; alone, a tie.
     */
    public Outcome getOutcomeComparePoints(ContestResult other, int team) {
        return other == null ? Outcome.TIE : Outcome.getOutcome(Long.compare(getTeamPoints(team), other.getTeamPoints(team)));
    }

    /**
     * Compares the team's lead over the best other team; alone, against zero.
     */
    public Outcome getOutcomeTeamSaldo(ContestResult other, int team) {
        long others = other == null ? 0 : ((BasicContestResult) other).getTeamSaldo(team);
        return Outcome.getOutcome(Long.compare(getTeamSaldo(team), others));
    }

    private long getWinLossCount(int team) {
        long count = 0;
        for (int i = 0; i < teamPoints.length; i++) {
            // Each team with fewer points adds 1, each with more adds -1, and the team itself adds
            // 0. Example: with points 10, 7, 12, team 0 gets 0.
            count += Long.signum(teamPoints[team] - teamPoints[i]);
        }
        return count;
    }

    private long getTeamSaldo(int team) {
        long best = Long.MIN_VALUE;
        for (int i = 0; i < teamPoints.length; i++) {
            if (i != team) {
                best = Math.max(best, teamPoints[i]);
            }
        }
        // Negative when another team leads. Example: 10 against a best of 12 gives -2.
        return teamPoints[team] - best;
    }
}
