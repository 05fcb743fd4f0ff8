/*
 * Holds the state every seat can see: who started and whose turn it is, the top card, each seat's
 * stack size, a ROWS by COLS grid of placed cards, and scores per row, column, hand and match.
 * Array sizes come from the variant's seat count and the rules' grid size. Each accessor indexes
 * straight into these arrays, so an out-of-range index throws ArrayIndexOutOfBoundsException.
 * toString renders the turn data and the grid as text.
 */
package org.fenrenex.games.card.tabletopcribbage.model;

import org.fenrenex.card.Card;
import org.fenrenex.game.model.PublicModelImpl;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageVariant;

public class TTCribbagePublicModel extends PublicModelImpl
{

	private static final long serialVersionUID = 5900168731763270026L;

	private int startingPlayer;

	private int currentPlayer;

	private Card topCard;

	private int[] stackSize;

	/**
	 * A null cell means no card has been placed there yet, and toString prints such a cell as two
	 * dots.
	 */
	private Card[][] tableCards;

	private int[] rowScores;

	private int[] colScores;

	private int[] handScores;

	private int[] matchScores;

	/**
	 * Allocates every array filled with zeros or nulls, giving one slot per seat to the
	 * seat-indexed arrays and the grid's dimensions to the others.
	 */
	public TTCribbagePublicModel(TTCribbageVariant variant)
	{
		super();
		stackSize = new int[variant.getSeatCount()];
		tableCards = new Card[TTCribbageRules.ROWS][TTCribbageRules.COLS];
		rowScores = new int[TTCribbageRules.ROWS];
		colScores = new int[TTCribbageRules.COLS];
		handScores = new int[variant.getSeatCount()];
		matchScores = new int[variant.getSeatCount()];
	}

	/**
	 * Leaves every array unallocated, so the indexed accessors need these fields filled before
	 * use.
	 */
	public TTCribbagePublicModel()
	{
		super();
	}

	public int getStartingPlayer()
	{
		return startingPlayer;
	}

	public void setStartingPlayer(int startingPlayer)
	{
		this.startingPlayer = startingPlayer;
	}

	public int getCurrentPlayer()
	{
		return currentPlayer;
	}

	public void setCurrentPlayer(int currentPlayer)
	{
		this.currentPlayer = currentPlayer;
	}

	public Card getTableCard(int row, int col)
	{
		return tableCards[row][col];
	}

	public void setTableCard(int row, int col, Card card)
	{
		tableCards[row][col] = card;
	}

	public Card getTopCard()
	{
		return topCard;
	}

	public void setTopCard(Card topCard)
	{
		this.topCard = topCard;
	}

	public int getStackSize(int playerIndex)
	{
		return stackSize[playerIndex];
	}

	public void setStackSize(int playerIndex, int stackSize)
	{
		this.stackSize[playerIndex] = stackSize;
	}

	public int getRowScore(int row)
	{
		return rowScores[row];
	}

	public void setRowScore(int row, int rowScore)
	{
		this.rowScores[row] = rowScore;
	}

	public int getColScore(int col)
	{
		return colScores[col];
	}

	public void setColScore(int col, int colScore)
	{
		this.colScores[col] = colScore;
	}

	public int getHandScore(int playerIndex)
	{
		return handScores[playerIndex];
	}

	public void setHandScore(int playerIndex, int handScore)
	{
		this.handScores[playerIndex] = handScore;
	}

	public int getMatchScore(int playerIndex)
	{
		return matchScores[playerIndex];
	}

	public void setMatchScore(int playerIndex, int matchScore)
	{
		this.matchScores[playerIndex] = matchScore;
	}

	/**
	 * Example: with a 2 by 2 grid holding one card X at row 0, column 0, the grid part reads "X ..
	 * " then a newline, then ".. .. " then a newline, because each cell is followed by a space and
	 * each row by a newline.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("starter=");
		builder.append(startingPlayer);
		builder.append(", current=");
		builder.append(currentPlayer);
		builder.append(", table:\n");

		for (int row = 0; row < TTCribbageRules.ROWS; row++)
		{
			for (int col = 0; col < TTCribbageRules.COLS; col++)
			{
				Card card = tableCards[row][col];
				if (card == null)
				{
					builder.append("..");
				}
				else
				{
					builder.append(card.toString());
				}
				builder.append(" ");
			}

			builder.append("\n");
		}
		return builder.toString();
	}
}
