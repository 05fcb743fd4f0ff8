/*
 * Builds the score lookup tables and prints them to standard error as Java declarations named
 * SCORE_TABLE and FACE_TABLE. calcTables walks every multiset of two to five faces and stores each
 * one's base-13 index and its TTCribbageRules score in parallel static arrays. printTables then
 * formats those arrays, so it must run after calcTables, as main does.
 */
package org.fenrenex.games.card.tabletopcribbage.robot;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.card.Face;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;

public class ScoreTableCalculator {
    
    /**
     * Values per printed line for the byte score rows; INTS_PER_LINE does the same for the index
     * rows.
     */
    private static final int BYTES_PER_LINE = 40;
    
    private static final int INTS_PER_LINE = 20;
    
    static byte[] faceBlob;
    
    static byte[][] scoreTable;
    
    static int[][] faceTable;
    
    public static final void main(String[] args) {
        calcTables();
        printTables();
    }

    static void calcTables() {
        // Row n holds hands of n+2 faces, and each length is the number of multisets of that size
        // drawn from 13 faces, e.g. 13*14/2 = 91 pairs and 13*14*15*16*17/120 = 6188 five-face
        // hands.
        scoreTable = new byte[4][];
        faceTable = new int[4][];
        scoreTable[0] = new byte[13 * 14 / 2];
        faceTable[0] = new int[13 * 14 / 2];
        scoreTable[1] = new byte[13 * 14 * 15 / 6];
        faceTable[1] = new int[13 * 14 * 15 / 6];
        scoreTable[2] = new byte[13 * 14 * 15 * 16 / 24];
        faceTable[2] = new int[13 * 14 * 15 * 16 / 24];
        scoreTable[3] = new byte[13 * 14 * 15 * 16 * 17 / 120];
        faceTable[3] = new int[13 * 14 * 15 * 16 * 17 / 120];
        
        System.err.println("calc table of all cribbage scores (except flushes)");
        // Ace goes first so that faces[i] has digit i under ScoreCalculator.ordinal, which keeps
        // the stored indexes equal to what calcFacesIndex computes for the same hand.
        Face[] faces = new Face[13];
        Face[] originalFaces = Face.values();
        System.arraycopy(
                originalFaces, 0,
                faces, 1,
                12);
        faces[0] = Face.ACE;
        Face.values();
        List<Face> combination = new ArrayList<Face>();
        int count2 = 0;
        int count3 = 0;
        int count4 = 0;
        int count5 = 0;
        // Non-decreasing loops visit each multiset once, in ascending base-13 index, so the face
        // tables come out sorted for binary search. Each level reuses combination and must pop its
        // own face after the inner loop.
        for (int i = 0; i < 13; ++i) {
            combination.add(faces[i]);
            // Digit weights match calcFacesIndex, so a pair (i, j) is stored as i*28561 + j*2197
            // and shorter hands leave the low digits at 0.
            int index0 = i * 13 * 13 * 13 * 13;
            for (int j = i; j < 13; ++j) {
                combination.add(faces[j]);
                int index1 = index0 + j * 13 * 13 * 13;
                faceTable[0][count2] = index1;
                // The byte cast keeps a score intact only if it lies within -128..127.
                scoreTable[0][count2] = (byte) TTCribbageRules.calcScore(combination);
                ++count2;
                for (int k = j; k < 13; ++k) {
                    combination.add(faces[k]);                    
                    int index2 = index1 + k * 13 * 13;
                    faceTable[1][count3] = index2;
                    scoreTable[1][count3] = (byte) TTCribbageRules.calcScore(combination);
                    ++count3;
                    for (int l = k; l < 13; ++l) {
                        combination.add(faces[l]);
                        int index3 = index2 + l * 13;
                        faceTable[2][count4] = index3;
                        scoreTable[2][count4] = (byte) TTCribbageRules.calcScore(combination);
                        ++count4;
                        for (int m = l; m < 13; ++m) {
                            combination.add(faces[m]);
                            faceTable[3][count5] = index3 + m;
                            // m equal to i means all five faces are the same; such an entry keeps
                            // the array's default score of 0 and calcScore is not called for it.
                            if (m > i) {
                                scoreTable[3][count5] = (byte) TTCribbageRules.calcScore(combination);
                            }
                            ++count5;
                            combination.remove(combination.size() - 1);
                        }
                        combination.remove(combination.size() - 1);
                    }
                    combination.remove(combination.size() - 1);
                }
                combination.remove(combination.size() - 1);
            }
            combination.remove(combination.size() - 1);
        }
        // The printed counts equal the four allocated lengths, since each slot is filled exactly
        // once.
        System.err.println("COUNT 2 = " + count2 + ", COUNT 3 = " + count3 + ", COUNT 4 = " + count4 + ", COUNT 5=" + count5);
    }

    static void printTables() {
        System.err.println("public static final byte[][] SCORE_TABLE = {");
        for (int i = 0; i < scoreTable.length; ++i) {
            System.err.println("{");
            for (int k = 0; k < scoreTable[i].length; ++k) {
                System.err.print(scoreTable[i][k]);
                System.err.print(',');
                // Breaks the line after every 40th value; the comma after the last value is valid
                // in a Java array initializer.
                if (k % BYTES_PER_LINE == BYTES_PER_LINE - 1) {
                    System.err.println();
                }
            }
            System.err.println();
            System.err.println("},");
        }
        System.err.println("};");
        System.err.println("public static final int[][] FACE_TABLE = {");
        for (int i = 0; i < faceTable.length; ++i) {
            System.err.println("{");
            for (int k = 0; k < faceTable[i].length; ++k) {
                System.err.print(faceTable[i][k]);
                System.err.print(',');
                if (k % INTS_PER_LINE == INTS_PER_LINE - 1) {
                    System.err.println();
                }
            }
            System.err.println();
            System.err.println("},");
        }
        System.err.println("};");
    }
}
