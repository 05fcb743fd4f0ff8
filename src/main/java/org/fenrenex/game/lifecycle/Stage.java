package org.fenrenex.game.lifecycle;

/**
 * The nested stages of play, from the outermost to the innermost; DONE is below them all.
 */
public enum Stage {
	/**
	 * The order matters: compareTo ranks outer stages lower, and getChild and getParent step by
	 * ordinal.
	 */
	NONE, SESSION, MATCH, GAME, ROUND, TURN, MOVE, DONE;

	/**
	 * The outer of the two stages.
	 */
	public static Stage minimum(Stage s1, Stage s2) {
		return s1.compareTo(s2) <= 0 ? s1 : s2;
	}

	/**
	 * The stage inside this one; DONE for MOVE.
	 */
	public Stage getChild() {
		return this == DONE ? DONE : values()[ordinal() + 1];
	}

	/**
	 * The stage around this one; NONE for SESSION.
	 */
	public Stage getParent() {
		return this == NONE ? NONE : values()[ordinal() - 1];
	}
}
