package org.fenrenex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.view.FenreNexDialog;

/**
 * An activity of the framework: it shows the viewer of the game being played, and knows its open
 * dialogs.
 */
public class FenreNexActivity extends Activity {

	private FrameLayout content;

	private AndroidViewer viewer;

	private final List<FenreNexDialog> dialogs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new FrameLayout(this);
		content.setBackgroundColor(getResources().getColor(R.color.g4a_tableColor, null));
		// Runs before setViewer can be called, since setViewer adds to this layout.
		setContentView(content);
	}

	public GameApplication getGameApplication() {
		return (GameApplication) getApplication();
	}

	/**
	 * Shows the viewer in place of the one before.
	 */
	public void setViewer(AndroidViewer viewer) {
		this.viewer = viewer;
		// Only one viewer is shown at a time; the old one's view is dropped.
		content.removeAllViews();
		content.addView(viewer.getView());
	}

	public AndroidViewer getViewer() {
		return viewer;
	}

	/**
	 * The viewer has shown the end of a game; the play activity shows how it went.
	 */
	public void gameEnded() {
	}

	/**
	 * The replay of games (the time machine) is there once bought.
	 */
	public boolean isTimeMachineEnabled() {
		return getGameApplication().isBought(GameApplication.PRODUCT_TIME_MACHINE);
	}

	public void dialogOpened(FenreNexDialog dialog) {
		// Removing first keeps each dialog in the list once and moves a reopened dialog to the
		// top.
		dialogs.remove(dialog);
		dialogs.add(dialog);
	}

	public void dialogClosed(FenreNexDialog dialog) {
		dialogs.remove(dialog);
	}

	/**
	 * The dialog opened last of those still open, or null.
	 */
	public FenreNexDialog getTopDialog() {
		return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
	}

	public List<FenreNexDialog> getDialogs() {
		// A copy, so dialogs can open or close while the caller goes through it.
		return new ArrayList<>(dialogs);
	}
}
