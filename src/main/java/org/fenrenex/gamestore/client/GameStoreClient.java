package org.fenrenex.gamestore.client;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.json.JSonMapper;
import org.fenrenex.login.authentication.Principal;
import org.fenrenex.match.PeerResult;

import standin.gamestore.GameStoreServer;

/**
 * The game's side of the game store: accounts, the deals of duplicate matches, the results sent
 * for them and reports of offensive user names. Results travel as JSON.
 */
public class GameStoreClient {

	private final GameStoreServer server;

	private final JSonMapper mapper = new JSonMapper();

	public GameStoreClient(Context context) {
		this.server = new GameStoreServer(context);
	}

	/**
	 * A new account, which becomes this device's account.
	 */
	public Principal createAccount() {
		int userId = server.createAccount();
		return new Principal(userId, server.getDisplayName(userId));
	}

	/**
	 * This device's account, or null if none was made here.
	 */
	public Principal loginExisting() {
		int userId = server.getDeviceAccount();
		// A user id of 0 or below means no account was made on this device.
		return userId <= 0 ? null : new Principal(userId, server.getDisplayName(userId));
	}

	/**
	 * The deal of the user's next match; the n-th match of every user gets the same deal.
	 */
	public long startDeal(Principal principal) {
		return server.nextDeal(principal.getUserId());
	}

	public void sendResult(Principal principal, long deal, int index, ContestResult result) {
		// The result is stored as typed JSON with its class in "@type", so getPeerResults can read
		// it back as a ContestResult.
		server.storeResult(principal.getUserId(), deal, index, mapper.toJSon(result));
	}

	/**
	 * What the other users got on a game (or, with index -1, the match) of the deal.
	 */
	public List<PeerResult> getPeerResults(Principal principal, long deal, int index) {
		List<PeerResult> peers = new ArrayList<>();
		for (GameStoreServer.StoredResult stored : server.getResults(deal, index)) {
			// The caller's own stored result is left out, so only other users are listed.
			if (stored.userId != principal.getUserId()) {
				try {
					// Every stored result must read back as a ContestResult; any other class
					// throws ClassCastException.
					peers.add(new PeerResult(stored.userId, server.getDisplayName(stored.userId),
							(ContestResult) mapper.fromJSon(stored.json)));
				} catch (IOException e) {
					// One stored result that does not parse fails the whole list rather than being
					// skipped.
					throw new RuntimeException(e);
				}
			}
		}
		return peers;
	}

	/**
	 * Reports a user's name as offensive; false if the store refused the report.
	 */
	public boolean reportUserName(int userId, String displayName, String note) {
		return server.reportUserName(userId, displayName, note);
	}
}
