/*
 * A move that places a card at a row and column of the tabletop cribbage table; handle passes the
 * card and position on to the game's move handler, along with the seat that moved.
 */
package org.fenrenex.games.card.tabletopcribbage.move;

import java.util.Objects;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;

/**
 * Places the top card on the table at a row and column.
 */
public class PlayCard implements Move
{

	private final Card card;

	private final int row;

	private final int col;

	public PlayCard(Card card, int row, int col)
	{
		this.card = card;
		this.row = row;
		this.col = col;
	}

	public Card getCard()
	{
		return card;
	}

	public int getRow()
	{
		return row;
	}

	public int getCol()
	{
		return col;
	}

	@Override
	public MoveResult handle(int seat, MoveHandler handler)
	{
		// Any handler that is not a TTCribbageMoveHandler throws ClassCastException.
		return ((TTCribbageMoveHandler) handler).movePlayCard(seat, card, row, col);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof PlayCard))
		{
			return false;
		}
		PlayCard other = (PlayCard) obj;
		// Cards compare by reference, so two moves are equal only when they hold the same Card
		// object and the same row and column.
		return card == other.card && row == other.row && col == other.col;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(card, row, col);
	}

	@Override
	public String toString()
	{
		return "PlayCard[" + card + " at " + row + "," + col + "]";
	}
}
