package org.fenrenex.android.sprite;

import android.content.Context;
import android.graphics.Point;

/**
 * Moves a sprite in a straight line.
 */
public class MoveAnimation extends SpriteAnimation {

	private final Sprite sprite;

	private final Point from;

	private final Point to;

	public MoveAnimation(Sprite sprite, Point from, Point to, int duration) {
		super(duration);
		this.sprite = sprite;
		this.from = from;
		this.to = to;
	}

	/**
	 * The milliseconds that the way from one point to the other takes at a speed in
	 * density-independent pixels per second.
	 */
	public static int calcDuration(Context context, Point from, Point to, int speed) {
		float density = context.getResources().getDisplayMetrics().density;
		double distance = Math.hypot(to.x - from.x, to.y - from.y) / density;
		// Example: 300 px at density 2 is 150 dp; at 100 dp per second that takes 1500 ms.
		return (int) (distance * 1000 / speed);
	}

	public static MoveAnimation moveAnimationBySpeed(Context context, Sprite sprite, Point from, Point to, int speed) {
		return new MoveAnimation(sprite, from, to, calcDuration(context, from, to, speed));
	}

	@Override
	protected void update(float fraction) {
		// Each coordinate is rounded; fraction 0 gives from and 1 gives to. setPosition leaves the
		// origin unchanged.
		sprite.setPosition(Math.round(from.x + (to.x - from.x) * fraction),
				Math.round(from.y + (to.y - from.y) * fraction));
	}
}
