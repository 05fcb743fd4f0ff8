package org.fenrenex.card;

/**
 * A playing card. There is one instance for each face and suit, so cards may be compared by
 * identity; {@link #UNKNOWN} stands for a card whose face is hidden and {@link #PLACEHOLDER} for
 * an empty place.
 */
public final class Card {

    /**
     * Static fields are set in text order: CARDS is filled before UNKNOWN and PLACEHOLDER exist,
     * and it never holds them.
     */
    private static final Card[][] CARDS = new Card[Suit.values().length][Face.values().length];

    static {
        for (Suit suit : Suit.values()) {
            for (Face face : Face.values()) {
                CARDS[suit.ordinal()][face.ordinal()] = new Card(face, suit, face.toString() + suit);
            }
        }
    }

    public static final Card UNKNOWN = new Card(null, null, "??");

    public static final Card PLACEHOLDER = new Card(null, null, "--");

    private final Face face;

    private final Suit suit;

    private final String name;

    private Card(Face face, Suit suit, String name) {
        this.face = face;
        this.suit = suit;
        this.name = name;
    }

    public static Card getCard(Face face, Suit suit) {
        // A null face or suit throws NullPointerException, and UNKNOWN and PLACEHOLDER cannot be
        // got here.
        return CARDS[suit.ordinal()][face.ordinal()];
    }

    /**
     * Parses what toString gives, such as "TH" for the ten of hearts.
     */
    public static Card stringToCard(String s) {
        // Checked first, since "??" and "--" would not parse as a face and a suit.
        if (UNKNOWN.name.equals(s)) {
            return UNKNOWN;
        } else if (PLACEHOLDER.name.equals(s)) {
            return PLACEHOLDER;
        }
        // The last character is the suit and everything before it the face: "TH" gives "T" and
        // "H". An empty string throws.
        return getCard(Face.stringToFace(s.substring(0, s.length() - 1)),
                Suit.stringToSuit(s.substring(s.length() - 1)));
    }

    public Face getFace() {
        return face;
    }

    public Suit getSuit() {
        return suit;
    }

    @Override
    public String toString() {
        return name;
    }
}
