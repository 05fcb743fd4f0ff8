/*
 * Match-level contest result that stores each seat's match score, scaled by one million, as its
 * points and decides the outcome on win-loss count alone.
 */
package org.fenrenex.games.card.tabletopcribbage.rating;

import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;

public class TTCribbageMatchResult extends BasicContestResult
{

	private static final long serialVersionUID = 3293846829334573364L;

	public TTCribbageMatchResult(TTCribbageModel model)
	{
		super(model.getVariant().getSeatCount());
		int playerCount = model.getVariant().getSeatCount();
		for (int playerIndex = 0; playerIndex < playerCount; playerIndex++)
		{
			long score = model.getMatchScore(playerIndex) * 1000000L;
			setTeamPoints(playerIndex, score);
		}

	}

	public TTCribbageMatchResult()
	{
		super();
	}

	@Override
	public Outcome getOutcome(ContestResult other, int team)
	{
		return getOutcomeCompareWinLossCount(other, team);
	}

	@Override
	public String toString()
	{
		// Prints the seat 0 and seat 1 scores unscaled, for example "3 - 1"; because it reads seat
		// 1, at least two seats are required.
		return (getTeamPoints(0) / 1000000L) + " - " + (getTeamPoints(1) / 1000000L);
	}
}
