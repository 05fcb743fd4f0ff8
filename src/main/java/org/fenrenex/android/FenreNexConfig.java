package org.fenrenex.android;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * Settings of the framework that hold for the whole application.
 */
public class FenreNexConfig {

	/**
	 * Whether the table leaves room for a banner at its top.
	 */
	public static boolean showBanners(FenreNexActivity activity) {
		return false;
	}
}
