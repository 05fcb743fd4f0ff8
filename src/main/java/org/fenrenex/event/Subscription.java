package org.fenrenex.event;

/**
 * A listener's registration; cancelling it removes the listener.
 */
public interface Subscription {

	/**
	 * It has a single method, so a lambda can serve, as EventHelper returns.
	 */
	void cancel();
}
