/*
 * Scores a sorted hand of two to five faces, ignoring suits, by table lookup: calcFacesIndex packs
 * the faces into a base-13 number, and calcScore binary-searches that number in the face table for
 * the hand's size and returns the score at the same position. Hands of zero or one face score 0.
 */
package org.fenrenex.games.card.tabletopcribbage.robot;

import java.util.List;

import org.fenrenex.card.Face;

public class ScoreCalculator {

    /**
     * The first face takes the 13^4 digit and each later face the next lower power, e.g. digits 0
     * then 4 give 0*28561 + 4*2197 = 8788.
     */
    public static int calcFacesIndex(List<Face> faces) {
        int sum = 0;
        int radix = 28561;
        for (Face face : faces) {
            sum += ordinal(face) * radix;
            radix = radix / 13;
        }
        return sum;
    }

    public static int ordinal(Face face) {
        return face == Face.ACE ? 0 : face.ordinal()+1;
    }

    public static int calcScore(List<Face> faces) {
        int faceIndex = calcFacesIndex(faces);
        int size = faces.size();
        return calcScore(faceIndex, size);
    }
    
    public static int calcScore(int faceIndex, int size) {
        if (size <= 1) {
            return 0;
        }
        int[] faceTable = FaceTable.FACE_TABLE[size - 2];
        int index = findIndex(faceTable, faceIndex, 0, faceTable.length - 1);
        // The tables hold only non-decreasing hands, so an unsorted hand is not found and this
        // throws.
        if (index < 0) {
            throw new RuntimeException("index not found");
        }
        return ScoreTable.SCORE_TABLE[size - 2][index];        
    }
    
    private static int findIndex(int[] faces, int findFace, int lower, int upper) {
        if (lower > upper) {
            return -1;
        }
        
        int mid = (lower + upper) / 2;
        int face = faces[mid];
        
        if (findFace < face) {
            return findIndex(faces, findFace, lower, mid - 1);
        } else if (findFace > face) {
            return findIndex(faces, findFace, mid + 1, upper);
        } else {
            return mid;
        }
    }
}
