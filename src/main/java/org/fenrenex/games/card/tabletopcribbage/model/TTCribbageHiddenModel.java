/*
 * Keeps each seat's cards out of public view as one Cards collection per seat, sized from the
 * variant's seat count, and the model facade reads them by player index.
 */
package org.fenrenex.games.card.tabletopcribbage.model;

import org.fenrenex.card.Cards;
import org.fenrenex.game.model.HiddenModelImpl;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageVariant;

public class TTCribbageHiddenModel extends HiddenModelImpl
{

	private static final long serialVersionUID = 7295547958364564938L;

	private Cards[] playerCards;

	public TTCribbageHiddenModel(TTCribbageVariant variant)
	{
		playerCards = new Cards[variant.getSeatCount()];
		for (int i = 0; i < playerCards.length; i++)
		{
			playerCards[i] = new Cards();
		}
	}

	/**
	 * Takes no variant, so playerCards is not allocated here.
	 */
	public TTCribbageHiddenModel()
	{
		super();
	}

	public Cards getPlayerCards(int playerIndex)
	{
		return playerCards[playerIndex];
	}

}
