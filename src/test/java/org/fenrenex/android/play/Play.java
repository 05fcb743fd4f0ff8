/*
 * Static helpers shared by the Android tests, so that each test reads like a player's actions.
 * startOffline launches the activity and picks offline mode; table and model are read from it
 * afterwards. drag builds on topCard, field and touch. playGame combines the rules with drag and
 * idleUntil to place a full game of cards. Time advances only on Robolectric's main looper clock,
 * never on the wall clock, and private state is read by reflection through field.
 */
package org.fenrenex.android.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.fenrenex.android.R;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.games.tabletopcribbage.TTCribbageTable;
import org.fenrenex.android.login.OnlineOrOfflineDialog;
import org.fenrenex.android.rating.EndGameDialog;
import org.fenrenex.card.Card;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests do as a player: launch, choose, drag cards, press buttons, read the screen.
 */
public class Play {

	public static void idle() {
		// Advances the looper clock by 30 seconds and runs every task that falls due in that span,
		// such as animations and robot delays. No real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
	}

	/**
	 * Lets the app run until the condition holds, at most 30 seconds of its time.
	 */
	public static void idleUntil(BooleanSupplier condition) {
		// 300 steps of 100 ms make 30 seconds. The loop stops as soon as the condition holds, and
		// the final assert fails if it never did.
		for (int step = 0; step < 300 && !condition.getAsBoolean(); step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(condition.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) {
		try {
			// getDeclaredField searches only the object's own class, so a field inherited from a
			// superclass ends in a RuntimeException. The unchecked cast fails at the caller's
			// assignment if the type is wrong.
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static GamePlayActivity launch() {
		// setup() runs the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(GamePlayActivity.class).setup().get();
	}

	/**
	 * Launches the activity and chooses Offline in the login choice.
	 */
	public static GamePlayActivity startOffline() {
		GamePlayActivity activity = launch();
		// Right after launch, the login choice must be the latest dialog.
		OnlineOrOfflineDialog dialog = (OnlineOrOfflineDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.g4a_offline).performClick();
		idle();
		return activity;
	}

	public static TTCribbageTable table(GamePlayActivity activity) {
		return (TTCribbageTable) activity.getViewer().getView();
	}

	public static TTCribbageModel model(GamePlayActivity activity) {
		return (TTCribbageModel) activity.getLocalGame().getModel();
	}

	public static CardSprite topCard(TTCribbageTable table) {
		// The private "topCard" field is an array; element 0 is seat 0's card.
		return ((CardSprite[]) field(table, "topCard"))[0];
	}

	public static CardSprite[][] tableCards(TTCribbageTable table) {
		return field(table, "tableCards");
	}

	public static void touch(View view, int action, Point point) {
		// Down time and event time are both now and meta state is 0. The event is recycled after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, point.x, point.y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Drags seat 0's top card over a cell of the table; drops it unless told not to.
	 */
	public static void drag(TTCribbageTable table, int row, int col, boolean drop) {
		Point from = topCard(table).getCenter();
		Point to = ((CardSprite[][]) field(table, "tableSpots"))[row][col].getCenter();
		touch(table, MotionEvent.ACTION_DOWN, from);
		// A move to the midpoint comes before the move onto the target. For example, a drag from
		// (100, 400) to (300, 200) passes through (200, 300).
		touch(table, MotionEvent.ACTION_MOVE, new Point((from.x + to.x) / 2, (from.y + to.y) / 2));
		touch(table, MotionEvent.ACTION_MOVE, to);
		// Without the up event the card stays held over the cell, so tests can read the hint
		// shading.
		if (drop) {
			touch(table, MotionEvent.ACTION_UP, to);
		}
	}

	/**
	 * Places seat 0's twelve cards, each on the first free cell that the rules allow.
	 */
	public static void playGame(GamePlayActivity activity) {
		TTCribbageTable table = table(activity);
		TTCribbageModel model = model(activity);
		TTCribbageRules rules = new TTCribbageRules(model);
		for (int move = 0; move < 12; move++) {
			assertTrue("move " + move, topCard(table).isDraggable());
			Card card = model.getTopCard();
			int cell = 0;
			// Cells are numbered 0 to 24 row by row, so cell 7 is row 1, column 2. The first cell
			// the rules report as successful is chosen.
			while (!rules.movePlayCard(0, card, cell / 5, cell % 5).isSuccessful()) {
				cell++;
				// If no cell from 0 to 24 succeeds, the assert fails and shows the card and the
				// model's public state.
				assertTrue("no cell for " + card + " at " + model.getPublicModel(), cell < 25);
			}
			drag(table, cell / 5, cell % 5, true);
			// Waits until the robot has answered and the top card can be dragged again, or until
			// the end-game dialog is showing after the last move. && binds tighter than ||.
			idleUntil(() -> topCard(table).isDraggable() || latestDialog() instanceof EndGameDialog && latestDialog().isShowing());
		}
	}

	/**
	 * Every text shown in a view and below it.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Only a text view's own visibility is checked. A group is searched whatever its own
		// visibility. A Button is a TextView, so its label is collected too.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(texts(group.getChildAt(i)));
			}
		}
		return texts;
	}

	public static List<String> texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	public static <T extends Dialog> T latestDialog() {
		// The cast is unchecked, so a dialog of another type fails at the caller's assignment.
		return (T) ShadowDialog.getLatestDialog();
	}
}
