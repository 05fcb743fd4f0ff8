/*
 * Plays whole two-robot matches of the medium twelve-card variant through GeneratedTest and the
 * config's robot register, and checks them through lifecycle events. Each game must take 24 moves,
 * seat 0's hand score must equal the summed scores of the five rows and seat 1's the five columns,
 * games must alternate their starting seat, and the match must end with a score of at least 121.
 * Other tests check that a seed replays the same match, that seat-prefixed JSON moves are played
 * or refused, and that the model's JSON keeps its seed and cards.
 */
package org.fenrenex.games.card.tabletopcribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.game.robot.RobotDescriptor;
import org.fenrenex.game.robot.RobotRegister;
import org.fenrenex.game.test.GeneratedTest;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.json.JSonMapper;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

/**
 * Whole matches of two robots, through the config, its factory and the game controller.
 */
public class TTCribbageMatchTest {

	/**
	 * One config is shared by all tests; it supplies options, the robot register and the game
	 * descriptor.
	 */
	private static final TTCribbageConfig CONFIG = new TTCribbageConfig(new SoftwareVersion("1.0.0"));

	/**
	 * With start false the game is only prepared, so a caller can subscribe listeners before
	 * startTest fires the first game's events.
	 */
	private static GeneratedTest prepare(String seed, boolean start) {
		GeneratedTest test = new GeneratedTest(CONFIG);
		PlayerInfo[] players = { new PlayerInfo("@Tabatha", true), new PlayerInfo("@Randy", true) };
		TTCribbageOptions options = (TTCribbageOptions) CONFIG.createOptions(TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_MEDIUM);
		test.prepareTest(players, options, new GameSeed(seed), start);
		return test;
	}

	/**
	 * Plays one match with the config's robots and gives each game's two hand scores.
	 */
	private static List<String> playMatch(String seed) {
		// Not started yet, so the listener below also hears the first gameStarted.
		GeneratedTest test = prepare(seed, false);
		TTCribbageModel model = (TTCribbageModel) test.getModel();
		RobotRegister<TTCribbageModel> register = (RobotRegister<TTCribbageModel>) CONFIG.createRobotRegister();
		// Each robot views the same model from its own seat, so robots[seat] answers for whoever
		// is to move.
		Robot[] robots = { (Robot) register.getFactory(new RobotDescriptor("@Tabatha")).createViewer(model, 0, null),
				(Robot) register.getFactory(new RobotDescriptor("@Randy")).createViewer(model, 1, null) };
		List<String> games = new ArrayList<>();
		List<Integer> starters = new ArrayList<>();
		// One-element arrays let the anonymous listener update values that the enclosing method
		// reads, since captured locals must be effectively final.
		int[] placements = new int[1];
		boolean[] matchOver = new boolean[1];
		model.getPublicModel().subscribeLifecycleListener(new LifecycleAdapter() {
			@Override
			protected void gameStarted() {
				// Records the seat to move first in each game, for the alternation check after the
				// match.
				starters.add(model.getCurrentPlayer());
				placements[0] = 0;
			}

			@Override
			protected void moveEnded() {
				placements[0]++;
			}

			@Override
			protected void gameEnded() {
				// Every game takes exactly 24 moves, counted by moveEnded since the last
				// gameStarted reset.
				assertEquals(24, placements[0]);
				int rows = 0;
				int cols = 0;
				// Rows score for seat 0 and columns for seat 1; a board whose rows total 10 and
				// columns 8 adds "10:8".
				for (int i = 0; i < 5; i++) {
					rows += TTCribbageRules.calcScore(model.getRowCards(i));
					cols += TTCribbageRules.calcScore(model.getColCards(i));
				}
				assertEquals(rows, model.getHandScore(0));
				assertEquals(cols, model.getHandScore(1));
				games.add(rows + ":" + cols);
			}

			@Override
			protected void matchEnded() {
				matchOver[0] = true;
				assertTrue(Math.max(model.getMatchScore(0), model.getMatchScore(1)) >= 121);
			}
		});
		test.startTest();
		// Drives the match move by move until the matchEnded event sets the flag.
		while (!matchOver[0]) {
			int seat = model.getCurrentPlayer();
			// Tabatha's move is checked against the test's own Tabatha; Randy draws from the seat's
			// generator, which the two Randys share.
			test.executeMove(seat, robots[seat].getMove(), seat == 0);
		}
		// All games but the last recorded one must start with seat game % 2: 0, 1, 0 and so on.
		for (int game = 0; game < starters.size() - 1; game++) {
			assertEquals(game % 2, (int) starters.get(game));
		}
		assertTrue(games.size() >= 2);
		return games;
	}

	@Test
	public void seededMatchPlaysGamesUntil121AndRepeats() {
		// A second run with the same seed must give the same per-game scores in the same order.
		List<String> first = playMatch("42");
		assertEquals(first, playMatch("42"));
	}

	@Test
	public void movesInSeatJsonFormArePlayedOrAnsweredWithTheirFailure() {
		// Started at once, so the model already has a top card to play.
		GeneratedTest test = prepare("7", true);
		TTCribbageModel model = (TTCribbageModel) test.getModel();
		String top = model.getTopCard().toString();
		// A move string is the seat, a colon and the move's JSON with its type name.
		test.executeMoves("0:{\"@type\":\"move.PlayCard\",\"card\":\"" + top + "\",\"row\":1,\"col\":2}");
		assertEquals(top, String.valueOf(model.getTableCard(1, 2)));
		assertEquals(1, model.getCurrentPlayer());
		String next = model.getTopCard().toString();
		// The cell just filled is tried again; the MoveFailed that follows is the answer this move
		// is expected to get, and the turn stays with seat 1.
		test.executeMoves("1:{\"@type\":\"move.PlayCard\",\"card\":\"" + next + "\",\"row\":1,\"col\":2} "
				+ "{\"@type\":\"org.fenrenex.game.move.MoveFailed\",\"reason\":\"position already taken\"}");
		assertEquals(1, model.getCurrentPlayer());
	}

	@Test
	public void modelWrittenAsJsonKeepsItsSeeds() {
		GeneratedTest test = prepare("5,6,7", true);
		String json = new JSonMapper().toJSon(test.getModel());
		// A seed of several comma-separated values is read back from the JSON unchanged.
		assertEquals("5,6,7", GeneratedTest.extractSeed(json));
		// This mapper is given the game's Java package; its output is parsed back into a separate
		// model.
		TTCribbageModel copy = (TTCribbageModel) test.parseModel(new JSonMapper(CONFIG.getGameDescriptor().getJavaPackage()).toJSon(test.getModel()));
		TTCribbageModel model = (TTCribbageModel) test.getModel();
		// Compared by identity: parsing must give back the very same Card object, not only an
		// equal one.
		assertTrue(copy.getTopCard() == model.getTopCard());
		assertEquals(model.getPlayerCards(1), copy.getPlayerCards(1));
		assertEquals(model.getVariant(), copy.getVariant());
	}
}
