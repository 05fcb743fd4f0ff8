/*
 * Rating calculator that tracks a player's best single-row score and how many games reached it.
 * Both the stored best and the count are scaled by one million, and updateRatingAfterGame compares
 * the game's highest row score against that stored best.
 */
package org.fenrenex.games.card.tabletopcribbage.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.rating.AbstractRatingCalculator;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;

public class HighestRowScore extends AbstractRatingCalculator
{
	public HighestRowScore(GameVariant variant, int subtypeId)
	{
		super(variant, subtypeId, "HighestRowScore", 0L, 0L, EnumSet.noneOf(RatingDescriptor.Flag.class), "%.0f (x%.0f)", "", 1);
	}
	
	@Override
	public boolean updateRatingAfterGame(Rating rating, ContestResult gameResult, List<ContestResult> contestResults)
	{
		// Example: a highest row score of 12 becomes 12,000,000. If the stored rating is also
		// 12,000,000, the count grows by 1,000,000. A lower score changes nothing and returns
		// false.
		long result = 1000000L * ((TTCribbageGameResult) gameResult).getHighestRowScore();
		long currentRating = rating.getRating();
		// A new best replaces the rating and resets the count to 1, scaled like the ties below.
		if (result > currentRating) {
			rating.setRating(result);
			rating.setValue(1000000L);
			return true;
		} else if (result == currentRating) {
			rating.setValue(rating.getValue() + 1000000L);
			return true;
		} else {
			return false;
		}
	}
}
