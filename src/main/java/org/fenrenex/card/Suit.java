/*
 * Defines the four suits, each with a one-letter abbreviation that toString returns and
 * stringToSuit matches back, and pairs them by color: clubs and spades are black, hearts and
 * diamonds red, with getOtherSuitOfSameColor returning the partner within each pair.
 */
package org.fenrenex.card;

/**
 * The four suites of French Cards.
 */
public enum Suit {

    SPADES("S"), HEARTS("H"), CLUBS("C"), DIAMONDS("D");

    private final String abbr;

    private Suit(String abbr) {
        this.abbr = abbr;
    }

    public SuitColor getColor() {
        switch (this) {
            case CLUBS:
            case SPADES:
                return SuitColor.BLACK;
            default:
                return SuitColor.RED;

        }
    }

    /**
     * Get the other suit of same color.
     */
    public Suit getOtherSuitOfSameColor() {
        switch (this) {
            case SPADES:
                return CLUBS;
            case CLUBS:
                return SPADES;
            case HEARTS:
                return DIAMONDS;
            case DIAMONDS:
                return HEARTS;
            default:
                throw new RuntimeException(toString());
        }

    }

    public String toString() {
        return abbr;
    }

    public static Suit stringToSuit(String s) {
        // Scans values() comparing abbreviations exactly, so matching is case-sensitive; an
        // unmatched or null string ends in a RuntimeException.
        for (Suit suit : values()) {
            if (suit.abbr.equals(s)) {
                return suit;
            }
        }
        throw new RuntimeException("illegal suit spec: " + s);
    }

}
