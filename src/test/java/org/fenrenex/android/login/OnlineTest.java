/*
 * Robolectric tests of the online path: the online/offline choice, the login dialog, then play
 * against the game store server. Accounts made on the same device share that server's state, so a
 * second new account gets the first one's deal, sees its result and can report its name. Logging
 * in to an existing account fails until the device has made one.
 */
package org.fenrenex.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.fenrenex.android.R;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.play.Play;
import org.fenrenex.android.rating.EndGameDialog;
import org.fenrenex.android.view.FenreNexAlertDialog;
import org.fenrenex.card.Card;
import org.fenrenex.gamestore.client.LoginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.gamestore.GameStoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class OnlineTest {

	/**
	 * Launches the app and chooses Online, then the given login button.
	 */
	private static GamePlayActivity online(int loginButton) {
		// Launches the app and takes the dialogs in the order they show.
		GamePlayActivity activity = Play.launch();
		OnlineOrOfflineDialog choice = Play.latestDialog();
		choice.findViewById(R.id.g4a_online).performClick();
		SelectLoginDialog select = Play.latestDialog();
		select.findViewById(loginButton).performClick();
		Play.idle();
		return activity;
	}

	@Test
	public void existingAccountWithoutOneFailsBackToTheChoice() {
		// No account has been made on this device yet, so the existing login fails.
		GamePlayActivity activity = online(R.id.g4a_selectLoginExisting);
		assertFalse(activity.getGameApplication().getLoginManager().isLoggedIn());
		assertEquals(null, activity.getLocalGame());
		FenreNexAlertDialog alert = Play.latestDialog();
		assertTrue(Play.texts(alert).contains("Login failed"));
		// The online/offline choice stays showing beneath the alert, so the user can choose again.
		assertTrue(activity.getDialogs().stream().anyMatch(dialog -> dialog instanceof OnlineOrOfflineDialog && dialog.isShowing()));
		assertTrue(alert.isTopDialog());
	}

	@Test
	public void newAccountsPlayTheSameDealSeeEachOtherAndReportANameAndExistingLogsIn() throws InterruptedException {
		GamePlayActivity first = online(R.id.g4a_selectLoginNew);
		LoginManager login = first.getGameApplication().getLoginManager();
		assertTrue(login.isLoggedIn());
		String firstName = login.getDisplayName();
		first.setBought("ad_removal");
		Play.playGame(first);
		EndGameDialog endGame = Play.latestDialog();
		assertEquals(View.VISIBLE, endGame.findViewById(R.id.g4a_endGameDialogSwitchButton).getVisibility());
		View duplicate = endGame.findViewById(R.id.g4a_endGameDuplicatePanel);
		// the dialog opens on the panel chosen last; the switch shows the other
		if (duplicate.getVisibility() != View.VISIBLE) {
			endGame.findViewById(R.id.g4a_endGameDialogSwitchButton).performClick();
		}
		assertEquals(View.VISIBLE, duplicate.getVisibility());
		// The first account is the only one that has played this deal so far.
		assertTrue(Play.texts(duplicate).contains("Nobody else has played this deal yet."));
		// The centre of the 5×5 table identifies the deal.
		Card firstCentre = Play.model(first).getTableCard(2, 2);

		GamePlayActivity second = online(R.id.g4a_selectLoginNew);
		// The login manager is the application's, so it now holds the second account and its
		// different name.
		assertFalse(firstName.equals(login.getDisplayName()));
		// the second account's first match has the first one's deal
		assertTrue(firstCentre == Play.model(second).getTableCard(2, 2));
		Play.playGame(second);
		endGame = Play.latestDialog();
		ViewGroup panel = (ViewGroup) endGame.findViewById(R.id.g4a_endGameDuplicatePanel);
		List<String> texts = Play.texts(panel);
		// The list is passed as the message, so a failure shows what the panel contained.
		assertTrue(texts.toString(), texts.contains(firstName));
		View report = null;
		// Keeps the last child row whose texts include "Report"; its third view is the one tapped.
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildAt(i) instanceof ViewGroup && Play.texts(panel.getChildAt(i)).contains("Report")) {
				report = panel.getChildAt(i);
			}
		}
		((ViewGroup) report).getChildAt(2).performClick();
		// The report completes asynchronously; this waits up to 5 s for the row to read
		// "Reported".
		for (int wait = 0; wait < 50 && !Play.texts(report).contains("Reported"); wait++) {
			Thread.sleep(100);
			Play.idle();
		}
		assertTrue(Play.texts(report).contains("Reported"));
		// A new server object over the same context counts the report, so what the store keeps
		// lasts beyond a single client.
		assertEquals(1, new GameStoreServer(second).getReportCount());

		GamePlayActivity third = online(R.id.g4a_selectLoginExisting);
		// The device now has an account, so the existing login succeeds and a local game starts.
		assertTrue(login.isLoggedIn());
		assertFalse(firstName.equals(login.getDisplayName()));
		assertTrue(third.getLocalGame() != null);
	}
}
