/*
 * Chooses where to place the top card by scoring every legal cell. getMove sets remainingFaces to
 * the distinct faces of cards neither on the table nor on top. For each cell the rules accept,
 * evaluate then scores the row and column before and after the card, adding weighted actual points
 * to the average score over completions drawn from remainingFaces. How many faces a completion
 * adds depends on the difficulty and the line's length. The potential methods read remainingFaces,
 * so it must be set before any evaluation.
 */
package org.fenrenex.games.card.tabletopcribbage.robot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageDifficulty;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.games.card.tabletopcribbage.move.PlayCard;

public class Tabatha2 implements Robot {

    private static final boolean DEBUG = false;

    /**
     * Weight on actual points; POTENTIAL_FACTOR weights the averaged potential points before they
     * are summed.
     */
    private static final int ACTUAL_FACTOR = 12;

    private static final int POTENTIAL_FACTOR = 10;

    private final TTCribbageModel model;

    private final int mySeat;

    private final TTCribbageRules rules;

    private Cards remaining;

    private List<Face> remainingFaces;

    private static final int SCORE_CACHE_SIZE = 4096;

    private final byte[] scoreCache;

    private int cacheHits;

    private int cacheMisses;

    public Tabatha2(TTCribbageModel model, int mySeat) {
        this.model = model;
        this.rules = new TTCribbageRules(model);
        this.mySeat = mySeat;
        this.scoreCache = new byte[SCORE_CACHE_SIZE];
    }

    @Override
    public Move getMove() {
        Arrays.fill(scoreCache, (byte) -1);
        cacheHits = 0;
        cacheMisses = 0;

        this.remaining = Cards.orderedDeck();
        for (int row = 0; row < TTCribbageRules.ROWS; ++row) {
            for (int col = 0; col < TTCribbageRules.COLS; ++col) {
                Card card = model.getTableCard(row, col);
                if (card != null) {
                    remaining.remove(card);
                }
            }
        }
        remaining.remove(model.getTopCard());

        Set<Face> faces = new HashSet<Face>();
        faces.addAll(remaining.getFaceList());
        // The HashSet removes duplicates, so each unseen face counts once in the averages however
        // many of its cards remain.
        this.remainingFaces = new ArrayList(faces);
        TTCribbageRules.sortFaces(remainingFaces);

        Card card = model.getTopCard();

        PlayCard bestPlacement = null;
        int bestScore = Integer.MIN_VALUE;

        for (int row = 0; row < TTCribbageRules.ROWS; ++row) {
            for (int col = 0; col < TTCribbageRules.COLS; ++col) {

                if (rules.movePlayCard(mySeat, card, row, col).isSuccessful()) {

                    int score = evaluate(card, row, col);

                    // The strict comparison keeps the first cell in row-major order on ties; if no
                    // cell is legal the method returns null.
                    if (score > bestScore) {
                        bestScore = score;
                        bestPlacement = new PlayCard(card, row, col);
                    }
                }
            }
        }

        return bestPlacement;
    }

    private int evaluate(Card card, int row, int col) {
        // count relative score
        Cards line = model.getRowCards(row);
        int oldScore = evaluate(line);
        line.set(col, card);
        int newScore = evaluate(line);

        int rowScore = newScore - oldScore;

        line = model.getColCards(col);
        oldScore = evaluate(line);
        line.set(row, card);
        newScore = evaluate(line);

        int colScore = newScore - oldScore;

        // gain in own lines minus gain in the opponent's lines
        if (mySeat == 0) {
            // Seat 0 scores on rows and seat 1 on columns, e.g. a row gain of 30 and a column gain
            // of 10 give 20 for seat 0 and -20 for seat 1.
            return rowScore - colScore;
        } else {
            return colScore - rowScore;
        }
    }

