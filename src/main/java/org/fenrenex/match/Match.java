package org.fenrenex.match;

import java.util.Collections;
import java.util.List;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.gamestore.client.GameStoreClient;
import org.fenrenex.login.authentication.Principal;

/**
 * A match played on a deal. Logged in, the results go to the game store, which gives back what
 * others got on the same deal; offline there are no others.
 */
public class Match {

	/** The index under which a match's own result is kept, after those of its games. */
	public static final int MATCH_INDEX = -1;

	private final GameStoreClient client;

	private final Principal principal;

	private final long deal;

	/**
	 * @param client the game store, or null offline
	 */
	public Match(GameStoreClient client, Principal principal, long deal) {
		this.client = client;
		this.principal = principal;
		this.deal = deal;
	}

	public long getDeal() {
		return deal;
	}

	public void sendGameResult(int index, ContestResult result) {
		// Offline the result is dropped, not kept for later.
		if (client != null) {
			client.sendResult(principal, deal, index, result);
		}
	}

	public void sendMatchResult(ContestResult result) {
		// Match results share the game results' store, under -1, apart from the game indexes from
		// 0.
		sendGameResult(MATCH_INDEX, result);
	}

	/**
	 * The others' results of a game of this deal.
	 */
	public List<PeerResult> getPeerGameResults(int index) {
		// Offline gives an empty list, never null.
		return client == null ? Collections.<PeerResult>emptyList() : client.getPeerResults(principal, deal, index);
	}

	public List<PeerResult> getPeerMatchResults() {
		return getPeerGameResults(MATCH_INDEX);
	}
}
