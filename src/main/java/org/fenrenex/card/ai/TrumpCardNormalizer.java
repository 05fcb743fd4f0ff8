/*
 * Numbers the cards of one hand from zero, trump suit first and then the other three suits from
 * most to fewest cards, so that a card's number is also its bit position in hand masks. Each
 * suit's mask is one contiguous run of bits, which lets callers test or filter a suit with a
 * single AND. getCard and getCardNumber convert between numbers and cards. Tricks pack four 5-bit
 * card numbers into an int, and getCardList reads a chain of 6-bit numbers. Every lookup depends
 * on the suit lists, counts and masks that the constructors fill.
 */
package org.fenrenex.card.ai;

import java.util.Collections;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.SimpleCardComparator;
import org.fenrenex.card.Suit;

/**
 * A mapping between cards and an ordined set that starts with trump, followed by three other suits
 * arranged by size.
 */
public class TrumpCardNormalizer implements CardNormalizer {

  private final Suit trumpSuit;

  private Suit maxSuit;

  private Suit medSuit;

  private Suit minSuit;

  /**
   * Indexed by Suit.ordinal(); a card's index in its suit list is its number within that suit.
   */
  private final Cards[] suitCards;

  private final int trumpCount;

  private final int maxCount;

  private final int medCount;

  private final int minCount;

  /**
   * Counts 3,4,2,1 give trumpMask 7, maxMask 120 (bits 3-6), medMask 384 (bits 7-8) and minMask
   * 512 (bit 9).
   */
  private final int trumpMask;

  private final int maxMask;

  private final int medMask;

  private final int minMask;

  private final int totalCount;

  private Cards trumpCards;

  private Cards maxCards;

  private Cards medCards;

  private Cards minCards;

  public TrumpCardNormalizer(Cards cards, Suit trumpSuit) {
    this.trumpSuit = trumpSuit;
    // Four separate lists, so each card lands in the bucket chosen by its suit's ordinal.
    suitCards = new Cards[] { new Cards(), new Cards(), new Cards(), new Cards() };
    for (Card card : cards) {
      suitCards[card.getSuit().ordinal()].add(card);
    }
    for (Cards cs : suitCards) {
      // Sorting fixes each card's index in its suit list, which both getCardNumber and getCard
      // rely on.
      Collections.sort(cs, new SimpleCardComparator());
    }

    // order non trump suites by size
    trumpCards = suitCards[trumpSuit.ordinal()];
    trumpCount = trumpCards.size();
    final Cards[] nts = new Cards[3];
    final Suit[] suits = new Suit[3];
    int slot = 0;
    Suit[] allSuits = Suit.values();
    // Copies the three non-trump suits in ordinal order; orderSuitCards then ranks them by size.
    for (int i = 0; i < 4; i++) {
      if (i != trumpSuit.ordinal()) {
        nts[slot] = suitCards[i];
        suits[slot] = allSuits[i];
        slot++;
      }
    }
    orderSuitCards(nts, suits);
    maxCount = maxCards.size();
    medCount = medCards.size();
    minCount = minCards.size();

    trumpMask = (1 << trumpCount) - 1;
    maxMask = ((1 << maxCount) - 1) << trumpCount;
    medMask = ((1 << medCount) - 1) << (trumpCount + maxCount);
    minMask = ((1 << minCount) - 1) << (trumpCount + maxCount + medCount);
    totalCount = trumpCount + maxCount + medCount + minCount;
  }

  /**
   * Builds a synthetic hand with fixed suits, each holding its top count faces; orderSuitCards is
   * not called, as the suits are already in order.
   */
  public TrumpCardNormalizer(int trumpCount, int maxCount, int medCount, int minCount) {
    this.trumpCount = trumpCount;
    // Suit roles are fixed whatever the counts: spades trump, hearts max, clubs med, diamonds min.
    trumpSuit = Suit.SPADES;
    trumpCards = topCards(trumpSuit, trumpCount);
    this.maxCount = maxCount;
    maxSuit = Suit.HEARTS;
    this.medCount = medCount;
    medSuit = Suit.CLUBS;
    this.minCount = minCount;
    minSuit = Suit.DIAMONDS;
    suitCards = new Cards[4];
    suitCards[trumpSuit.ordinal()] = trumpCards;
    suitCards[maxSuit.ordinal()] = maxCards = topCards(maxSuit, maxCount);
    suitCards[medSuit.ordinal()] = medCards = topCards(medSuit, medCount);
    suitCards[minSuit.ordinal()] = minCards = topCards(minSuit, minCount);

    trumpMask = (1 << trumpCount) - 1;
    int i = trumpCount;
    maxMask = ((1 << maxCount) - 1) << i;
    i += maxCount;
    medMask = ((1 << medCount) - 1) << i;
    i += medCount;
    minMask = ((1 << minCount) - 1) << i;
    i += minCount;
    totalCount = i;
  }

  public int getTrumpMask() {
    return trumpMask;
  }

  public int getMaxMask() {
    return maxMask;
  }

  public int getMedMask() {
    return medMask;
  }

  public int getMinMask() {
    return minMask;
  }

