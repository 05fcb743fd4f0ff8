package org.fenrenex.card;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fenrenex.util.RandomGenerator;

/**
 * A list of cards, such as a deck, a hand or a row on the table.
 */
public class Cards extends ArrayList<Card> {

    private static final long serialVersionUID = 4377217414262771545L;

    public Cards() {
        super();
    }

    public Cards(Collection<Card> cards) {
        super(cards);
    }

    /**
     * All 52 cards, suit by suit, each suit from Two to Ace.
     */
    public static Cards orderedDeck() {
        // Later suits come last, so dealCard on this unshuffled deck gives the Ace of the last
        // suit first.
        Cards cards = new Cards();
        for (Suit suit : Suit.values()) {
            for (Face face : Face.values()) {
                cards.add(Card.getCard(face, suit));
            }
        }
        return cards;
    }

    /**
     * Shuffles with the given generator, so the same seed gives the same order.
     */
    public void shuffle(RandomGenerator randomGenerator) {
        // Runs from the end down, swapping card i with the card at j; an empty or one-card list is
        // left as it is.
        for (int i = size() - 1; i > 0; i--) {
            // set returns the card it replaces, so the inner set moves card i to j and the outer
            // one puts the old card j at i.
            int j = randomGenerator.nextInt(i + 1);
            set(i, set(j, get(i)));
        }
    }

    /**
     * Removes and returns the top card, the last one of the list.
     */
    public Card dealCard() {
        // An empty list throws IndexOutOfBoundsException.
        return remove(size() - 1);
    }

    public void removeNulls() {
        removeIf(card -> card == null);
    }

    public List<Face> getFaceList() {
        List<Face> faces = new ArrayList<>();
        for (Card card : this) {
            // UNKNOWN and PLACEHOLDER give a null face; a null card throws.
            faces.add(card.getFace());
        }
        return faces;
    }
}
