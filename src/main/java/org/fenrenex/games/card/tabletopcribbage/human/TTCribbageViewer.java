package org.fenrenex.games.card.tabletopcribbage.human;

import org.fenrenex.card.Card;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.viewer.CurrentPlayerAware;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.games.card.tabletopcribbage.move.TTCribbageMoveHandler;

public interface TTCribbageViewer extends Viewer, CurrentPlayerAware, TTCribbageMoveHandler {

	/**
	 * Receives user actions from the viewer; the controller supplies it.
	 */
	public static interface Delegate {
		/**
		 * Moves a card to a table position.
		 * 
		 * @param row the row, 0..[ROWS-1]
		 * @param col the column, 0..[COLS-1]
		 * 
		 * @return the result the successful or failed move result
		 */
		public MoveResult moveCard(int row, int col);
		
		/**
		 * Continues suspended game.
		 */
		public void resumePlay();
		
		/**
		 * Submits request to continue game.
		 */
		public void continueGame();
	}

	public void setPlayerInfo(int seat, PlayerInfo player);

	/**
	 * Sets a card on a table position.
	 */
	public void setTableCard(int row, int col, Card card);
	
	/**
	 * Sets the card on top of the card stack. Can be placeholder if 
	 * no more cards are available.
	 * 
	 * @param seat the seat to which the card is assigned to
	 * @param card the card or a placeholder
	 * @param mustMove true if the card must be placed
	 */
	public void setTopCard(int seat, Card card, boolean mustMove);
	
	/**
	 * Sets the card at a position when seat wants to turn it up. 
	 * 
	 * @param seat the seat to which the card is assigned to
	 * @param card the card
	 * @param mustMove true if the card must be placed
	 */
	public void animateTurnTopCard(int seat, Card card, boolean mustMove);

	/**
	 * Ends the match.
	 */
	public void endGame();

	/**
	 * Play will be suspended, but results can be resumed.
	 */
	void suspended();

	/**
	 * Sets the delegate that will react to viewer events.
	 */
	public void setDelegate(Delegate delegate);

	/**
	 * A new move will start, user should be able to do moves.
	 */
	public void startMove();

	/**
	 * The game has ended
	 * 
	 * @param replay true if a replay of a game will follow
	 */
	public void gameEnded(boolean replay);

}
