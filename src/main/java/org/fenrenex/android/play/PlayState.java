package org.fenrenex.android.play;

/**
 * The states of the play screen.
 */
public enum PlayState {
	/** The player chooses to play online or offline. */
	SELECT_LOGIN,
	/** The game store signs the player in. */
	LOGGING_IN,
	/** Matches are played. */
	PLAYING
}
