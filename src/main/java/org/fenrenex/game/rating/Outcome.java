package org.fenrenex.game.rating;

/**
 *
 * The outcome a game can have from a players perspective.
 */
public enum Outcome {

    /**
     * The declaration order LOSS, TIE, WIN makes ordinal and compareTo follow the same order as
     * the signum.
     */
    LOSS, TIE, WIN;

    /**
     * Gets a loss = -1, tie = 0, or win = 1 value for an outcome;
     * @param outcome the outcome
     * @return the sign for the outcome
     */
    public static int getSignum(Outcome outcome) {
        // A null outcome makes the switch throw NullPointerException.
        switch (outcome) {
            case LOSS:
                return -1;
            case TIE:
                return 0;
            case WIN:
                return 1;
            default:
                throw new RuntimeException(outcome.toString());
        }
    }

    /**
     * Get outcome from signum value.
     * @param signum the signum value
     * @return Loss for a negative signum, Tie for signum = 0 and otherwise Win.
     */
    public static Outcome getOutcome(int signum) {
        // Only the sign matters, so getOutcome(getSignum(o)) returns o for every outcome.
        if (signum < 0) {
            return Outcome.LOSS;
        }
        if (signum > 0) {
            return Outcome.WIN;
        }
        return Outcome.TIE;
    }

    /**
     * Get the opposite outcome.
     *
     * @return Win becomes loss and vice versa, tie stays the same.
     */
    public Outcome reverse() {
        switch (this) {
            case LOSS:
                return WIN;
            case TIE:
                return TIE;
            case WIN:
                return LOSS;
            default:
                throw new RuntimeException(String.valueOf(this));
        }
    }
}
