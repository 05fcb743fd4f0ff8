package org.fenrenex.login.authentication;

import java.io.Serializable;

/**
 * Who plays: a user of the game store, or the player offline, who has no user id (0).
 */
public class Principal implements Serializable {

	private static final long serialVersionUID = 5214434069542287151L;

	/**
	 * The offline player: user id 0 and no display name, so LoginManager.isLoggedIn is false for
	 * it.
	 */
	public static final Principal OFFLINE = new Principal(0, null);

	private final int userId;

	private final String displayName;

	public Principal(int userId, String displayName) {
		this.userId = userId;
		this.displayName = displayName;
	}

	public int getUserId() {
		return userId;
	}

	public String getDisplayName() {
		return displayName;
	}
}
