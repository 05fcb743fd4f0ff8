/*
 * Each format carries a fixed width and height, read through its getters; a banner, for instance,
 * is 320 wide by 50 high.
 */
package org.fenrenex.android.ad;

/**
 * The sizes of ads, in density-independent pixels.
 */
public enum AdFormat {
	BANNER(320, 50), RECTANGLE(300, 250), INTERSTITIAL(320, 480);

	private final int width;

	private final int height;

	private AdFormat(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
