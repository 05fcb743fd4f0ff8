package org.fenrenex.event;

/**
 * A listener that is told before those of a lower priority.
 */
public interface PrioritizedListener {

	/**
	 * Read once, when the listener is added; other listeners count as 0, so negative priorities go
	 * after them.
	 */
	int getListenerPriority();
}
