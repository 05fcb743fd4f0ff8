package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.sprite.Sprite;
import org.fenrenex.card.Card;

/**
 * A card on the table, drawn by the deck at the deck's card size; a null card shows nothing.
 */
public class CardSprite extends Sprite {

	private final Deck deck;

	private Card card;

	/**
	 * -1 means no tint; a tint is only the RGB part of the colour.
	 */
	private int shade = -1;

	/**
	 * 0 draws no shadow.
	 */
	private int dropShadowAlpha;

	/**
	 * 1 is full width; the turn animation takes it down to 0 and back.
	 */
	private float scaleX = 1f;

	public CardSprite(Deck deck, Card card) {
		this.deck = deck;
		this.card = card;
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
		// Every setter ends with changed(); a new one should too.
		changed();
	}

	/**
	 * Tints the card with an RGB colour; -1 clears the tint.
	 */
	public void setShade(int shade) {
		this.shade = shade;
		changed();
	}

	public void clearShade() {
		setShade(-1);
	}

	public void setDropShadowAlpha(int dropShadowAlpha) {
		this.dropShadowAlpha = dropShadowAlpha;
		changed();
	}

	/**
	 * Narrows the card about its middle, 1 for its full width.
	 */
	void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		changed();
	}

	@Override
	public int getWidth() {
		// The size follows the deck, so setMaxSize resizes every card sprite at once.
		return deck.getWidth();
	}

	@Override
	public int getHeight() {
		return deck.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		// A null card draws nothing but keeps its place and size.
		if (card != null) {
			Point position = getPosition();
			deck.drawCard(canvas, card, position.x, position.y, scaleX, shade, dropShadowAlpha);
		}
	}
}
