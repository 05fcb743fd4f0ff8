/*
 * Holds one other user's result on a deal, as GameStoreClient builds it from a stored JSON result,
 * together with that user's id and name; its fields are final once constructed.
 */
package org.fenrenex.match;

import java.io.Serializable;

import org.fenrenex.game.rating.ContestResult;

/**
 * What another player got on the same deal; robots' names start with "@".
 */
public class PeerResult implements Serializable {

	private static final long serialVersionUID = 8315541371694733416L;

	private final int userId;

	private final String displayName;

	private final ContestResult result;

	public PeerResult(int userId, String displayName, ContestResult result) {
		this.userId = userId;
		this.displayName = displayName;
		this.result = result;
	}

	public int getUserId() {
		return userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ContestResult getResult() {
		return result;
	}
}
