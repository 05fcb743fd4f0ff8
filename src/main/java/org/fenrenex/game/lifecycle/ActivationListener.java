package org.fenrenex.game.lifecycle;

/**
 * Told when play becomes active, with every seat taken, and when it stops.
 */
public interface ActivationListener {

	void activated();

	/**
	 * Called only on a change from active to inactive.
	 */
	void deactivated();
}
