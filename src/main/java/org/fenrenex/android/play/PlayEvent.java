package org.fenrenex.android.play;

/**
 * What moves the play screen from one state to another.
 */
public enum PlayEvent {
	/**
	 * CREATE_ACCOUNT and LOGIN_EXISTING both lead to LOGGING_IN; only the sign-in call differs.
	 */
	GO_OFFLINE, CREATE_ACCOUNT, LOGIN_EXISTING, LOGGED_IN, LOGIN_FAILED
}
