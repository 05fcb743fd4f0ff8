package org.fenrenex.android.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * Hands out the house ads: the banner at the top of the table, the end-game ad, interstitials
 * after a game or a match and the wall of more apps. What they show comes from the control
 * preferences, as {@link HouseAdInterface} reads them; the wall's address is under
 * "house.moreapps.url".
 */
public class AdDispenser implements AdNetworkInterface.Listener {

	/**
	 * The same file that AdViewContext reads.
	 */
	public static final String CONTROL_PREFS = "control";

	private static final String TAG = "ADS";

	private static final String MORE_APPS_URL = "house.moreapps.url";

	private final Context context;

	private final HouseAdInterface houseAds = new HouseAdInterface("house");

	private FenreNexActivity interstitialActivity;

	public AdDispenser(Context context) {
		this.context = context;
		// Makes this dispenser hear of clicks, impressions and missing ads, so noAd can take out
		// an empty view.
		houseAds.setListener(this);
	}

	public static void log(String message) {
		Log.i(TAG, message);
	}

	private SharedPreferences getControlPrefs() {
		return context.getSharedPreferences(CONTROL_PREFS, Context.MODE_PRIVATE);
	}

	public AdFormat getBannerFormat() {
		return AdFormat.BANNER;
	}

	/**
	 * Shows the banner of the application's table in the container.
	 */
	public AdViewContext showBanner(FenreNexActivity activity, LinearLayout container) {
		// Banner placements are the game name plus ".banner".
		return showAd(activity, container, activity.getGameApplication().getGameName() + ".banner", getBannerFormat());
	}

	/**
	 * Shows the ad of a placement in the container.
	 */
	public AdViewContext showAd(FenreNexActivity activity, LinearLayout container, String placement) {
		return showAd(activity, container, placement, AdFormat.RECTANGLE);
	}

	private AdViewContext showAd(FenreNexActivity activity, LinearLayout container, String placement, AdFormat format) {
		AdViewContext adViewContext = new AdViewContext(activity, container, format);
		adViewContext.setAdView(houseAds.showAd(adViewContext, placement));
		return adViewContext;
	}

	public void unshowAd(AdViewContext adViewContext) {
		// The network is told first; the view is then taken out only if one was shown.
		houseAds.unshowAd(adViewContext);
		if (adViewContext.getAdView() != null) {
			adViewContext.getContainer().removeView(adViewContext.getAdView());
		}
	}

	/**
	 * Remembers the activity that the next interstitial is shown over.
	 */
	public void loadInterstitial(FenreNexActivity activity) {
		// Until this is called, showInterstitial does nothing. The activity is kept until
		// replaced.
		this.interstitialActivity = activity;
	}

	/**
	 * Shows the placement's ad over the whole screen, if there is one; a touch beside it closes it.
	 */
	public void showInterstitial(String placement) {
		// A dialog cannot be shown over a finishing activity.
		if (interstitialActivity == null || interstitialActivity.isFinishing()) {
			return;
		}
		Dialog dialog = new Dialog(interstitialActivity, android.R.style.Theme_Panel);
		LinearLayout container = new LinearLayout(interstitialActivity);
		dialog.setContentView(container);
		dialog.setCanceledOnTouchOutside(true);
		AdViewContext adViewContext = showAd(interstitialActivity, container, placement, AdFormat.INTERSTITIAL);
		// With no ad the dialog is built but never shown.
		if (adViewContext.getAdView() != null) {
			dialog.show();
		}
	}

	public boolean isAppWallEnabled() {
		// The wall is on exactly when its address is set.
		return getControlPrefs().getString(MORE_APPS_URL, null) != null;
	}

	public void showMoreApps(FenreNexActivity activity) {
		// Call only when isAppWallEnabled is true, since the address is read without a default.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getControlPrefs().getString(MORE_APPS_URL, null))));
	}

	@Override
	public void adClick(AdNetworkInterface network, AdViewContext adViewContext) {
		log("click on " + network.getId());
	}

	@Override
	public void adImpression(AdNetworkInterface network, AdViewContext adViewContext) {
		log("impression of " + network.getId());
	}

	@Override
	public void noAd(AdNetworkInterface network, AdViewContext adViewContext, String reason) {
		log("no ad from " + network.getId() + ": " + reason);
		// The view may already be in the container, so it is taken out when the network has
		// nothing to show.
		if (adViewContext.getAdView() != null) {
			adViewContext.getContainer().removeView(adViewContext.getAdView());
		}
	}
}
