/*
 * Per-game contest result: each seat's points are its hand score scaled by one million, and the
 * best row score is kept for the HighestRowScore rating. Outcomes are decided by win-loss count
 * first, then by points, then by team saldo.
 */
package org.fenrenex.games.card.tabletopcribbage.rating;

import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;

public class TTCribbageGameResult extends BasicContestResult
{

	private static final long serialVersionUID = 3060572520761738187L;
	
	private int highestRowScore;

	public int getHighestRowScore()
	{
		return highestRowScore;
	}

	public TTCribbageGameResult(TTCribbageModel model)
	{
		super(model.getVariant().getSeatCount());
		int playerCount = model.getVariant().getSeatCount();
		for (int playerIndex = 0; playerIndex < playerCount; playerIndex++)
		{
			// The int hand score is widened to long by the 1000000L factor before multiplying, so
			// 29 becomes 29,000,000 without int overflow.
			long score = model.getHandScore(playerIndex) * 1000000L;
			setTeamPoints(playerIndex, score);
		}
		// Starting at 0 means a game whose row scores are all 0 or below records 0.
		highestRowScore = 0;
		for (int rowIndex = 0; rowIndex < TTCribbageRules.ROWS; rowIndex++)
		{
			highestRowScore = Math.max(highestRowScore, model.getRowScore(rowIndex));
		}

	}

	public TTCribbageGameResult()
	{
		super();
	}

	@Override
	public Outcome getOutcome(ContestResult other, int team)
	{
		Outcome outcome = getOutcomeCompareWinLossCount(other, team);

		if (outcome != Outcome.TIE)
		{
			return outcome;
		}

		outcome = getOutcomeComparePoints(other, team);

		if (outcome != Outcome.TIE)
		{
			return outcome;
		}
		else
		{
			return getOutcomeTeamSaldo(other, team);
		}
	}

	@Override
	public String toString()
	{
		// Shows only seat 0's points, divided back down by one million.
		return "" + (getTeamPoints(0) / 1000000L);
	}
}
