/*
 * Holds one int counter per stage, from session down to move, each starting at 0. The counters can
 * be read and written by Stage through getStageCount and setStageCount, or through named accessors
 * for match down to move. The session count is reachable only through the Stage methods.
 */
package org.fenrenex.game.lifecycle;

import java.io.Serializable;

/**
 * An implementation of {@link StageCounter} that keeps a count for each
 * stage.
 */
public class StageCounterImpl implements StageCounter, Serializable {

	/**
	 * The explicit serialVersionUID keeps Java serialization from deriving the id from the class
	 * structure.
	 */
	private static final long serialVersionUID = 8032155019612096230L;

	private int sessionCount;

	private int matchCount;

	private int gameCount;

	private int roundCount;

	private int turnCount;

	private int moveCount;

	public int getStageCount(Stage stage) {
		// Stages other than SESSION through MOVE, such as DONE, have no counter and throw;
		// setStageCount does the same.
		switch (stage) {
		case SESSION:
			return sessionCount;
		case MATCH:
			return matchCount;
		case GAME:
			return gameCount;
		case ROUND:
			return roundCount;
		case TURN:
			return turnCount;
		case MOVE:
			return moveCount;
		default:
			throw new RuntimeException("No count for " + stage);
		}
	}

	/**
	 * Stores the count as given with no range check, so zero and negative values are accepted.
	 */
	public void setStageCount(Stage stage, int count) {
		switch (stage) {
		case SESSION:
			this.sessionCount = count;
			break;
		case MATCH:
			this.matchCount = count;
			break;
		case GAME:
			this.gameCount = count;
			break;
		case ROUND:
			this.roundCount = count;
			break;
		case TURN:
			this.turnCount = count;
			break;
		case MOVE:
			this.moveCount = count;
			break;
		default:
			throw new RuntimeException("Can't set count for " + stage);
		}
	}

	@Override
	public int getMatch() {
		return matchCount;
	}

	@Override
	public int getGame() {
		return gameCount;
	}

	@Override
	public int getRound() {
		return roundCount;
	}

	@Override
	public int getTurn() {
		return turnCount;
	}

	@Override
	public int getMove() {
		return moveCount;
	}

	@Override
	public void setMatch(int matchCount) {
		this.matchCount = matchCount;
	}

	@Override
	public void setGame(int gameCount) {
		this.gameCount = gameCount;
	}

	@Override
	public void setRound(int roundCount) {
		this.roundCount = roundCount;
	}

	@Override
	public void setTurn(int turnCount) {
		this.turnCount = turnCount;
	}

	@Override
	public void setMove(int moveCount) {
		this.moveCount = moveCount;
	}

	@Override
	public String toString() {
		// Lists all six counts in stage order, for example
		// StageCounter[session=1,match=2,game=1,round=3,turn=0,move=5].
		StringBuilder builder = new StringBuilder();
		builder.append("StageCounter[session=");
		builder.append(sessionCount);
		builder.append(",match=");
		builder.append(matchCount);
		builder.append(",game=");
		builder.append(gameCount);
		builder.append(",round=");
		builder.append(roundCount);
		builder.append(",turn=");
		builder.append(turnCount);
		builder.append(",move=");
		builder.append(moveCount);
		builder.append("]");
		return builder.toString();
	}

}
