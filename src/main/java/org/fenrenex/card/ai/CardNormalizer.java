package org.fenrenex.card.ai;

import org.fenrenex.card.Card;

/**
 * Maps cards to single-bit masks and back.
 */
public interface CardNormalizer {

  long getCardMask(Card card);

  /**
   * Meant as the inverse of getCardMask for the masks that it gives.
   */
  Card getCardFromMask(long cardMask);
}
