package org.fenrenex.card;

/**
 * The thirteen faces, from low to high with the Ace declared last as the highest.
 */
public enum Face {

    /**
     * Declaration order is the rank: ordinal, compareTo and getSuccessor all depend on it.
     */
    TWO("2"), THREE("3"), FOUR("4"), FIVE("5"), SIX("6"), SEVEN("7"), EIGHT("8"), NINE("9"), TEN("T"),
    JACK("J"), QUEEN("Q"), KING("K"), ACE("A");

    private final String abbr;

    private Face(String abbr) {
        this.abbr = abbr;
    }

    /**
     * The next higher face; the Ace has none (null).
     */
    public Face getSuccessor() {
        return this == ACE ? null : values()[ordinal() + 1];
    }

    /**
     * The next lower face; the Two has none (null).
     */
    public Face getPredecessor() {
        return this == TWO ? null : values()[ordinal() - 1];
    }

    public String toString() {
        return abbr;
    }

    /**
     * Exact match on the abbreviation; an unknown string throws.
     */
    public static Face stringToFace(String s) {
        // The ten is only "T"; "10" throws.
        for (Face face : values()) {
            if (face.abbr.equals(s)) {
                return face;
            }
        }
        throw new RuntimeException("illegal face spec: " + s);
    }
}