    private int evaluate(Cards cards) {
        TTCribbageDifficulty difficulty = model.getVariant().getDifficulty();
        // Works on a copy with empty cells removed, so the caller's line keeps its nulls and only
        // placed cards are scored.
        cards = new Cards(cards);
        cards.removeNulls();
        int score = TTCribbageRules.calcScore(cards) * ACTUAL_FACTOR;

        // tests if there is a potential for a flush
        if (TTCribbageRules.isPotentialFlush(cards)) {
            // This adds 10 per card, e.g. 30 for three cards.
            score = score + cards.size() * 50 / 5;
        }

        List<Face> faces = cards.getFaceList();

        // HARD adds three faces to lines of up to two cards and two faces to lines of three.
        // MEDIUM adds two faces to lines of up to three. Every other case adds one face while the
        // line holds fewer than five cards. Each branch keeps the trial hand at five faces or
        // fewer, the largest size ScoreCalculator handles.
        if (cards.size() < 3 && difficulty == TTCribbageDifficulty.HARD) {
            score += calcPotentialScore3(faces);
        } else if (cards.size() < 4
                && (difficulty == TTCribbageDifficulty.HARD || difficulty == TTCribbageDifficulty.MEDIUM)) {
            score += calcPotentialScore2(faces);
        } else if (cards.size() < 5) {
            score += calcPotentialScore1(faces);
        }
        return score;
    }

    private int calcPotentialScore1(List<Face> faces) {
        List<Face> trialFaces = new ArrayList(faces);

        int sum = 0;
        int count = 0;

        for (Face face : remainingFaces) {
            trialFaces.add(face);
            sum += calcScore(trialFaces);
            trialFaces.remove(trialFaces.size() - 1);
            ++count;
        }
        // remainingFaces must be non-empty, or count is 0 and the division throws
        // ArithmeticException.
        return sum * POTENTIAL_FACTOR / count;
    }

    private int calcPotentialScore2(List<Face> faces) {
        List<Face> trialFaces = new ArrayList(faces);

        int size = remainingFaces.size();

        int sum = 0;
        int count = 0;

        // Visits each unordered pair of distinct unseen faces once, e.g. 78 pairs for 13 faces, so
        // at least two faces are needed.
        for (int i = 0; i < size - 1; ++i) {
            trialFaces.add(remainingFaces.get(i));
            for (int j = i + 1; j < size; ++j) {
                trialFaces.add(remainingFaces.get(j));
                sum += calcScore(trialFaces);
                trialFaces.remove(trialFaces.size() - 1);
                ++count;
            }
            trialFaces.remove(trialFaces.size() - 1);
        }
        return sum * POTENTIAL_FACTOR / count;
    }

    private int calcPotentialScore3(List<Face> faces) {
        List<Face> trialFaces = new ArrayList(faces);

        int size = remainingFaces.size();

        int sum = 0;
        int count = 0;

        // Visits each three-face subset of distinct unseen faces once, e.g. 286 subsets for 13
        // faces; fewer than three faces leave count at 0.
        for (int i = 0; i < size - 2; ++i) {
            trialFaces.add(remainingFaces.get(i));
            for (int j = i + 1; j < size - 1; ++j) {
                trialFaces.add(remainingFaces.get(j));
                for (int k = j + 1; k < size; ++k) {
                    trialFaces.add(remainingFaces.get(k));
                    sum += calcScore(trialFaces);
                    trialFaces.remove(trialFaces.size() - 1);
                    ++count;
                }
                trialFaces.remove(trialFaces.size() - 1);
            }
            trialFaces.remove(trialFaces.size() - 1);
        }
        return sum * POTENTIAL_FACTOR / count;
    }

    private int calcScore(List<Face> faces) {
        // Sorting a copy gives the non-decreasing order ScoreCalculator needs while leaving the
        // caller's list intact for its remove-last backtracking.
        faces = new ArrayList(faces);
        TTCribbageRules.sortFaces(faces);
        return ScoreCalculator.calcScore(faces);
    }

    @Override
    public void dispose() {
        // nothing
    }

}
