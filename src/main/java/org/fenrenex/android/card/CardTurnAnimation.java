package org.fenrenex.android.card;

import org.fenrenex.android.sprite.SpriteAnimation;
import org.fenrenex.card.Card;

/**
 * Turns a card over: it narrows to nothing, shows the new card, and widens again.
 */
public class CardTurnAnimation extends SpriteAnimation {

	private final CardSprite sprite;

	private final Card newCard;

	public CardTurnAnimation(CardSprite sprite, Card newCard, int duration) {
		super(duration);
		this.sprite = sprite;
		this.newCard = newCard;
	}

	@Override
	protected void update(float fraction) {
		// First half narrows from 1 to 0, e.g. 0.25 gives 0.5; second half widens from 0 to 1,
		// e.g. 0.75 gives 0.5.
		if (fraction < 0.5f) {
			sprite.setScaleX(1f - 2f * fraction);
		} else {
			// The card is swapped once, at the narrowest point, rather than on every later frame.
			if (sprite.getCard() != newCard) {
				sprite.setCard(newCard);
			}
			sprite.setScaleX(2f * fraction - 1f);
		}
	}
}
