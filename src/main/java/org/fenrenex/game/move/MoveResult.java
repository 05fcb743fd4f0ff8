package org.fenrenex.game.move;

import java.util.Objects;

/**
 * Whether a move was accepted, and if not, why. Results of the same class and reason are equal.
 */
public class MoveResult {

	/**
	 * Shared success; it equals any new MoveSucceeded, since both have a null reason.
	 */
	public static final MoveResult SUCCESS = new MoveSucceeded();

	private final boolean successful;

	private final String reason;

	protected MoveResult(boolean successful, String reason) {
		this.successful = successful;
		this.reason = reason;
	}

	public boolean isSuccessful() {
		return successful;
	}

	@Override
	public boolean equals(Object obj) {
		// The success flag is not compared; the class stands for it.
		return obj != null && obj.getClass() == getClass() && Objects.equals(reason, ((MoveResult) obj).reason);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(reason);
	}

	@Override
	public String toString() {
		return successful ? "success" : "failed: " + reason;
	}
}
