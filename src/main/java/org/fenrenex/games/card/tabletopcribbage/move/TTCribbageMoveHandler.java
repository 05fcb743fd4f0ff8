/*
 * Declares the game's one move: a player placing a card on the table at a given row and column.
 */
package org.fenrenex.games.card.tabletopcribbage.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;

public interface TTCribbageMoveHandler extends MoveHandler
{
	
	public MoveResult movePlayCard(int playerIndex, Card card, int rowIndex, int colIndex);

}