  public int getTotalCount() {
    return totalCount;
  }

  private Cards topCards(Suit suit, int count) {
    Cards suitCards = new Cards();
    Face[] faces = Face.values();
    // Takes Face constants from the last one backwards, so count 2 yields the last and
    // second-to-last faces.
    for (int i = 0; i < count; i++) {
      suitCards.add(Card.getCard(faces[faces.length - 1 - i], suit));
    }
    return suitCards;
  }

  private void orderSuitCards(final Cards[] nts, final Suit[] suits) {
    // arrange three non-trump suits by card count into min, med and max
    if (nts[0].size() < nts[1].size()) {
      if (nts[0].size() < nts[2].size()) {
        // 0 < 1 and 0 < 2
        minCards = nts[0];
        minSuit = suits[0];
        if (nts[1].size() < nts[2].size()) {
          // 0 < 1 < 2
          medCards = nts[1];
          medSuit = suits[1];
          maxCards = nts[2];
          maxSuit = suits[2];
        } else {
          // 0 < 2 <= 1
          medCards = nts[2];
          medSuit = suits[2];
          maxCards = nts[1];
          maxSuit = suits[1];
        }
      } else {
        // 2 <= 0 < 1
        minCards = nts[2];
        minSuit = suits[2];
        medCards = nts[0];
        medSuit = suits[0];
        maxCards = nts[1];
        maxSuit = suits[1];
      }
    } else { // 1 <= 0
      if (nts[0].size() < nts[2].size()) {
        // 1 <= 0 < 2
        minCards = nts[1];
        minSuit = suits[1];
        medCards = nts[0];
        medSuit = suits[0];
        maxCards = nts[2];
        maxSuit = suits[2];
      } else {
        // 0 >= 1 and 0 >= 2
        maxCards = nts[0];
        maxSuit = suits[0];
        if (nts[1].size() < nts[2].size()) {
          // 1 < 2
          minCards = nts[1];
          minSuit = suits[1];
          medCards = nts[2];
          medSuit = suits[2];
        } else {
          // 2 <= 1
          minCards = nts[2];
          minSuit = suits[2];
          medCards = nts[1];
          medSuit = suits[1];
        }
      }
    }
  }

  /**
   * Should normally be the inverse of getCard.
   */
  public int getCardNumber(Card card) {
    Suit suit = card.getSuit();
    // A card not in this hand fails with IllegalArgumentException; trump cards match no branch
    // below and keep offset zero, while with counts 3 and 4 a med-suit card at index 2 gets
    // 2+3+4=9.
    int seq = suitCards[suit.ordinal()].indexOf(card);
    if (seq == -1) {
      throw new IllegalArgumentException("not in card set: " + card);
    }
    if (suit == maxSuit) {
      seq += trumpCount;
    } else if (suit == medSuit) {
      seq += trumpCount + maxCount;
    } else if (suit == minSuit) {
      seq += trumpCount + maxCount + medCount;
    }
    return seq;
  }

  /**
   * Get a unique bit mask for each card.
   */
  @Override
  public long getCardMask(Card card) {
    // A single long bit at the card's number; getCardSet ORs these into a hand set.
    return 1L << getCardNumber(card);
  }

  public static final int getNumberFromMask(long cardMask) {
    // Position of the lowest set bit; a zero mask yields 64.
    return Long.numberOfTrailingZeros(cardMask);
  }

  @Override
  public Card getCardFromMask(long cardMask) {
    return getCard(getNumberFromMask(cardMask));
  }

  public boolean isTrumpMask(int cardMask) {
    return (cardMask & trumpMask) != 0;
  }

  public boolean isTrumpNumber(int cardNumber) {
    return cardNumber < trumpCount;
  }

  public boolean isSameSuit(int cardNumber0, int cardNumber1) {
    if (cardNumber0 < trumpCount) {
      return cardNumber1 < trumpCount;
    } else {
      cardNumber0 -= trumpCount;
      cardNumber1 -= trumpCount;
      if (cardNumber0 < maxCount) {
        return cardNumber1 < maxCount;
      } else {
        cardNumber1 -= maxCount;
        cardNumber0 -= maxCount;
        if (cardNumber0 < medCount) {
          return cardNumber1 < medCount;
        } else {
          return true;
        }
      }
    }
  }

  public Card getCard(int number) {
    // Walks the blocks subtracting each count; with counts 3 and 4, number 9 becomes 6 and then 2,
    // returning medCards.get(2), which matches getCardNumber.
    if (number < trumpCount) {
      return trumpCards.get(number);
    }
    number -= trumpCount;
    if (number < maxCount) {
      return maxCards.get(number);
    }
    number -= maxCount;
    if (number < medCount) {
      return medCards.get(number);
    }
    number -= medCount;
    return minCards.get(number);
  }

  /*
   * Translate a set of Card into bit mask.
   */
  public long getCardSet(Cards cards) {
    long set = 0;
    for (Card card : cards) {
      // OR makes duplicate cards harmless; any card not in the hand makes getCardNumber throw.
      set = set | getCardMask(card);
    }
    return set;
  }

