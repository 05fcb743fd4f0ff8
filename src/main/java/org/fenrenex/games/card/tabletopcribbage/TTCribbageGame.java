package org.fenrenex.games.card.tabletopcribbage;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.AbstractGame;
import org.fenrenex.game.Rules;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.games.card.tabletopcribbage.move.TTCribbageMoveHandler;

/**
 * This represents the game logic, and it controls the state of the game, in the {@link TTCribbageModel} as well as interaction between the different
 * players.
 */
public class TTCribbageGame extends AbstractGame<TTCribbageModel> implements TTCribbageMoveHandler {

	private final TTCribbageRules rules;

	public TTCribbageGame(TTCribbageModel model) {
		super(model);
		rules = new TTCribbageRules(model);
	}

	@Override
	public Rules getRules() {
		return rules;
	}

	public int getSeatCount() {
		return getModel().getSeatCount();
	}

	@Override
	protected void matchStarted() {

		// Initialize game related stuff
		TTCribbageModel model = getModel();
		int seatCount = getSeatCount();

		// set match score to zero
		for (int seat = 0; seat < seatCount; seat++) {
			// Match scores are reset here because gameEnded only adds to them.
			model.setMatchScore(seat, 0);
		}
		/*
		 * Player 0 starts the first game of the match; the starting player
		 * rotates every game.
		 */
		model.setStartingPlayer(0);
	}

	@Override
	protected void gameStarted() {
		TTCribbageModel model = getModel();

		// fill the deck
		Cards cards = new Cards();
		cards.addAll(Cards.orderedDeck());
		// Shuffling with the hidden model's generator lets a seed repeat the whole deal.
		cards.shuffle(model.getHiddenModel().getRandomGenerator());
		
		int cardCount = model.getVariant().getCardCount();
		int seatCount = getSeatCount(); 

		// Deal cards
		for (int seat = 0; seat < seatCount; seat++) {
			model.setHandScore(seat, 0);
			Cards playerCards = model.getPlayerCards(seat);
			playerCards.clear();
			for (int i = 0; i < cardCount; i++) {
				playerCards.add(cards.dealCard());
			}
			// Stack size is kept as its own value so others can see it without reading private
			// cards.
			model.setStackSize(seat, playerCards.size());
		}
		
		// No top card drawn yet
		model.setTopCard(null);
		
		// Set all table cards to null
		for (int row = 0; row < TTCribbageRules.ROWS; row++) {
			for (int col = 0; col < TTCribbageRules.COLS; col++) {
				// The table is a fixed 5 by 5 grid.
				model.setTableCard(row, col, null);
			}
		}
		
		// Clear row and col score
		for (int row = 0; row < TTCribbageRules.ROWS; row++) {
			model.setRowScore(row, 0);
		}
		for (int col = 0; col < TTCribbageRules.COLS; col++) {
			model.setColScore(col, 0);
		}
		
		// Place first card
		model.setTableCard(2, 2, cards.dealCard());
		
		/*
		 * The starting player should start. If it is the first game of the
		 * match it is set to seat 0, otherwise getStartingPlayer was moved on
		 * to the next seat at the end of the previous game.
		 */
		int startingPlayer = model.getStartingPlayer();
		model.setCurrentPlayer(startingPlayer);
	}

	@Override
	protected void turnStarted() {
		// The current player draws the top card of their stack
		TTCribbageModel model = getModel();
		Cards playerCard = model.getPlayerCards(model.getCurrentPlayer());
		// Takes the last card of the stack; an empty stack would throw, so the game ends before a
		// turn begins with no cards.
		model.setTopCard(playerCard.remove(playerCard.size() - 1));
	}

	@Override
	protected void gameEnded() {
		updateHandScores();
		
		// add game points to match score
		TTCribbageModel model = getModel();
		int seatCount = getSeatCount();
		for (int seat = 0; seat < seatCount; seat++) {
			int gameScore = model.getHandScore(seat);
			// Update match score, to allow graphics to show match score without remembering previous scores 
			int newMatchScore = model.getMatchScore(seat) + gameScore;
			model.setMatchScore(seat, newMatchScore);
			// Every seat's score is added before the check, and endMatch may be reached more than
			// once when both pass 121.
			if (newMatchScore >= TTCribbageRules.MATCH_POINTS) {
				endMatch(); 	// Match ends when a player has 121 points or more 
			}
		}
		
		// The next seat starts the next game
		int startingPlayer = (model.getStartingPlayer() + 1) % seatCount;
		model.setStartingPlayer(startingPlayer);
	}

	/**
	 * Seat 0 scores the rows and seat 1 the columns, so this only holds for two seats.
	 */
	private void updateHandScores() {
		TTCribbageModel model = getModel();
		
		// Calculate score for each row
		int handScore = 0;
		for (int row = 0; row < TTCribbageRules.ROWS; ++row) {
			int rowScore = TTCribbageRules.calcScore(model.getRowCards(row));
			model.setRowScore(row, rowScore);
			handScore += rowScore;
		}

		// Add row score
		model.setHandScore(0, handScore);

		// Calculate score for each col
		handScore = 0;
		for (int col = 0; col < TTCribbageRules.COLS; ++col) {
			int colScore = TTCribbageRules.calcScore(model.getColCards(col));
			model.setColScore(col, colScore);
			handScore += colScore; 
		}

		// Add col score
		model.setHandScore(1, handScore);
	}
	
	@Override
	public MoveResult movePlayCard(int seat, Card card, int row, int col) {
		// Get current game state
		TTCribbageModel gameModel = getModel();
		// The card is placed as given; this method does not check that the cell is empty or that
		// the card is the top card.
		gameModel.setTableCard(row, col, card);
		gameModel.setStackSize(seat, gameModel.getPlayerCards(seat).size());
		
		/*
		 * Once a player has made the move, the next player is calculated and the
		 * proper information is set.
		 */
		int seatCount = getSeatCount();
		int nextPlayer = (gameModel.getCurrentPlayer() + 1) % seatCount;
		// Scores are redone after every card so the displayed hand scores stay current.
		updateHandScores();
		
		// The game ends when the next player has nothing to draw, so with equal stacks both
		// players place every card.
		if (gameModel.getPlayerCards(nextPlayer).isEmpty()) {
			// If the next player does not have any cards, then the game is over
			endGame();
		} else {
			// Next player is ready to make a move
			gameModel.setCurrentPlayer(nextPlayer);
			endTurn();
		}
		return MoveResult.SUCCESS;
	}
}
