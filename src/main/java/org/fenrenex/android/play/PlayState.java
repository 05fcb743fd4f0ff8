package org.fenrenex.android.play;

/**
 * The states of the play screen.
 */
public enum PlayState {
	/** The player chooses to play online or offline. */
	SELECT_LOGIN,
	/** A match is played. */
	PLAYING
}
