package org.fenrenex.android.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where an ad is shown: the activity, the container, the format, and the view of the ad once
 * shown.
 */
public class AdViewContext {

	private final Activity activity;

	private final ViewGroup container;

	private final AdFormat adFormat;

	private View adView;

	public AdViewContext(Activity activity, ViewGroup container, AdFormat adFormat) {
		this.activity = activity;
		this.container = container;
		this.adFormat = adFormat;
	}

	public Activity getActivity() {
		return activity;
	}

	public ViewGroup getContainer() {
		return container;
	}

	public AdFormat getAdFormat() {
		return adFormat;
	}

	/**
	 * The control preferences: what the ads show and where they lead.
	 */
	public SharedPreferences getControlPrefs() {
		// Read through the activity from the same file as AdDispenser uses.
		return activity.getSharedPreferences(AdDispenser.CONTROL_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Null until shown, and null when the network had no ad.
	 */
	public View getAdView() {
		return adView;
	}

	/**
	 * Package-private so that only the ad package sets the shown view.
	 */
	void setAdView(View adView) {
		this.adView = adView;
	}
}
