package org.fenrenex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;

/**
 * An activity of the framework: it shows the viewer of the game being played.
 */
public class FenreNexActivity extends Activity {

	private FrameLayout content;

	private AndroidViewer viewer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new FrameLayout(this);
		content.setBackgroundColor(getResources().getColor(R.color.g4a_tableColor, null));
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
		content.removeAllViews();
		content.addView(viewer.getView());
	}

	public AndroidViewer getViewer() {
		return viewer;
	}
}
