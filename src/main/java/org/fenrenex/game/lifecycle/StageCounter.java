package org.fenrenex.game.lifecycle;

/**
 * Counts the stages started so far; each count starts again when the stage around it starts.
 */
public interface StageCounter {

	int getMatch();

	int getGame();

	int getRound();

	int getTurn();

	int getMove();

	void setMatch(int matchCount);

	void setGame(int gameCount);

	void setRound(int roundCount);

	void setTurn(int turnCount);

	void setMove(int moveCount);
}
