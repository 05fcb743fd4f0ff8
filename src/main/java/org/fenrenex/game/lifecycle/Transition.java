package org.fenrenex.game.lifecycle;

/**
 * A stage starts or ends.
 */
public enum Transition {
	/**
	 * START makes the stage current; END hands the stage back to its parent after the listeners
	 * are told.
	 */
	START, END
}
