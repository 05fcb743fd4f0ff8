package org.fenrenex.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.fenrenex.android.R;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.games.tabletopcribbage.TTCribbageTable;
import org.fenrenex.android.login.OnlineOrOfflineDialog;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as a player uses it: the login choice, then a game on the table by touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayActivityTest {

	private GamePlayActivity activity;

	private TTCribbageTable table;

	private TTCribbageModel model;

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object object, String name) {
		try {
			Field field = TTCribbageTable.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Launches the activity and chooses Offline in the login choice.
	 */
	static GamePlayActivity startOffline() {
		GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
		OnlineOrOfflineDialog dialog = (OnlineOrOfflineDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.g4a_offline).performClick();
		idle();
		return activity;
	}

	static void touch(View view, int action, Point point) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, point.x, point.y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Drags seat 0's top card over a cell of the table; drops it unless told not to.
	 */
	static void drag(TTCribbageTable table, int row, int col, boolean drop) {
		CardSprite topCard = TTCribbageTableFields.topCard(table);
		Point from = topCard.getCenter();
		Point to = ((CardSprite[][]) field(table, "tableSpots"))[row][col].getCenter();
		touch(table, MotionEvent.ACTION_DOWN, from);
		touch(table, MotionEvent.ACTION_MOVE, new Point((from.x + to.x) / 2, (from.y + to.y) / 2));
		touch(table, MotionEvent.ACTION_MOVE, to);
		if (drop) {
			touch(table, MotionEvent.ACTION_UP, to);
		}
	}

	static class TTCribbageTableFields {
		static CardSprite topCard(TTCribbageTable table) {
			return ((CardSprite[]) field(table, "topCard"))[0];
		}
	}

	@Before
	public void start() {
		activity = startOffline();
		table = (TTCribbageTable) activity.getViewer().getView();
		model = (TTCribbageModel) activity.getLocalGame().getModel();
	}

	@Test
	public void offlineShowsTheTableWithCentreCardTopCardAndNames() {
		CardSprite[][] tableCards = field(table, "tableCards");
		assertTrue(tableCards[2][2].isEnabled());
		assertTrue(tableCards[2][2].getCard() == model.getTableCard(2, 2));
		assertTrue(TTCribbageTableFields.topCard(table).getCard() == model.getTopCard());
		assertTrue(TTCribbageTableFields.topCard(table).isDraggable());
		for (Object label : (Object[]) field(table, "nameLabel")) {
			assertTrue(((org.fenrenex.android.sprite.Sprite) label).getWidth() > 20);
		}
	}

	@Test
	public void draggingPlacesTheCardWithHintsAndTheRobotAnswers() {
		Card card = model.getTopCard();
		drag(table, 1, 2, false);
		assertEquals(1, (int) field(table, "shadedRow"));
		assertEquals(2, (int) field(table, "shadedCol"));
		assertTrue((int) field(table, "shadedRowScore") >= 0);
		assertTrue((int) field(table, "shadedColScore") >= 0);
		touch(table, MotionEvent.ACTION_UP, ((CardSprite[][]) field(table, "tableSpots"))[1][2].getCenter());
		assertTrue(model.getTableCard(1, 2) == card);
		idle();
		int placed = 0;
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				placed += model.getTableCard(row, col) == null ? 0 : 1;
			}
		}
		assertEquals(3, placed);
		assertEquals(0, model.getCurrentPlayer());
		assertTrue(((CardSprite[][]) field(table, "tableCards"))[1][2].getCard() == card);
	}

	@Test
	public void illegalDropSpringsBack() {
		CardSprite topCard = TTCribbageTableFields.topCard(table);
		Point origin = topCard.getOrigin();
		drag(table, 0, 0, true);
		idle();
		assertEquals(null, model.getTableCard(0, 0));
		assertEquals(origin, topCard.getPosition());
		assertEquals(0, model.getCurrentPlayer());
		assertTrue(topCard.isDraggable());
	}

	@Test
	public void aGameOf24PlacementsEndsWithScoresAndContinueStartsTheNext() {
		TTCribbageRules rules = new TTCribbageRules(model);
		for (int move = 0; move < 12; move++) {
			assertTrue(TTCribbageTableFields.topCard(table).isDraggable());
			Card card = model.getTopCard();
			int cell = 0;
			while (!rules.movePlayCard(0, card, cell / 5, cell % 5).isSuccessful()) {
				cell++;
			}
			drag(table, cell / 5, cell % 5, true);
			idle();
		}
		View continueButton = field(table, "continueButton");
		assertEquals(View.VISIBLE, continueButton.getVisibility());
		int[] rowScores = field(table, "rowScores");
		int[] colScores = field(table, "colScores");
		CardSprite[][] tableCards = field(table, "tableCards");
		int rows = 0;
		int cols = 0;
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
		assertEquals(rows, (int) field(table, "myTotal"));
		assertEquals(cols, (int) field(table, "oppTotal"));
		assertEquals(1, model.getStartingPlayer());
		continueButton.performClick();
		idle();
		assertFalse(continueButton.getVisibility() == View.VISIBLE);
		int shown = 0;
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				shown += tableCards[row][col].isEnabled() ? 1 : 0;
			}
		}
		// the new centre card and the card that seat 1 placed first
		assertEquals(2, shown);
		assertTrue(TTCribbageTableFields.topCard(table).isDraggable());
	}
}
