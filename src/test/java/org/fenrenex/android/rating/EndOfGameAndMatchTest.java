/*
 * Plays whole offline games to check the end-of-game dialog and, over several games, the
 * end-of-match dialog with its rating rows. It then relaunches to see that the ratings were kept.
 * Game and match points are stored scaled by one million, and points() scales them back before
 * they are compared with the texts on screen.
 */
package org.fenrenex.android.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.billing.ShopDialog;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.play.Play;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.login.authentication.Principal;
import org.fenrenex.match.MatchResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class EndOfGameAndMatchTest {

	/**
	 * For example, 15000000 stored team points read as 15.
	 */
	private static long points(ContestResult result, int seat) {
		return result.getTeamPoints(seat) / 1000000L;
	}

	/**
	 * The dialog closes only once its close delay has passed or ads are removed; otherwise the
	 * click opens the shop.
	 */
	private static void close(EndGameDialog dialog) {
		dialog.findViewById(R.id.g4a_closeButton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void endGameDialogShowsTheGamesPointsAndClosingPlaysOn() throws InterruptedException {
		GamePlayActivity activity = Play.startOffline();
		Play.playGame(activity);
		EndGameDialog dialog = Play.latestDialog();
		assertTrue(dialog.isShowing());
		// Game result 0 is the first game of the match.
		ContestResult result = activity.getGameEnd().getMatchResult().getGameResult(0);
		List<String> texts = Play.texts(dialog);
		assertTrue(texts.toString(), texts.contains(String.valueOf(points(result, 0))));
		assertTrue(texts.contains(String.valueOf(points(result, 1))));
		// during the close delay the close button offers ad removal in the shop
		dialog.findViewById(R.id.g4a_closeButton).performClick();
		assertTrue(Play.latestDialog() instanceof ShopDialog);
		assertTrue(dialog.isShowing());
		// the delay runs on the wall clock
		Thread.sleep(activity.getGameApplication().getEndGameCloseDelay());
		close(dialog);
		((View) Play.field(Play.table(activity), "continueButton")).performClick();
		Play.idle();
		assertTrue(Play.topCard(Play.table(activity)).isDraggable());
	}

	@Test
	public void aMatchTo121EndsWithTheResultAndRatingsThatStayAfterARestart() {
		GamePlayActivity activity = Play.startOffline();
		// without ads the end-game dialog closes at once
		activity.setBought(GameApplication.PRODUCT_AD_REMOVAL);
		EndMatchDialog endMatch = null;
		// Each game that does not end the match is followed by continue; the loop stops once the
		// end-of-match dialog appears.
		while (endMatch == null) {
			Play.playGame(activity);
			close(Play.latestDialog());
			// the end of the match shows once the end-game dialog has gone
			Play.idle();
			if (Play.latestDialog() instanceof EndMatchDialog) {
				endMatch = Play.latestDialog();
			} else {
				((View) Play.field(Play.table(activity), "continueButton")).performClick();
				Play.idle();
			}
		}
		MatchResult matchResult = activity.getGameEnd().getMatchResult();
		ContestResult match = matchResult.getMatchResult();
		assertTrue(Math.max(points(match, 0), points(match, 1)) >= 121);
		// Outcome for seat 0, the player.
		boolean won = match.getOutcome(null, 0) == Outcome.WIN;
		String resultText = ((android.widget.TextView) endMatch.findViewById(R.id.g4a_matchResult)).getText().toString();
		// For example, "You won the match, 121 - 98".
		assertEquals((won ? "You won the match, " : "You lost the match, ") + points(match, 0) + " - " + points(match, 1), resultText);

		List<List<String>> rows = new ArrayList<>();
		ViewGroup list = (ViewGroup) endMatch.findViewById(R.id.g4a_ratingPanelRatingList);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only LinearLayout children are rating rows; other children of the list are skipped.
			if (list.getChildAt(i) instanceof LinearLayout) {
				rows.add(Play.texts(list.getChildAt(i)));
			}
		}
		assertEquals(6, rows.size());
		// On a win, both the count and its change read 1 and "+1"; on a loss they read 0 and "+0".
		assertEquals(List.of("Matches won", won ? "1" : "0", won ? "+1" : "+0"), rows.get(0));
		long sum = 0;
		long best = 0;
		for (int game = 0; game < matchResult.getGameCount(); game++) {
			sum += points(matchResult.getGameResult(game), 0);
			best = Math.max(best, points(matchResult.getGameResult(game), 0));
		}
		assertEquals("Average game points", rows.get(1).get(0));
		// The tolerance of 0.051 accepts an average shown rounded to one decimal, such as 47.25
		// shown as 47.3.
		assertEquals(sum * 1.0 / matchResult.getGameCount(), Double.parseDouble(rows.get(1).get(1)), 0.051);
		assertEquals("Most points in a game", rows.get(4).get(0));
		assertTrue(rows.get(4).get(1).startsWith(best + " (x"));
		assertEquals("Best row", rows.get(5).get(0));
		// A number, then "(x" with a positive count that has no leading zero, such as "12 (x2)".
		assertTrue(rows.get(5).get(1).matches("\\d+ \\(x[1-9]\\d*\\)"));

		// the next launch reads the ratings back
		GamePlayActivity again = Play.launch();
		long contest = org.fenrenex.games.card.tabletopcribbage.TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_MEDIUM.getVariantId();
		// Finds a rating whose value is 1000000, one match on the scaled scale, and whose rating
		// is 1000000 on a win or 0 on a loss.
		Rating matchesWon = again.getRatingManager().getRatings(contest, Principal.OFFLINE, true).values().stream()
				.filter(rating -> rating.getValue() == 1000000L && rating.getRating() == (won ? 1000000L : 0L)).findAny().orElse(null);
		assertTrue(matchesWon != null);
		assertEquals(1, again.getRatingManager().getMatchCount(contest, Principal.OFFLINE));
	}
}
