/*
 * Holds the shared sprite list that both drawing and hit testing read. Touch state (the pressed
 * sprite, the drag flag, the grip offset and the press point) lasts from ACTION_DOWN until
 * ACTION_UP or ACTION_CANCEL, so events must come in that order. Each drag step, animation step
 * and added sprite goes through requestRender, which redraws the view and tells listeners.
 * Animations run as a runnable that reposts itself on the view's queue until its fraction reaches
 * 1.
 */
package org.fenrenex.android.sprite;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.fenrenex.event.EventHelper;
import org.fenrenex.event.Subscription;

/**
 * Keeps the sprites of a table view: draws them by depth, runs their animations, and turns the
 * view's touch events into press, drag and release of a draggable sprite.
 */
public class SpriteManager {

	/**
	 * Delay between animation steps; 16 ms gives about 62 steps per second.
	 */
	private static final int FRAME_MILLIS = 16;

	private final View view;

	private final List<Sprite> sprites = new ArrayList<>();

	private final EventHelper<SpriteListener> listeners = new EventHelper<>(SpriteListener.class);

	/**
	 * Sprite found at ACTION_DOWN; it is null when the press hit no sprite, and it is cleared
	 * again on release or cancel.
	 */
	private Sprite pressed;

	/**
	 * Becomes true only once a move passes the threshold, so a small jitter still counts as a
	 * click.
	 */
	private boolean dragging;

	/**
	 * Finger position minus sprite position at the press, so the sprite keeps the point where it
	 * was grabbed while it moves.
	 */
	private int offsetX;

	private int offsetY;

	/**
	 * Press point, used only to measure how far the finger has moved for the drag threshold.
	 */
	private int downX;

	private int downY;

	public SpriteManager(View view) {
		this.view = view;
	}

	public void addSprite(Sprite sprite) {
		sprites.add(sprite);
		sprite.setManager(this);
		requestRender();
	}

	public Subscription subscribeSpriteListener(SpriteListener listener) {
		return listeners.subscribe(listener);
	}

	void requestRender() {
		view.invalidate();
		listeners.getDelegate().renderRequested();
	}

	/**
	 * Draws the enabled sprites, the deepest first; equal depths in the order they were added.
	 */
	public void draw(Canvas canvas) {
		List<Sprite> sorted = new ArrayList<>(sprites);
		// List.sort is stable, so sprites of equal depth keep their insertion order and later ones
		// are drawn on top.
		sorted.sort(Comparator.comparingInt(Sprite::getDepth));
		for (Sprite sprite : sorted) {
			if (sprite.isEnabled()) {
				sprite.draw(canvas);
			}
		}
	}

	/**
	 * Starts an animation after a delay, steps it every frame and runs onDone (if any) at its end.
	 */
	public void scheduleAnimation(final SpriteAnimation animation, final Runnable onDone, int delay) {
		view.postDelayed(new Runnable() {
			// Set on the first run rather than at scheduling, so the delay does not use up part of
			// the animation's time.
			private long start = -1;

			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				if (start < 0) {
					start = now;
				}
				// With a duration of 300 and 150 ms elapsed, the fraction is 0.5. A duration of
				// zero or less jumps straight to 1, which avoids dividing by zero.
				float fraction = animation.getDuration() <= 0 ? 1f
						: Math.min(1f, (now - start) / (float) animation.getDuration());
				animation.update(fraction);
				requestRender();
				if (fraction < 1f) {
					view.postDelayed(this, FRAME_MILLIS);
				} else if (onDone != null) {
					onDone.run();
				}
			}
		}, delay);
	}

	/**
	 * The topmost enabled sprite under a point, or null.
	 */
	private Sprite findSprite(int x, int y) {
		Sprite found = null;
		for (Sprite sprite : sprites) {
			// The >= lets a later sprite of equal depth win, which matches draw order, where that
			// sprite is painted on top.
			if (sprite.isEnabled() && sprite.contains(x, y) && (found == null || sprite.getDepth() >= found.getDepth())) {
				found = sprite;
			}
		}
		return found;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressed = findSprite(x, y);
			dragging = false;
			downX = x;
			downY = y;
			if (pressed != null) {
				offsetX = x - pressed.getPosition().x;
				offsetY = y - pressed.getPosition().y;
			}
			return pressed != null;
		case MotionEvent.ACTION_MOVE:
			if (pressed != null && pressed.isDraggable()) {
				// Manhattan distance; moving 3 right and 2 down gives 5 > 4, so a drag starts.
				if (!dragging && Math.abs(x - downX) + Math.abs(y - downY) > 4) {
					dragging = true;
					listeners.getDelegate().dragStarted(pressed);
				}
				if (dragging) {
					pressed.setPosition(x - offsetX, y - offsetY);
					listeners.getDelegate().dragged(pressed, pressed.getCenter().x, pressed.getCenter().y);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pressed != null) {
				if (dragging) {
					listeners.getDelegate().dragDone(pressed);
				} else {
					listeners.getDelegate().spriteClicked(pressed);
				}
			}
			pressed = null;
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A press that never became a drag is dropped without a click; only a dragged sprite
			// is moved back.
			if (pressed != null && dragging) {
				pressed.moveToOrigin();
				listeners.getDelegate().dragAborted(pressed);
			}
			pressed = null;
			dragging = false;
			return true;
		default:
			return false;
		}
	}
}
