/*
 * Checks ScoreCalculator.calcScore against TTCribbageRules.calcScore on every multiset of two to
 * five faces, and that ScoreTableCalculator.main prints its counts and both tables to standard
 * error.
 */
package org.fenrenex.games.card.tabletopcribbage.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.fenrenex.card.Face;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.junit.Test;

public class ScoreCalculatorTest {

    /**
     * Counts the comparisons made across the whole recursion.
     */
    private static int checked;

    /**
     * Every sorted choice of faces, Ace first, with at most four of a face.
     */
    private static void checkAll(List<Face> order, List<Face> faces, int from, int size) {
        if (faces.size() >= 2) {
            assertEquals(faces.toString(), TTCribbageRules.calcScore(faces), ScoreCalculator.calcScore(faces));
            checked++;
        }
        if (faces.size() == size) {
            return;
        }
        for (int i = from; i < order.size(); i++) {
            // Faces are added in sorted order, so equal faces sit together; if the face four
            // places back is this one, four are already held and a fifth is skipped.
            if (faces.size() < 4 || faces.get(faces.size() - 4) != order.get(i)) {
                faces.add(order.get(i));
                checkAll(order, faces, i, size);
                faces.remove(faces.size() - 1);
            }
        }
    }

    @Test
    public void agreesWithTheRulesForTwoToFiveFaces() {
        List<Face> order = new ArrayList<>(List.of(Face.values()));
        TTCribbageRules.sortFaces(order);
        checkAll(order, new ArrayList<>(), 0, 5);
        // Multisets of 2 to 5 of 13 faces number 91, 455, 1820 and 6188; the 13 five-of-a-kind
        // sets are excluded.
        assertEquals(91 + 455 + 1820 + 6188 - 13, checked);
    }

    @Test
    public void mainPrintsBothTables() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out));
        try {
            // main prints to System.err, which is swapped for a buffer here and restored in
            // finally even if main throws.
            ScoreTableCalculator.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        String printed = out.toString();
        assertTrue(printed.contains("COUNT 2 = 91, COUNT 3 = 455, COUNT 4 = 1820, COUNT 5=6188"));
        assertTrue(printed.contains("public static final byte[][] SCORE_TABLE = {"));
        assertTrue(printed.contains("public static final int[][] FACE_TABLE = {\n{\n0,"));
    }
}
