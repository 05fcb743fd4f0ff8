package org.fenrenex.android.sprite;

/**
 * A change of sprites over a time, stepped by the sprite manager.
 */
public abstract class SpriteAnimation {

	private final int duration;

	/**
	 * The duration is in milliseconds; zero or less shows the end at once, with fraction 1.
	 */
	protected SpriteAnimation(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Shows the animation at a fraction of its time, from 0 to 1; 1 is its end.
	 */
	protected abstract void update(float fraction);
}
