package org.fenrenex.android.activity;

import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.game.viewer.Viewer;

/**
 * A viewer that shows the game in the activity.
 */
public interface AndroidViewer extends Viewer, AndroidGuiComponent {

	/**
	 * The display settings have changed; the view follows them.
	 */
	void displayPreferencesChanged();
}
