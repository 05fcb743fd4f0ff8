package org.fenrenex.games.card.tabletopcribbage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.game.Rules;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.viewer.GameModelChangeAware;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.games.card.tabletopcribbage.move.TTCribbageMoveHandler;

/**
 * Validates and scores moves for a ROWS x COLS table on which each turn places one top card next
 * to a card already on the table.
 */
public class TTCribbageRules implements Rules, TTCribbageMoveHandler, GameModelChangeAware {

	/** The number of columns in the table grid. */
	public static final int COLS = 5;

	/**
	 * Score for each combination summing to 15.
	 */
	private static final int FIFTEEN_SCORE = 2;

	/**
	 * Score for flush
	 */
	public static final int FLUSH_SCORE = 5;

	/** The number of points needed to win a match. */
	public static final int MATCH_POINTS = 121;

	/**
	 * Score for pairs.
	 */
	private static final int PAIR_SCORE = 2;

	/** The number of rows in the table grid. */
	public static final int ROWS = 5;

	/**
	 * Score for four-card runs.
	 */
	private static final int RUN4_SCORE = 4;

	/**
	 * Score for five-card runs.
	 */
	private static final int RUN5_SCORE = 5;

	private TTCribbageModel model;

	public TTCribbageRules(TTCribbageModel model) {
		this.model = model;
	}

