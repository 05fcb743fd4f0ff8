package org.fenrenex.card;

import java.util.Comparator;

/**
 * Orders cards by suit, and within a suit from the highest face to the lowest.
 */
public class SimpleCardComparator implements Comparator<Card> {

    @Override
    public int compare(Card c1, Card c2) {
        // Both cards need a suit and a face, so UNKNOWN or PLACEHOLDER throws. Suits compare in
        // declaration order.
        int bySuit = c1.getSuit().compareTo(c2.getSuit());
        return bySuit != 0 ? bySuit : c2.getFace().compareTo(c1.getFace());
    }
}
