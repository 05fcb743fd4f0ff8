/*
 * Checks TTCribbageRules: hand scoring on cards given as text, and the failure that movePlayCard
 * returns for each kind of illegal placement.
 */
package org.fenrenex.games.card.tabletopcribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.test.GeneratedTest;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

public class TTCribbageRulesTest {

	/**
	 * Cards are space-separated short codes, such as "5H TS".
	 */
	private static int score(String hand) {
		Cards cards = new Cards();
		for (String card : hand.split(" ")) {
			cards.add(Card.stringToCard(card));
		}
		return TTCribbageRules.calcScore(cards);
	}

	@Test
	public void scoresFifteensPairsRunsAndFlushes() {
		assertEquals(2, score("5H TS"));
		assertEquals(2, score("2H 2S"));
		assertEquals(12, score("7H 7S 7D 7C"));
		assertEquals(3, score("AH 2S 3D"));
		assertEquals(4, score("AH 2S 3D 4C"));
		// a run of five whose cards also add up to fifteen
		assertEquals(7, score("AH 2S 3D 4C 5H"));
		// two runs of three, a pair and two fifteens
		assertEquals(12, score("4H 5S 5D 6C"));
		// two runs of four, a pair and three fifteens
		assertEquals(16, score("3H 4S 5D 6C 6H"));
		// 13 in all and no run, since a king and an ace are not consecutive here.
		assertEquals(0, score("KH AS 2D"));
		// All even values, so no set can add to fifteen: the 5 is the flush alone.
		assertEquals(5, score("2H 4H 6H 8H QH"));
		assertEquals(0, score("2H 4H 6H 8H QS"));
		// Four cards of a suit score nothing; only a five-card flush counts.
		assertEquals(0, score("2H 4H 6H 8H"));
	}

	@Test
	public void refusesWrongSeatTakenCellNoNeighbourAndOtherCard() {
		TTCribbageConfig config = new TTCribbageConfig(new SoftwareVersion("1.0.0"));
		GeneratedTest test = new GeneratedTest(config);
		test.prepareTest(new PlayerInfo[] { new PlayerInfo("@Randy", true), new PlayerInfo("@Randy", true) },
				config.createOptions(TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_EASY), new GameSeed("3"));
		TTCribbageModel model = (TTCribbageModel) test.getModel();
		TTCribbageRules rules = new TTCribbageRules(model);
		Card top = model.getTopCard();
		// The centre cell is already filled when the game starts, so it gives a card that is not
		// the top one.
		Card other = model.getTableCard(2, 2);
		// Seat 0 moves first.
		assertEquals(new MoveFailed("not the current player"), rules.movePlayCard(1, top, 1, 1));
		assertEquals(new MoveFailed("position already taken"), rules.movePlayCard(0, top, 2, 2));
		assertEquals(new MoveFailed("no adjacent cards"), rules.movePlayCard(0, top, 0, 0));
		assertEquals(new MoveFailed("not the top card: " + other), rules.movePlayCard(0, other, 1, 1));
		// Rows run from 0 to 4, so 5 is out of range.
		assertEquals(new MoveFailed("illegal row: 5"), rules.movePlayCard(0, top, 5, 1));
		assertEquals(MoveResult.SUCCESS, rules.movePlayCard(0, top, 1, 1));
		// Seat 0 and the same card are accepted again, so calling movePlayCard on its own neither
		// passes the turn nor changes the top card.
		assertTrue(rules.movePlayCard(0, top, 3, 3).isSuccessful());
	}
}