	@Override
	public void changeGameModel(GameModel newModel) {
		this.model = (TTCribbageModel) newModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.fenrenex.games.card.tabletopcribbage.move.TTCribbageMoveHandler#movePlayCard
	 * (int, org.fenrenex.card.Card, int, int)
	 */
	@Override
	public MoveResult movePlayCard(int seat, Card card, int row, int col) {
		if (seat != model.getCurrentPlayer()) {
			return new MoveFailed("not the current player");
		}
		if (row < 0 || row >= ROWS) {
			return new MoveFailed("illegal row: " + row);
		}
		if (col < 0 || col >= COLS) {
			return new MoveFailed("illegal col: " + col);
		}
		// Compared by identity, so the card passed in must be the model's own top card object, not
		// an equal copy.
		if (model.getTopCard() != card) {
			return new MoveFailed("not the top card: " + card);
		}
		if (model.getTableCard(row, col) != null) {
			return new MoveFailed("position already taken");
		}
		// A move is legal only if one of the up to eight surrounding cells holds a card, so the
		// first card must already be on the table before any move can succeed.
		boolean foundNeighbour = false;
		for (int c = col - 1; !foundNeighbour && c <= col + 1; c++) {
			if (c < 0 || c >= COLS) {
				continue;
			}
			for (int r = row - 1; r <= row + 1; r++) {
				if (r == row && c == col) {
					continue;
				}
				if (r < 0 || r >= ROWS) {
					continue;
				}
				Card nextCard = model.getTableCard(r, c);
				if (nextCard != null) {
					foundNeighbour = true;
					break;
				}
			}
		}
		if (!foundNeighbour) {
			return new MoveFailed("no adjacent cards");
		}
		return MoveResult.SUCCESS;
	}

	/**
	 * Scores a list of cards, ignoring nulls.
	 */
	public static int calcScore(Cards cards) {
		// Works on a copy, so the caller's list keeps its nulls and order.
		cards = new Cards(cards);
		cards.removeNulls();
		List<Face> faces = cards.getFaceList();
		// The run and fifteen scorers assume ascending order with Ace lowest, so sorting must come
		// before scoring.
		sortFaces(faces);
		int score = calcScore(faces);
		if (isFlush(cards)) {
			score += FLUSH_SCORE;
		}
		return score;
	}

	/**
	 * Scores a faces in hand, sorted by ascending rank.
	 */
	public static int calcScore(List<Face> faces) {
		return scoreFifteens(faces, 0, 0) + scorePairs(faces)
				+ scoreRuns(faces);
	}

	/**
	 * Gets the card value. Ace is one.
	 */
	public static int getValue(Face face) {
		switch (face) {
		case ACE:
			return 1;
		case TWO:
			return 2;
		case THREE:
			return 3;
		case FOUR:
			return 4;
		case FIVE:
			return 5;
		case SIX:
			return 6;
		case SEVEN:
			return 7;
		case EIGHT:
			return 8;
		case NINE:
			return 9;
		case TEN:
		case JACK:
		case QUEEN:
		case KING:
			return 10;
		default:
			throw new RuntimeException(String.valueOf(face));
		}
	}

	/**
	 * Calculates the score for combinations summing to fifteen.
	 */
	public static int scoreFifteens(List<Face> faces, int from, int sum) {
		if (from >= faces.size()) {
			return 0;
		}
		Face face = faces.get(from);
		// Each card is either left out or added, so every subset is tried once; a subset scores
		// when its running sum hits exactly 15, e.g. 5+10 or 7+8.
		int score = scoreFifteens(faces, from + 1, sum);
		sum += getValue(face);
		if (sum == 15) {
			score += FIFTEEN_SCORE;
		} else if (sum < 15) {
			score += scoreFifteens(faces, from + 1, sum);
		}
		return score;
	}

	/**
	 * Calculates the score for pairs.
	 */
	public static int scorePairs(List<Face> faces) {
		int size = faces.size();
		int score = 0;
		// Every pair of equal faces counts, so three of a kind scores 3 pairs (6) and four of a
		// kind 6 pairs (12).
		for (int i = 0; i < size; i++) {
			Face face = faces.get(i);
			for (int j = i + 1; j < size; j++) {
				if (faces.get(j) == face) {
					score += PAIR_SCORE;
				}
			}
		}
		return score;
	}

	/**
	 * Checks if the cards are all of the same suits.
	 */
	public static boolean isFlush(Cards cards) {
		// A flush needs five cards; fewer never scores even if they share a suit.
		if (cards.size() < 5) {
			return false;
		} else if (cards.get(0) == null) {
			return false;
		} else {
			return isPotentialFlush(cards);
		}
	}

	/**
	 * Checks if the cards are all of the same suits. Cards must not be null.
	 */
	public static boolean isPotentialFlush(Cards cards) {
		int size = cards.size();
		// An empty list counts as a potential flush.
		if (size == 0) {
			return true;
		}
		Suit suit = cards.get(0).getSuit();
		for (int i = 1; i < size; i++) {
			if (cards.get(i).getSuit() != suit) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Score runs of from a sorted list os faces.
	 */
	public static int scoreRuns(List<Face> faces) {

		// Special case of a 5-run
		if (faces.size() == 5 && isRun(faces)) {
			return RUN5_SCORE;
		}

		// Score the runs of 4
		int score = scoreFourRuns(faces);
		// Runs of four found here replace any runs of three; with a duplicate, e.g. 3,4,5,6,6, two
		// four-runs score 8.
		if (score > 0) {
			return score;
		}

		// If no 4-runs, score for 3-runs
		return scoreThreeRuns(faces);
	}

	/**
	 * Checks if the sorted list is a run. That is, all neiborghbouring values
	 * are next to each other.
	 */
	public static boolean isRun(List<Face> faces) {
		// Needs at least one face; an empty list makes next() throw.
		Iterator<Face> it = faces.iterator();
		Face prev = it.next();
		while (it.hasNext()) {
			Face next = it.next();
			if (nextFace(prev) != next) {
				return false;
			}
			prev = next;
		}
		return true;
	}
	
	/**
	 * Checks if a four-run is included in the faces.
	 */
	public static boolean containsFourRun (List<Face> faces) {
		int size = faces.size();
		if (size < 4) {
			return false;
		} else if (size == 4) {
			return isRun(faces);
		} else if (size > 5) {
			throw new RuntimeException(faces.toString());
		}
		List<Face> removed = new ArrayList<>(faces);
		// Tries dropping each of the five faces in turn and restores it afterwards, so the
		// caller's order is kept.
		for (int i = 0; i < 5; i++) {
			Face remove = removed.remove(i);
			if (isRun(removed)) {
				return true;
			}
			removed.add(i, remove);
		}
		return false;
	}

	/**
	 * Find all four-runs.
	 */
	public static int scoreFourRuns(List<Face> faces) {
		int size = faces.size();
		int score = 0;
		// Indices stay ascending, so each distinct choice of four positions is counted once,
		// including duplicates of a face.
		for (int i = 0; i < size - 3; i++) {
			Face first = nextFace(faces.get(i));

			for (int j = i + 1; j < size - 2; j++) {
				Face second = faces.get(j);
				if (first != second) {
					continue;
				}
				Face third = nextFace(second);

				for (int k = j + 1; k < size - 1; k++) {
					if (third != faces.get(k)) {
						continue;
					}
					Face fourth = nextFace(faces.get(k));

					for (int f = k + 1; f < size; f++) {
						if (fourth == faces.get(f)) {
							score += RUN4_SCORE;
						}
					}
				}
			}
		}
		return score;
	}

	/**
	 * Find all three-runs.
	 */
	public static int scoreThreeRuns(List<Face> faces) {
		int size = faces.size();
		int score = 0;
		for (int i = 0; i < size - 2; i++) {
			Face first = nextFace(faces.get(i));

			for (int j = i + 1; j < size - 1; j++) {
				Face second = faces.get(j);
				if (first != second) {
					continue;
				}
				Face third = nextFace(second);

				for (int k = j + 1; k < size; k++) {
					if (third != faces.get(k)) {
						continue;
					}
					// Each distinct triple of positions scores 3; e.g. 4,5,5,6 scores two runs, 6
					// points.
					score += 3;
				}
			}
		}
		return score;
	}

	/**
	 * Returns the next face in ascending order. Two comes after Ace; nothing
	 * comes after King (null).
	 */
	public static Face nextFace(Face face) {
		// Ace is handled first because cribbage ranks it low; King ends the sequence with null, so
		// runs never wrap round.
		if (face == Face.ACE) {
			return Face.TWO;
		} else if (face == Face.KING) {
			return null;
		} else {
			return face.getSuccessor();
		}
	}

	/**
	 * Returns the previous face in ascending order. Ace comes before two;
	 * nothing comes before Ace (null).
	 */
	public static Face prevFace(Face face) {
		if (face == Face.TWO) {
			return Face.ACE;
		} else if (face == Face.ACE) {
			return null;
		} else {
			return face.getPredecessor();
		}
	}

	/**
	 * Sorts the faces in Ace, Two, ..., King order.
	 */
	public static void sortFaces(List<Face> faces) {
		Collections.sort(faces, new Comparator<Face>() {

			@Override
			public int compare(Face f1, Face f2) {
				if (f1 == f2) {
					return 0;
				} else if (f1 == Face.ACE) {
					return -1;
				} else if (f2 == Face.ACE) {
					return 1;
				} else {
					return f1.compareTo(f2);
				}
			}

		});
	}

}
