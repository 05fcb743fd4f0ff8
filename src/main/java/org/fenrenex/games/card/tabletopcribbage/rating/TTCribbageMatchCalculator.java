/*
 * Turns a finished model into a match result by wrapping it in TTCribbageMatchResult, which reads
 * each seat's match score.
 */
package org.fenrenex.games.card.tabletopcribbage.rating;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ResultCalculator;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;

public class TTCribbageMatchCalculator implements ResultCalculator<TTCribbageModel>
{

	@Override
	public ContestResult calculateResult(TTCribbageModel model)
	{
		return new TTCribbageMatchResult(model);
	}
}
