package org.fenrenex.game.viewer;

/**
 * Shows a game to one seat, a person's screen or a robot.
 */
public interface Viewer {

	/**
	 * Called when the viewer is no longer needed.
	 */
	void dispose();
}
