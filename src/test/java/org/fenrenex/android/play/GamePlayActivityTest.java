/*
 * Plays the offline game by touch and checks what the table view shows against the model behind
 * it. Before each test, start() launches offline mode and keeps the table view and the model. Each
 * test then acts through Play's drag and touch helpers and reads the table's private sprite arrays
 * and score fields by reflection. The cases are the opening layout, hint shading while a card is
 * held, the robot's reply, a refused drop that springs back, and a full game followed by continue.
 */
package org.fenrenex.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.games.tabletopcribbage.TTCribbageTable;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as a player uses it: the login choice, then a game on the table by touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayActivityTest {

	/**
	 * These three fields are set afresh by start() before each test.
	 */
	private GamePlayActivity activity;

	private TTCribbageTable table;

	private TTCribbageModel model;

	@Before
	public void start() {
		activity = Play.startOffline();
		table = (TTCribbageTable) activity.getViewer().getView();
		model = (TTCribbageModel) activity.getLocalGame().getModel();
	}

	@Test
	public void offlineShowsTheTableWithCentreCardTopCardAndNames() {
		CardSprite[][] tableCards = Play.field(table, "tableCards");
		// Cell (2, 2) is the centre, which holds a card from the start and shows it enabled.
		assertTrue(tableCards[2][2].isEnabled());
		assertTrue(tableCards[2][2].getCard() == model.getTableCard(2, 2));
		assertTrue(Play.topCard(table).getCard() == model.getTopCard());
		assertTrue(Play.topCard(table).isDraggable());
		// A width over 20 pixels shows that each name label has laid out some text.
		for (Object label : (Object[]) Play.field(table, "nameLabel")) {
			assertTrue(((org.fenrenex.android.sprite.Sprite) label).getWidth() > 20);
		}
	}

	@Test
	public void draggingPlacesTheCardWithHintsAndTheRobotAnswers() {
		Card card = model.getTopCard();
		// Holding the card over row 1, column 2 without releasing shades that row and column with
		// the scores they would get.
		Play.drag(table, 1, 2, false);
		assertEquals(1, (int) Play.<Integer>field(table, "shadedRow"));
		assertEquals(2, (int) Play.<Integer>field(table, "shadedCol"));
		assertTrue((int) Play.<Integer>field(table, "shadedRowScore") >= 0);
		assertTrue((int) Play.<Integer>field(table, "shadedColScore") >= 0);
		// Releasing over the same spot completes the placement in the model.
		Play.touch(table, MotionEvent.ACTION_UP, ((CardSprite[][]) Play.field(table, "tableSpots"))[1][2].getCenter());
		assertTrue(model.getTableCard(1, 2) == card);
		// The robot's answer runs during idle.
		Play.idle();
		int placed = 0;
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				placed += model.getTableCard(row, col) == null ? 0 : 1;
			}
		}
		// Three cards are on the table: the centre card, the player's card and the robot's card.
		// The turn is back with seat 0.
		assertEquals(3, placed);
		assertEquals(0, model.getCurrentPlayer());
		assertTrue(((CardSprite[][]) Play.field(table, "tableCards"))[1][2].getCard() == card);
	}

	@Test
	public void illegalDropSpringsBack() {
		CardSprite topCard = Play.topCard(table);
		Point origin = topCard.getOrigin();
		// The test relies on the rules refusing the first card at corner (0, 0).
		Play.drag(table, 0, 0, true);
		Play.idle();
		assertEquals(null, model.getTableCard(0, 0));
		// After the refusal the sprite is back at its origin and can still be dragged.
		assertEquals(origin, topCard.getPosition());
		assertEquals(0, model.getCurrentPlayer());
		assertTrue(topCard.isDraggable());
	}

	@Test
	public void aGameOf24PlacementsEndsWithScoresAndContinueStartsTheNext() {
		// playGame places seat 0's twelve cards and the robot answers each, so the end state has
		// every cell filled.
		Play.playGame(activity);
		View continueButton = Play.field(table, "continueButton");
		assertEquals(View.VISIBLE, continueButton.getVisibility());
		int[] rowScores = Play.field(table, "rowScores");
		int[] colScores = Play.field(table, "colScores");
		CardSprite[][] tableCards = Play.field(table, "tableCards");
		int rows = 0;
		int cols = 0;
		// For each i, row i reads tableCards[i][j] and column i reads tableCards[j][i]. Row scores
		// add up to myTotal (seat 0) and column scores to oppTotal (seat 1).
		for (int i = 0; i < 5; i++) {
			Cards row = new Cards();
			Cards col = new Cards();
			for (int j = 0; j < 5; j++) {
				assertTrue(tableCards[i][j].isEnabled());
				row.add(tableCards[i][j].getCard());
				col.add(tableCards[j][i].getCard());
			}
			assertEquals(TTCribbageRules.calcScore(row), rowScores[i]);
			assertEquals(TTCribbageRules.calcScore(col), colScores[i]);
			rows += rowScores[i];
			cols += colScores[i];
		}
		assertEquals(rows, (int) Play.<Integer>field(table, "myTotal"));
		assertEquals(cols, (int) Play.<Integer>field(table, "oppTotal"));
		// When the game ends, seat 1 is already the starting player, so it places the first card
		// of the next game.
		assertEquals(1, model.getStartingPlayer());
		continueButton.performClick();
		Play.idle();
		assertFalse(continueButton.getVisibility() == View.VISIBLE);
		// After continue, the only enabled cells are the new centre card and seat 1's first
		// placement.
		int shown = 0;
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				shown += tableCards[row][col].isEnabled() ? 1 : 0;
			}
		}
		// the new centre card and the card that seat 1 placed first
		assertEquals(2, shown);
		assertTrue(Play.topCard(table).isDraggable());
	}
}
