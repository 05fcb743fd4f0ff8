package org.fenrenex.gamestore.client;

import org.fenrenex.login.authentication.Principal;

/**
 * Who is logged in to the game store; offline until an account is made or logged in.
 */
public class LoginManager {

	private final GameStoreClient client;

	/**
	 * Starts offline with user id 0, so isLoggedIn is false until an account is made or logged in.
	 */
	private Principal principal = Principal.OFFLINE;

	public LoginManager(GameStoreClient client) {
		this.client = client;
	}

	public GameStoreClient getClient() {
		return client;
	}

	public Principal getPrincipal() {
		return principal;
	}

	public boolean isLoggedIn() {
		return principal.getUserId() > 0;
	}

	public String getDisplayName() {
		return principal.getDisplayName();
	}

	/**
	 * Makes a new account and logs it in.
	 */
	public boolean createAccount() {
		// The principal is replaced whatever id comes back; the return tells whether that id is
		// positive.
		principal = client.createAccount();
		return isLoggedIn();
	}

	/**
	 * Logs in this device's account; false if there is none.
	 */
	public boolean loginExisting() {
		Principal existing = client.loginExisting();
		// With no account on the device the current principal is kept.
		if (existing == null) {
			return false;
		}
		principal = existing;
		return true;
	}
}
