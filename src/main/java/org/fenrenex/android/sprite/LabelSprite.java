/*
 * Draws one line of text centred in a drawable frame stretched over the sprite's rectangle; the
 * size follows the text only when setText or calculateSize runs.
 */
package org.fenrenex.android.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * A line of text in a frame.
 */
public class LabelSprite extends Sprite {

	private final Drawable frame;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String text = "";

	public LabelSprite(Drawable frame) {
		this.frame = frame;
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Changing the size does not resize the frame; call calculateSize or setText afterwards.
	 */
	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setText(String text) {
		this.text = text;
		calculateSize();
		changed();
	}

	/**
	 * Fits the frame around the text, with half the text size as margin.
	 */
	public void calculateSize() {
		// With text size 20 and a text 100 wide, the margin is 10 and the size becomes 120 by 30.
		int margin = (int) (paint.getTextSize() / 2);
		setSize((int) paint.measureText(text) + 2 * margin, (int) (paint.getTextSize() * 1.5f));
	}

	@Override
	public void draw(Canvas canvas) {
		Point position = getPosition();
		frame.setBounds(position.x, position.y, position.x + getWidth(), position.y + getHeight());
		frame.draw(canvas);
		Point center = getCenter();
		// Shifting the baseline by half of ascent plus descent centres the glyphs vertically: an
		// ascent of -15 and a descent of 5 put the baseline 5 below the centre.
		canvas.drawText(text, center.x, center.y - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
