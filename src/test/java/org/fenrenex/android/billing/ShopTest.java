/*
 * Robolectric tests of the shop dialog and the purchases behind it: the product list, a purchase
 * that fails, restoring through "Update all", the help on a product, and the replay that stays in
 * the shop until the time machine is bought. A purchase exists only after
 * BillingClient.recordPurchase, so buying or restoring without one leaves the product unbought.
 */
package org.fenrenex.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.games.tabletopcribbage.TTCribbageTable;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.play.Play;
import org.fenrenex.android.play.ReplayActivity;
import org.fenrenex.android.rating.EndGameDialog;
import org.fenrenex.android.view.FenreNexAlertDialog;
import org.fenrenex.android.view.HelpDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShopTest {

	/**
	 * Idling lets the dialog show before it is taken as the latest one.
	 */
	private static ShopDialog openShop(GamePlayActivity activity) {
		activity.findViewById(R.id.g4a_shopButton).performClick();
		Play.idle();
		return Play.latestDialog();
	}

	/**
	 * Restores the purchases through the shop's "Update all" and its confirmation.
	 */
	private static void restore(ShopDialog shop) {
		shop.findViewById(R.id.g4a_shopDialogUpdateAll).performClick();
		FenreNexAlertDialog confirm = Play.latestDialog();
		// Walks the confirmation's layout: the last child of its content holds the buttons, and
		// the first of them is tapped.
		ViewGroup content = (ViewGroup) ((ViewGroup) confirm.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
		Play.idle();
	}

	@Test
	public void theShopListsBothProductsAndAnUnpaidBuyLeavesThemUnbought() {
		GamePlayActivity activity = Play.startOffline();
		GameApplication application = activity.getGameApplication();
		ShopDialog shop = openShop(activity);
		ViewGroup products = (ViewGroup) shop.findViewById(R.id.g4a_shopDialogContent);
		assertEquals(2, products.getChildCount());
		assertTrue(Play.texts(products).contains("Ad removal"));
		assertTrue(Play.texts(products).contains("Time machine"));
		// A laid-out width above zero shows that the second product's second view was actually
		// measured.
		assertTrue(((ViewGroup) products.getChildAt(1)).getChildAt(1).getWidth() > 0);

		// No purchase is recorded, so buying fails with a message and the product stays unbought.
		products.getChildAt(0).findViewById(R.id.g4a_shopDialogBuy).performClick();
		Play.idle();
		assertTrue(Play.texts(Play.latestDialog()).contains("The purchase could not be made."));
		assertFalse(application.isBought(GameApplication.PRODUCT_AD_REMOVAL));

		// Restoring with nothing recorded buys nothing, and the Buy button stays visible.
		restore(shop);
		assertFalse(application.isBought(GameApplication.PRODUCT_AD_REMOVAL));
		assertFalse(application.isBought(GameApplication.PRODUCT_TIME_MACHINE));
		assertEquals(View.VISIBLE, products.getChildAt(1).findViewById(R.id.g4a_shopDialogBuy).getVisibility());

		ViewGroup timeMachine = (ViewGroup) products.getChildAt(1);
		// The last view of a product row opens the help on that product.
		timeMachine.getChildAt(timeMachine.getChildCount() - 1).performClick();
		HelpDialog help = Play.latestDialog();
		assertTrue(Play.texts(help).contains("About Time machine"));
	}

	@Test
	public void theReplayStaysInTheShopUntilBoughtAndThenReplaysTheGame() {
		GamePlayActivity activity = Play.startOffline();
		activity.setBought(GameApplication.PRODUCT_AD_REMOVAL);
		Play.playGame(activity);
		CardSprite[][] played = Play.tableCards(Play.table(activity));
		// Keeps the 5×5 table row by row: cell 7 is row 7 / 5 = 1, column 7 % 5 = 2.
		String[] lastGame = new String[25];
		for (int cell = 0; cell < 25; cell++) {
			lastGame[cell] = String.valueOf(played[cell / 5][cell % 5].getCard());
		}
		EndGameDialog endGame = Play.latestDialog();
		// Without the time machine, replay opens the shop instead of starting an activity.
		endGame.findViewById(R.id.g4a_endGameDialogReplayButton).performClick();
		ShopDialog shop = Play.latestDialog();
		assertTrue(shopOf(activity) == shop);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Records the purchase first, so the restore that follows finds it and turns on the time
		// machine.
		BillingClient.recordPurchase(activity, GameApplication.PRODUCT_TIME_MACHINE);
		restore(shop);
		assertTrue(activity.isTimeMachineEnabled());
		ViewGroup timeMachine = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.g4a_shopDialogContent)).getChildAt(1);
		assertEquals(View.VISIBLE, timeMachine.findViewById(R.id.g4a_shopDialogBought).getVisibility());
		shop.dismiss();

		// Once the time machine is bought, the same button starts ReplayActivity, and its table
		// must match the recorded cards cell by cell.
		endGame.findViewById(R.id.g4a_endGameDialogReplayButton).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReplayActivity.class.getName(), started.getComponent().getClassName());
		ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, started).setup().get();
		Play.idle();
		CardSprite[][] replayed = Play.tableCards((TTCribbageTable) replay.getViewer().getView());
		for (int cell = 0; cell < 25; cell++) {
			assertEquals(lastGame[cell], String.valueOf(replayed[cell / 5][cell % 5].getCard()));
		}
	}

	private static ShopDialog shopOf(GamePlayActivity activity) {
		// Reads the activity's private shop field, to check that replay showed that same dialog.
		return Play.field(activity, "shopDialog");
	}
}
