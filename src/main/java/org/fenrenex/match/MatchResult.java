package org.fenrenex.match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.rating.ContestResult;

/**
 * The results of the games of a match, and the match's own once it has ended.
 */
public class MatchResult implements Serializable {

	private static final long serialVersionUID = -7007776289262009434L;

	private final List<ContestResult> gameResults = new ArrayList<>();

	private ContestResult matchResult;

	/**
	 * The result of a game by its index from 0, or null if that game has not ended.
	 */
	public ContestResult getGameResult(int index) {
		// The index must not be negative; one at or past the count gives null.
		return index < gameResults.size() ? gameResults.get(index) : null;
	}

	public int getGameCount() {
		return gameResults.size();
	}

	public void addGameResult(ContestResult result) {
		// Results must be added in game order, since the list position is the game index.
		gameResults.add(result);
	}

	/**
	 * Null until the match has ended.
	 */
	public ContestResult getMatchResult() {
		return matchResult;
	}

	public void setMatchResult(ContestResult matchResult) {
		this.matchResult = matchResult;
	}
}
