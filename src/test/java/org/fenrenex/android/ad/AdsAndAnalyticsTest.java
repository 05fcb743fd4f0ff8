/*
 * Robolectric tests of the house ads, the analytics events and the install referrer. controlAd
 * writes a PNG into the cache and points control preferences at it before the activity starts;
 * tests that load an image poll the main looper until it shows. Events logged through
 * FirebaseAnalytics are read back as names and checked for the ones each path should log.
 */
package org.fenrenex.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.fenrenex.android.FenreNexConfig;
import org.fenrenex.android.R;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.play.Play;
import org.fenrenex.android.rating.EndGameDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make the PNG that controlAd writes a real picture that the app can decode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsAndAnalyticsTest {

	private static final String URL = "https://example.org/more";

	/**
	 * Control preferences that show a small image, linked to URL, at a placement.
	 */
	private static void controlAd(String placement) throws IOException {
		Application context = RuntimeEnvironment.getApplication();
		File image = new File(context.getCacheDir(), placement + ".png");
		try (OutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(32, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The keys join the placement with ".image" and ".url"; commit writes them synchronously,
		// so they are in place before the activity reads them.
		context.getSharedPreferences(AdDispenser.CONTROL_PREFS, Context.MODE_PRIVATE).edit()
				.putString("house.Tabletop Cribbage." + placement + ".image", image.toURI().toString())
				.putString("house.Tabletop Cribbage." + placement + ".url", URL).commit();
	}

	private static List<String> events(Context context) {
		return FirebaseAnalytics.getInstance(context).getEvents();
	}

	@Test
	public void theBannerShowsTheControlledImageAndItsClickOpensTheUrl() throws Exception {
		controlAd("banner");
		GamePlayActivity activity = Play.startOffline();
		LinearLayout container = Play.field(activity, "bannerContainer");
		assertEquals(1, container.getChildCount());
		ImageView banner = (ImageView) container.getChildAt(0);
		// Waits at most 50 × 100 ms = 5 s, idling the looper each time so the loaded image can be
		// set.
		for (int wait = 0; wait < 50 && banner.getDrawable() == null; wait++) {
			Thread.sleep(100);
			Play.idle();
		}
		assertTrue(banner.getDrawable() != null);
		banner.performClick();
		// The click is expected to start an ACTION_VIEW intent on the controlled link.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(URL, opened.getDataString());
		assertTrue(events(activity).contains("click"));
		assertTrue(events(activity).contains("app_open"));
		assertTrue(events(activity).contains("OnlineOrOfflineDialog"));
	}

	@Test
	public void aBannerImageThatIsNoPictureLeavesNoBanner() throws Exception {
		controlAd("banner");
		// Overwrites the PNG after controlAd, so the preferences point at a file that cannot be
		// decoded.
		try (OutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.png"))) {
			out.write("no picture".getBytes());
		}
		GamePlayActivity activity = Play.startOffline();
		LinearLayout container = Play.field(activity, "bannerContainer");
		// Waits until the failed banner is removed from the container.
		for (int wait = 0; wait < 50 && container.getChildCount() > 0; wait++) {
			Thread.sleep(100);
			Play.idle();
		}
		assertEquals(0, container.getChildCount());
		assertTrue(events(activity).contains("error"));
	}

	@Test
	public void withoutControlNoBannerAndTheEndGameAdCountsDown() throws Exception {
		GamePlayActivity activity = Play.startOffline();
		LinearLayout container = Play.field(activity, "bannerContainer");
		// Without control preferences no banner is added at all.
		assertEquals(0, container.getChildCount());

		// Only the endgame placement is controlled, and only after start, before the game is
		// played.
		controlAd("endgame");
		Play.playGame(activity);
		EndGameDialog dialog = Play.latestDialog();
		assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.g4a_adContainer)).getChildCount());
		Button close = (Button) dialog.findViewById(R.id.g4a_closeButton);
		// The close button counts down; 4 or 5 is accepted because a tick may already have passed.
		assertTrue(close.getText().toString().matches("No ads \\([45]\\)"));
		// After the application's close delay the countdown has run out.
		Thread.sleep(activity.getGameApplication().getEndGameCloseDelay());
		Play.idle();
		assertEquals("Continue", close.getText().toString());
		assertTrue(events(activity).contains("EndGame"));
	}

	@Test
	public void theInstallReferrerIsKeptAndTheFirstVersionRecorded() {
		Application context = RuntimeEnvironment.getApplication();
		assertEquals("1.0.0", FenreNexConfig.firstVersion.toString());
		// The referrer arrives URL-encoded; its pairs are kept in the "install" preferences, and a
		// key without a value is stored as "TRUE".
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Da%26x")
				.setPackage(context.getPackageName()));
		Play.idle();
		SharedPreferences install = context.getSharedPreferences("install", 0);
		assertEquals("a", install.getString("utm_source", null));
		assertEquals("TRUE", install.getString("x", null));
		assertEquals("1.0.0", install.getString("first-version", null));
		// a referrer with a broken escape is kept as unknown
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3")
				.setPackage(context.getPackageName()));
		Play.idle();
		assertEquals("TRUE", install.getString("unknown", null));
	}
}
