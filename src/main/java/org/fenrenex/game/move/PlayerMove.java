/*
 * Records one seat's move with its result. LocalGame sends these to game listeners, and a replay
 * reads the moves back from a list of them.
 */
package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * A move made at a seat, with its result.
 */
public class PlayerMove implements Serializable {

	private static final long serialVersionUID = 1745213478223364906L;

	private final int seat;

	private final Move move;

	private final MoveResult result;

	public PlayerMove(int seat, Move move, MoveResult result) {
		this.seat = seat;
		this.move = move;
		this.result = result;
	}

	public int getSeat() {
		return seat;
	}

	public Move getMove() {
		return move;
	}

	public MoveResult getResult() {
		return result;
	}

	public boolean isSuccessful() {
		return result.isSuccessful();
	}

	@Override
	public String toString() {
		return seat + ":" + move + " (" + result + ")";
	}
}
