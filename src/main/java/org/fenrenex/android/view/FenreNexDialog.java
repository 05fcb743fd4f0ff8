package org.fenrenex.android.view;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.analytics.Analytics;

/**
 * A dialog over one of the framework's activities; the activity knows which of its dialogs are
 * open, and each shown dialog counts as a screen view.
 */
public class FenreNexDialog extends Dialog {

	private final FenreNexActivity activity;

	public FenreNexDialog(FenreNexActivity activity) {
		this(activity, android.R.style.Theme_Panel);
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

	@Override
	public void show() {
		// The activity is told only after the window is shown.
		super.show();
		activity.dialogOpened(this);
		Analytics.screenView(getScreenName());
	}

	@Override
	protected void onStop() {
		// onStop runs on any dismissal, cancel included, so the activity hears of every close.
		super.onStop();
		activity.dialogClosed(this);
	}

	/**
	 * Whether no dialog of the activity was opened over this one.
	 */
	public boolean isTopDialog() {
		return activity.getTopDialog() == this;
	}

	/**
	 * Sets the typeface of every text in the dialog.
	 */
	public void propagateTypeface(Typeface typeface) {
		// Only views present now are changed; views added later keep their own typeface.
		propagateTypeface(getWindow().getDecorView(), typeface);
	}

	private static void propagateTypeface(View view, Typeface typeface) {
		// Buttons extend TextView, so their typeface is set too.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				propagateTypeface(group.getChildAt(i), typeface);
			}
		}
	}

	/**
	 * A vertical panel in the dialogs' colour and padding, for a dialog built in code.
	 */
	public LinearLayout createPanel() {
		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		// A colour resource here gives a plain colour background.
		panel.setBackgroundResource(R.color.g4a_dialogColor);
		int padding = getPadding();
		panel.setPadding(padding, padding, padding, padding);
		return panel;
	}

	protected int getPadding() {
		// getDimensionPixelSize rounds the dimension to whole pixels.
		return getContext().getResources().getDimensionPixelSize(R.dimen.g4a_dialogPadding);
	}

	/**
	 * Adds a title line to a panel.
	 */
	protected TextView addTitle(LinearLayout panel) {
		TextView title = new TextView(getContext());
		// This one-argument setTextAppearance needs API level 23 or later.
		title.setTextAppearance(android.R.style.TextAppearance_Large);
		panel.addView(title);
		return title;
	}

	/**
	 * A product was bought or restored; dialogs that show products follow.
	 */
	public void productStatusChanged() {
	}

	/**
	 * The name under which the dialog counts as a screen view.
	 */
	public String getScreenName() {
		// Subclasses override this to keep a fixed name; otherwise renaming a class changes the
		// name reported.
		return getClass().getSimpleName();
	}
}
