/*
 * Bundles the hidden, public and per-seat private models of a table-top cribbage game behind one
 * facade. Most getters and setters forward straight to the public model, and player cards come
 * from the hidden model. Turn checks compare against the public model's current player, and the
 * variant is read from the game options. getRowCards and getColCards build fresh collections
 * holding one row or one column of the table grid.
 */
package org.fenrenex.games.card.tabletopcribbage.model;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.model.GameModelImpl;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageOptions;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageVariant;

public class TTCribbageModel
		extends
		GameModelImpl<TTCribbageHiddenModel, TTCribbagePublicModel, TTCribbagePrivateModel>
{

	private static final long serialVersionUID = -272114240774708553L;

	public TTCribbageModel(TTCribbageHiddenModel hiddenModel,
			TTCribbagePublicModel publicModel,
			TTCribbagePrivateModel[] privateModels)
	{
		super(hiddenModel, publicModel, privateModels);
	}

	public TTCribbageModel()
	{
		super();
	}

	/**
	 * Only the seat stored as current player may move, and every other index, including
	 * out-of-range ones, gets false.
	 */
	@Override
	public boolean canMove(int playerIndex)
	{
		return playerIndex == getPublicModel().getCurrentPlayer();
	}

	/**
	 * Casts the options to TTCribbageOptions, so this throws ClassCastException if the game was
	 * set up with another options type.
	 */
	public TTCribbageVariant getVariant()
	{
		return ((TTCribbageOptions) getGameOptions()).getVariant();
	}

	public int getStartingPlayer()
	{
		return getPublicModel().getStartingPlayer();
	}

	public void setStartingPlayer(int startingPlayer)
	{
		getPublicModel().setStartingPlayer(startingPlayer);
	}

	public int getCurrentPlayer()
	{
		return getPublicModel().getCurrentPlayer();
	}

	public void setCurrentPlayer(int currentPlayer)
	{
		getPublicModel().setCurrentPlayer(currentPlayer);
	}

	public Card getTableCard(int row, int col)
	{
		return getPublicModel().getTableCard(row, col);
	}

	public void setTableCard(int row, int col, Card card)
	{
		getPublicModel().setTableCard(row, col, card);
	}

	public Card getTopCard()
	{
		return getPublicModel().getTopCard();
	}

	public void setTopCard(Card topCard)
	{
		getPublicModel().setTopCard(topCard);
	}

	public int getStackSize(int playerIndex)
	{
		return getPublicModel().getStackSize(playerIndex);
	}

	public void setStackSize(int playerIndex, int stackSize)
	{
		getPublicModel().setStackSize(playerIndex, stackSize);
	}

	public int getRowScore(int row)
	{
		return getPublicModel().getRowScore(row);
	}

	public void setRowScore(int row, int score)
	{
		getPublicModel().setRowScore(row, score);
	}

	public int getColScore(int col)
	{
		return getPublicModel().getColScore(col);
	}

	public void setColScore(int col, int score)
	{
		getPublicModel().setColScore(col, score);
	}

	public int getHandScore(int playerIndex)
	{
		return getPublicModel().getHandScore(playerIndex);
	}

	public void setHandScore(int playerIndex, int score)
	{
		getPublicModel().setHandScore(playerIndex, score);
	}

	public int getMatchScore(int playerIndex)
	{
		return getPublicModel().getMatchScore(playerIndex);
	}

	public void setMatchScore(int playerIndex, int score)
	{
		getPublicModel().setMatchScore(playerIndex, score);
	}

	/**
	 * Returns the hidden model's own array element rather than a copy, so changes made through it
	 * alter that seat's cards.
	 */
	public Cards getPlayerCards(int playerIndex)
	{
		return getHiddenModel().getPlayerCards(playerIndex);
	}
	
	/**
	 * Adds every cell of the row, left to right, into a new Cards with one add per column, and
	 * empty cells are passed as null.
	 */
	public Cards getRowCards(int row)
	{
		Cards cards = new Cards();
		for (int col = 0; col < TTCribbageRules.COLS; col++)
		{
			cards.add(getTableCard(row, col));
		}
		return cards;
	}
	
	/**
	 * Works like getRowCards but walks one column top to bottom, making one add per row.
	 */
	public Cards getColCards(int col)
	{
		Cards cards = new Cards();
		for (int row = 0; row < TTCribbageRules.ROWS; row++)
		{
			cards.add(getTableCard(row, col));
		}
		return cards;
	}
}
