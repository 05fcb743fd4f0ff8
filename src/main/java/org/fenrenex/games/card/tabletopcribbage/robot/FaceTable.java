package org.fenrenex.games.card.tabletopcribbage.robot;

/**
 * The base-13 indexes of every sorted multiset of 2 to 5 faces, one ascending row per size, as
 * {@link ScoreTableCalculator} computes them.
 */
public class FaceTable {

    public static final int[][] FACE_TABLE;

    static {
        // The tables are computed once and shared with ScoreTable. The null check lets either
        // class load first.
        if (ScoreTableCalculator.faceTable == null) {
            ScoreTableCalculator.calcTables();
        }
        // This is the calculator's own array, not a copy, so a write to it shows in both.
        FACE_TABLE = ScoreTableCalculator.faceTable;
    }
}
