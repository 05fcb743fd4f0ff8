package org.fenrenex.android.ad;

/**
 * Hands out the ads that the application shows.
 */
public class AdDispenser {

	public AdFormat getBannerFormat() {
		return AdFormat.BANNER;
	}
}
