package org.fenrenex.game.lifecycle;

/**
 * Told when play is suspended for a seat and when it resumes.
 */
public interface SuspensionListener {

	/**
	 * Called for the seat whose private model the listener was subscribed to.
	 */
	void suspended();

	void resumed();
}
