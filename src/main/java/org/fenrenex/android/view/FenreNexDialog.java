package org.fenrenex.android.view;

import android.app.Dialog;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;

/**
 * A dialog over one of the framework's activities.
 */
public class FenreNexDialog extends Dialog {

	private final FenreNexActivity activity;

	public FenreNexDialog(FenreNexActivity activity) {
		this(activity, 0);
	}

	public FenreNexDialog(FenreNexActivity activity, int themeResId) {
		super(activity, themeResId);
		this.activity = activity;
	}

	public FenreNexActivity getActivity() {
		return activity;
	}

	public GameApplication getApplication() {
		return activity.getGameApplication();
	}
}