  public Cards getSetCards(int set) {
    Cards cards = new Cards();
    // Scanning bits from low to high returns the cards in number order, trumps first.
    for (int i = 0; i < 32; i++) {
      final int mask = 1 << i;
      if ((set & mask) != 0) {
        cards.add(getCard(i));
      }
    }
    return cards;
  }

  public int getFullDeck() {
    // All low totalCount bits set; for example, 10 cards give 1023.
    return (1 << totalCount) - 1;
  }

  public int getTrickCardsNumber(Cards cards) {
    if (cards.size() != 4)
      throw new AssertionError(cards.size());
    int trick = 0;
    for (int i = 0; i < cards.size(); i++) {
      if (cards.get(i) != null) {
        // Position i occupies bits 5i to 5i+4, and null positions add no bits; numbers 2,0,7,1
        // give 2 + 7168 + 32768 = 39938.
        trick = trick | getCardNumber(cards.get(i)) << (i * 5);
      }
    }
    return trick;
  }

  public Cards getTrickNumberCards(int cardCount, int trickNumber, Suit suit) {
    final Cards cards = new Cards();
    for (int i = 0; i < cardCount; i++) {
      // Reads positions 0 to cardCount-1 of the packed trick.
      cards.add(getCard(getTrickCardNumber(trickNumber, i)));
    }
    return cards;
  }

  public int setTableCard(int trick, int position, int cardMask) {
    // Only the lowest set bit of cardMask is written; the 5-bit slot is cleared first so that an
    // earlier number there cannot mix into the new one, and position 2 clears bits 10-14.
    int cardNumber = Integer.numberOfTrailingZeros(cardMask);
    final int shift = position * 5;
    trick = trick & ~(31 << shift);
    trick = trick | (cardNumber << shift);
    return trick;
  }

  public boolean isBetterNumber(int betCardNumber, int topCardNumber) {
    // Within one suit the lower number counts as better; across suits, only a trump number beats
    // the other card.
    if (isSameSuit(betCardNumber, topCardNumber)) {
      return betCardNumber < topCardNumber;
    } else {
      return isTrumpNumber(betCardNumber);
    }
  }

  public int getTrumpCards(int cards) {
    return cards & ((1 << trumpCount) - 1);
  }

  public boolean hasSameSuit(final int mask, int cardMask) {
    // The first block that cardMask touches, checked in the order trump, max, med, min, decides; a
    // cardMask with no bits in any block gives false.
    if ((cardMask & trumpMask) != 0) {
      return (mask & trumpMask) != 0;
    }
    if ((cardMask & maxMask) != 0) {
      return (mask & maxMask) != 0;
    }
    if ((cardMask & medMask) != 0) {
      return (mask & medMask) != 0;
    }
    if ((cardMask & minMask) != 0) {
      return (mask & minMask) != 0;
    }
    return false;
  }

  public boolean hasTrumps(int mask) {
    return (mask & trumpMask) != 0;
  }

  @Override
  public String toString() {
    return "CardNormalizer[" + trumpSuit + "=" + trumpCards + "/" + maxSuit + "=" + maxCards + "/"
        + medSuit + "=" + medCards + "/" + minSuit + "=" + minCards + "]";
  }

  public int getCardsWithSameSuit(int mask, final int otherCards) {
    // Chooses the block by the same trump, max, med order; when otherCards hits none of those
    // three, including when it is zero, the min block is used.
    if ((otherCards & trumpMask) != 0) {
      return mask & trumpMask;
    }
    if ((otherCards & maxMask) != 0) {
      return mask & maxMask;
    }
    if ((otherCards & medMask) != 0) {
      return mask & medMask;
    }
    return mask & minMask;
  }

  public Cards getCardList(long cardNumbers) {
    Cards cards = new Cards();
    // 6-bit card numbers, terminated by the value 63
    while (cardNumbers != 63) {
      int cardNr = (int) (cardNumbers & 63);
      long mask = getMaskFromNumber(cardNr);
      cards.add(getCardFromMask(mask));
      cardNumbers = (cardNumbers >> 6);
    }
    return cards;
  }

  public static final int getMaskFromNumber(int cardNumber) {
    return (1 << cardNumber);
  }

  public int getDistributionNumber(int trumpNumber, int p1Number, int p2Number, int p3Number) {
    // Four 8-bit fields, with trumpNumber in the low byte and p3Number in the high byte; 1,2,3,4
    // gives 0x04030201.
    return (trumpNumber | (p1Number << 8) | (p2Number << 16) | (p3Number << 24));
  }

  public int getTrickCardNumber(int trickNumber, int position) {
    // Reverses the 5-bit packing for one position; 39938 at position 2 gives 39 & 31 = 7.
    return (trickNumber >> (position * 5)) & 31;
  }

  public int getTrickCardsNumber(int cardNumber0, int cardNumber1, int cardNumber2, int cardNumber3) {
    // Uses the same layout as the Cards overload, with all four numbers packed unconditionally.
    return cardNumber0 | (cardNumber1 << 5) | (cardNumber2 << 10) | (cardNumber3 << 15);
  }
}
