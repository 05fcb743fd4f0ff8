/*
 * Drives the game screen under Robolectric at a fixed 800x480 landscape size to check the
 * interface settings dialog and the new-match dialog. The settings test opens the dialog from the
 * settings button, checks which rows are shown and how they lay out, then moves the speed bar and
 * compares accept with cancel against both the application's preferences and a freshly loaded
 * preferences object. The match tests choose a difficulty position in the new-match spinner,
 * accept it, and read back the game's variant and, through reflection, the robot in seat 1.
 */
package org.fenrenex.android.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.fenrenex.android.R;
import org.fenrenex.android.games.tabletopcribbage.TTCribbageTable;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.play.Play;
import org.fenrenex.android.view.FenreNexDialog;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageVariant;
import org.fenrenex.games.card.tabletopcribbage.robot.TTCribbageRandy;
import org.fenrenex.games.card.tabletopcribbage.robot.Tabatha2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SettingsAndOptionsTest {

	/**
	 * The cast holds only if the click made an InterfaceSettingsDialog the dialog the shadow
	 * reports as latest.
	 */
	private static InterfaceSettingsDialog openSettings(GamePlayActivity activity) {
		activity.findViewById(R.id.g4a_settingsButton).performClick();
		return Play.latestDialog();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void settingsShowTheGamesRowsAndAcceptKeepsTheSpeedAcrossLaunches() {
		GamePlayActivity activity = Play.startOffline();
		InterfaceSettingsDialog dialog = openSettings(activity);
		// Running the main looper lets the dialog lay out, so the line count and heights below are
		// real.
		Play.idle();
		ViewGroup animSpeedPanel = (ViewGroup) dialog.findViewById(R.id.g4a_animSpeedPanel);
		assertEquals(View.VISIBLE, animSpeedPanel.getVisibility());
		// One line means the speed row's label fits without wrapping at this screen size.
		assertEquals(1, ((TextView) animSpeedPanel.getChildAt(0)).getLineCount());
		// The content view must fill the dialog window's full height.
		assertEquals(dialog.getWindow().getDecorView().getHeight(), dialog.findViewById(android.R.id.content).getHeight());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.g4a_smallCardsBox).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.g4a_soundVolumePanel).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.g4a_roundDelayPanel).getVisibility());
		((SeekBar) dialog.findViewById(R.id.g4a_animSpeedBar)).setProgress(8);
		// The label shows progress plus one: progress 8 reads "9", while the preference below
		// stores the raw progress 8.
		assertEquals("9", ((TextView) dialog.findViewById(R.id.g4a_animSpeedLabel)).getText().toString());
		dialog.findViewById(R.id.g4a_acceptButton).performClick();
		assertEquals(8, activity.getGameApplication().getPreferences().getAnimationSpeed());

		// Reopening, moving the bar to 2 and cancelling must leave the accepted 8 in place.
		dialog = openSettings(activity);
		((SeekBar) dialog.findViewById(R.id.g4a_animSpeedBar)).setProgress(2);
		dialog.findViewById(R.id.g4a_cancelButton).performClick();
		assertEquals(8, activity.getGameApplication().getPreferences().getAnimationSpeed());

		// A new preferences object loaded from the activity sees 8, so accept writes the value to
		// storage and not only to the object in memory.
		GamePreferences loaded = new GamePreferences();
		loaded.load(activity);
		assertEquals(8, loaded.getAnimationSpeed());
	}

	/**
	 * Opens the new-match dialog, checks its three entries with "Medium" preselected, and selects
	 * the given position. It idles once so the selection is handled, and again after accept so the
	 * match has started.
	 */
	private static GamePlayActivity startMatchOf(int variantPosition) {
		GamePlayActivity activity = Play.startOffline();
		activity.findViewById(R.id.g4a_newMatchButton).performClick();
		FenreNexDialog dialog = Play.latestDialog();
		Spinner spinner = findSpinner(dialog.getWindow().getDecorView());
		assertEquals(3, spinner.getCount());
		assertEquals("Medium", spinner.getSelectedItem());
		spinner.setSelection(variantPosition);
		Play.idle();
		dialog.findViewById(R.id.g4a_acceptButton).performClick();
		Play.idle();
		return activity;
	}

	/**
	 * Depth-first search that returns the first Spinner in child order, or null if the tree has
	 * none.
	 */
	private static Spinner findSpinner(View view) {
		if (view instanceof Spinner) {
			return (Spinner) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Spinner found = findSpinner(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the local game's private "robots" array; index 1 is the robot in seat 1, opposite the
	 * player in seat 0.
	 */
	private static Robot opponent(GamePlayActivity activity) {
		return ((Robot[]) Play.field(activity.getLocalGame(), "robots"))[1];
	}

	@Test
	public void hardStartsAMatchAgainstTabatha2WithoutHints() {
		// Spinner position 2 is the hard difficulty.
		GamePlayActivity activity = startMatchOf(2);
		assertEquals(TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_HARD, Play.model(activity).getVariant());
		assertTrue(opponent(activity) instanceof Tabatha2);
		TTCribbageTable table = Play.table(activity);
		TTCribbageRules rules = new TTCribbageRules(Play.model(activity));
		// The rules confirm that the top card may go at row 1, column 2. Holding it there without
		// a drop must then leave the shading at -1, meaning no hints in this variant.
		assertTrue(rules.movePlayCard(0, Play.model(activity).getTopCard(), 1, 2).isSuccessful());
		Play.drag(table, 1, 2, false);
		assertEquals(-1, (int) Play.<Integer>field(table, "shadedRow"));
		assertEquals(-1, (int) Play.<Integer>field(table, "shadedRowScore"));
	}

	@Test
	public void easyStartsAMatchAgainstRandy() {
		// Spinner position 0 is the easy difficulty.
		GamePlayActivity activity = startMatchOf(0);
		assertEquals(TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_EASY, Play.model(activity).getVariant());
		assertTrue(opponent(activity) instanceof TTCribbageRandy);
	}
}
