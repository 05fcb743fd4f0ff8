package org.fenrenex.android.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by name at run time, and converts sizes to pixels.
 */
public class ResourceLoader {

	private final Context context;

	public ResourceLoader(Context context) {
		this.context = context;
	}

	/**
	 * The string resource of that name; a name that has none is given back as it is.
	 */
	public String getString(String resourceName) {
		Resources resources = context.getResources();
		// getIdentifier gives 0 when no resource has that name.
		int id = resources.getIdentifier(resourceName, "string", context.getPackageName());
		return id == 0 ? resourceName : resources.getString(id);
	}

	/**
	 * Pixels for a size in density-independent pixels.
	 */
	public int getPixels(int dp) {
		// E.g. 3 dp at density 1.5 is 4.5, rounded to 5 pixels.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
