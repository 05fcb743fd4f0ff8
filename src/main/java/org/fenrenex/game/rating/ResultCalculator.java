package org.fenrenex.game.rating;

/**
 * Makes the result of a stage from the model at its end.
 */
public interface ResultCalculator<M> {

    /**
     * Rating calculators read team 0 of this result as the rated seat.
     */
    ContestResult calculateResult(M model);
}
