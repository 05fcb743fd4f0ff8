/*
 * Checks how TrumpCardNormalizer numbers a hand as dense bits. Trumps come first, then the other
 * suits from the longest to the shortest, and within each suit the highest card comes first. Masks
 * cover each group, and a card, its number and its mask convert into one another. The second case
 * builds the normalizer from suit counts instead of a hand.
 */
package org.fenrenex.card.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Suit;
import org.junit.Test;

public class TrumpCardNormalizerTest {

  /**
   * Each name is a rank letter followed by a suit letter, such as "TC" for the ten of clubs.
   */
  private static Cards hand(String... names) {
    Cards cards = new Cards();
    for (String name : names) {
      cards.add(Card.stringToCard(name));
    }
    return cards;
  }

  @Test
  public void numbersTrumpFirstThenTheOtherSuitsBySizeHighestCardFirst() {
    // Three hearts (trumps), four clubs, two spades and one diamond.
    Cards hand = hand("2H", "AH", "KH", "3S", "9S", "4C", "JC", "TC", "AC", "7D");
    TrumpCardNormalizer normalizer = new TrumpCardNormalizer(hand, Suit.HEARTS);
    assertEquals(0, normalizer.getCardNumber(Card.stringToCard("AH")));
    assertEquals(1, normalizer.getCardNumber(Card.stringToCard("KH")));
    assertEquals(2, normalizer.getCardNumber(Card.stringToCard("2H")));
    // clubs, the longest other suit, follow the trumps; then spades, then diamonds
    assertEquals(3, normalizer.getCardNumber(Card.stringToCard("AC")));
    assertEquals(6, normalizer.getCardNumber(Card.stringToCard("4C")));
    assertEquals(7, normalizer.getCardNumber(Card.stringToCard("9S")));
    assertEquals(9, normalizer.getCardNumber(Card.stringToCard("7D")));
    // Trumps hold bits 0-2, clubs bits 3-6, spades bits 7-8 and diamonds bit 9.
    assertEquals(0b111, normalizer.getTrumpMask());
    assertEquals(0b1111000, normalizer.getMaxMask());
    assertEquals(0b110000000, normalizer.getMedMask());
    assertEquals(0b1000000000, normalizer.getMinMask());
    // Each card's number, mask and card must turn back into the same card object.
    for (Card card : hand) {
      int number = normalizer.getCardNumber(card);
      assertTrue(normalizer.getCard(number) == card);
      assertEquals(1L << number, normalizer.getCardMask(card));
      assertTrue(normalizer.getCardFromMask(normalizer.getCardMask(card)) == card);
    }
    // The whole hand sets bits 0 to 9, which is 1023.
    assertEquals((1L << 10) - 1, normalizer.getCardSet(hand));
  }

  @Test
  public void aHandBuiltFromCountsFindsTheCardsOfEverySuit() {
    // With counts 2, 2, 1 and 1, the deck holds the top cards of spades, hearts, clubs and
    // diamonds in that order, ace before king. Bit 5, the last, is the ace of diamonds.
    TrumpCardNormalizer normalizer = new TrumpCardNormalizer(2, 2, 1, 1);
    assertEquals(hand("AS", "KS", "AH", "KH", "AC", "AD"), normalizer.getSetCards(normalizer.getFullDeck()));
    assertTrue(normalizer.getCardFromMask(1L << 5) == Card.stringToCard("AD"));
  }
}
