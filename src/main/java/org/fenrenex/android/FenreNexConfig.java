package org.fenrenex.android;

import android.os.Build;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.util.SoftwareVersion;

/**
 * Settings of the framework that hold for the whole application.
 */
public class FenreNexConfig {

	/** True to take the place of ads without showing them. */
	public static boolean INVISIBLE_ADS = false;

	/** True while a scripted scenario plays, which is not counted in the analytics. */
	public static boolean inScenario = false;

	/** The version first installed on this device, recorded at the first start. */
	public static SoftwareVersion firstVersion;

	/**
	 * Set at the first start, next to firstVersion.
	 */
	public static int firstVersionCode;

	/**
	 * Whether the table leaves room for a banner at its top: until ad removal is bought.
	 */
	public static boolean showBanners(FenreNexActivity activity) {
		// Reads the shop preferences on every call, so a purchase takes effect at the next check
		// without a restart.
		return !activity.getGameApplication().isBought(GameApplication.PRODUCT_AD_REMOVAL);
	}

	/**
	 * Whether the end-game dialog shows an ad, and so its close delay: until ad removal is bought.
	 */
	public static boolean showEndGameAd(FenreNexActivity activity) {
		// Bound to the same purchase as the banner: buying ad removal drops both, and the close
		// delay goes with the ad.
		return showBanners(activity);
	}

	/**
	 * Whether this runs on an Android emulator, whose use is not counted in the analytics.
	 */
	public static boolean isEmulator() {
		// Any one of these build values marks an emulator, so a device whose model name holds such
		// text is counted as one too.
		return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk");
	}

	/**
	 * The store that the app is distributed through.
	 */
	public static String getDistName() {
		// A fixed name, one per build for a store.
		return "play";
	}

	public static String getPlatform() {
		return "android";
	}
}
