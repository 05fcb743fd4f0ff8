/*
 * Picks a placement for the current top card at random. It draws a row and a column from this
 * seat's private random generator and returns the first PlayCard whose handle call succeeds under
 * the rules.
 */
package org.fenrenex.games.card.tabletopcribbage.robot;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.games.card.tabletopcribbage.move.PlayCard;
import org.fenrenex.util.RandomGenerator;

public class TTCribbageRandy implements Robot {

    private static final boolean DEBUG = false;

    private final TTCribbageModel model;

    /**
     * Seat on whose behalf placements are tried and whose private random generator is used.
     */
    private final int mySeat;

    private final TTCribbageRules rules;

    public TTCribbageRandy(TTCribbageModel model, int mySeat) {
        this.model = model;
        this.rules = new TTCribbageRules(model);
        this.mySeat = mySeat;
    }

    @Override
    public Move getMove() {
        Card card = model.getTopCard();

        RandomGenerator randomGenerator = model.getPrivateModel(mySeat)
                .getRandomGenerator();

        Move move;
        // The loop ends only once a drawn cell accepts the card, so at least one legal cell must
        // exist.
        while (true) {
            int row = randomGenerator.nextInt(TTCribbageRules.ROWS);
            int col = randomGenerator.nextInt(TTCribbageRules.COLS);
            move = new PlayCard(card, row, col);
            if (move.handle(mySeat, rules).isSuccessful()) {
                return move;
            }
        }
    }

    @Override
    public void dispose() {
        // nothing
    }

}
