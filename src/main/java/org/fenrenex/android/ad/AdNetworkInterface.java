package org.fenrenex.android.ad;

import android.view.View;

/**
 * A source of ads, each shown in a view that it puts into the context's container.
 */
public interface AdNetworkInterface {

	/**
	 * Told what becomes of the ads shown.
	 */
	interface Listener {

		/**
		 * Calls report which network and which ad place they concern.
		 */
		void adClick(AdNetworkInterface network, AdViewContext adViewContext);

		void adImpression(AdNetworkInterface network, AdViewContext adViewContext);

		void noAd(AdNetworkInterface network, AdViewContext adViewContext, String reason);
	}

	String getId();

	void setListener(Listener listener);

	/**
	 * Shows an ad for a placement; null if there is none to show.
	 */
	View showAd(AdViewContext adViewContext, String publisherId);

	/**
	 * Called before the view of the ad is taken out of the container.
	 */
	void unshowAd(AdViewContext adViewContext);
}
