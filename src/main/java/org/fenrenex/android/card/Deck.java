package org.fenrenex.android.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import org.fenrenex.android.R;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.card.Card;
import org.fenrenex.card.SuitColor;

/**
 * Draws cards at the size the table gives them: the face image with the card's face and suit
 * written on it, the back for an unknown card, and an empty spot for a placeholder.
 */
public class Deck {

	/**
	 * The small cards setting shrinks the fitted size to 80%.
	 */
	private static final float SMALL_CARD_SCALE = 0.8f;

	/**
	 * Indexed by the suit's ordinal, so the order must follow the suits.
	 */
	private static final String[] SUIT_SYMBOLS = { "\u2660", "\u2665", "\u2663", "\u2666" };

	private final Drawable face;

	private final Drawable back;

	private final Drawable spot;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint shadowPaint = new Paint();

	private int width;

	private int height;

	public Deck(Context context) {
		face = context.getResources().getDrawable(R.drawable.g4a_card_face, null);
		back = context.getResources().getDrawable(R.drawable.g4a_card_back, null);
		spot = context.getResources().getDrawable(R.drawable.g4a_card_spot, null);
		// Until setMaxSize runs, cards have the image's own size.
		width = face.getIntrinsicWidth();
		height = face.getIntrinsicHeight();
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setFakeBoldText(true);
	}

	/**
	 * Sizes the cards as large as fits in maxWidth by maxHeight, keeping the image's shape;
	 * smaller with the small cards setting.
	 */
	public void setMaxSize(GamePreferences preferences, int maxWidth, int maxHeight) {
		// The tighter side wins, e.g. an image of 100 by 140 in 80 by 140 gives 0.8, or 0.64 with
		// small cards, for 64 by 90.
		float scale = Math.min(maxWidth / (float) face.getIntrinsicWidth(), maxHeight / (float) face.getIntrinsicHeight());
		if (preferences.isSmallCards()) {
			scale *= SMALL_CARD_SCALE;
		}
		width = Math.round(face.getIntrinsicWidth() * scale);
		height = Math.round(face.getIntrinsicHeight() * scale);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Same value as getWidth.
	 */
	public int getCardWidth() {
		return width;
	}

	public int getCardHeight() {
		return height;
	}

	/**
	 * Draws a card; scaleX narrows it about its middle (for a turn), shade tints it (an RGB
	 * colour, or -1 for none) and shadowAlpha gives it a drop shadow.
	 */
	public void drawCard(Canvas canvas, Card card, int x, int y, float scaleX, int shade, int shadowAlpha) {
		// The narrowed card stays centred: at scaleX 0.5 a width of 90 gives 45, drawn from x +
		// 22.
		int w = Math.round(width * scaleX);
		int left = x + (width - w) / 2;
		if (shadowAlpha > 0) {
			// At least 2 pixels, otherwise a fifteenth of the width, e.g. 6 for a width of 90.
			int offset = Math.max(2, width / 15);
			// Black at half the given alpha, e.g. 200 gives an alpha of 100.
			shadowPaint.setColor(0x000000 | (shadowAlpha / 2 << 24));
			canvas.drawRect(left + offset, y + offset, left + w + offset, y + height + offset, shadowPaint);
		}
		Drawable image = card == Card.UNKNOWN ? back : card == Card.PLACEHOLDER ? spot : face;
		// The tint is laid over the image's own pixels at 0x99 alpha; the filter is cleared after
		// drawing, since the three images are shared by all cards.
		image.setColorFilter(shade == -1 ? null : new PorterDuffColorFilter(0x99000000 | shade, PorterDuff.Mode.SRC_ATOP));
		image.setBounds(left, y, left + w, y + height);
		image.draw(canvas);
		image.setColorFilter(null);
		// The name is hidden while the card is narrower than half its width during a turn.
		if (card.getFace() != null && w > width / 2) {
			String name = card.getFace() + SUIT_SYMBOLS[card.getSuit().ordinal()];
			textPaint.setColor(card.getSuit().getColor() == SuitColor.RED ? 0xFFD01010 : 0xFF101010);
			textPaint.setTextSize(height / 5f);
			// In the top left corner, which stays in sight when the next row overlaps the card.
			canvas.drawText(name, left + width * 0.06f, y + height * 0.22f, textPaint);
		}
	}
}
