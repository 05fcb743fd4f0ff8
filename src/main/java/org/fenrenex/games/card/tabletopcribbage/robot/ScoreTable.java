package org.fenrenex.games.card.tabletopcribbage.robot;

/**
 * The cribbage score (flushes left out) of each entry of {@link FaceTable}, as
 * {@link ScoreTableCalculator} computes them.
 */
public class ScoreTable {

    public static final byte[][] SCORE_TABLE;

    static {
        // The calculation is skipped if FaceTable's loading already ran it, so the two classes may
        // load in either order.
        if (ScoreTableCalculator.scoreTable == null) {
            ScoreTableCalculator.calcTables();
        }
        // This is the calculator's array itself, not a copy.
        SCORE_TABLE = ScoreTableCalculator.scoreTable;
    }
}
