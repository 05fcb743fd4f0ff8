package org.fenrenex.android.sprite;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * Something drawn on a table at a position. {@link #move} also sets its origin, where it returns
 * to after a drag; the position alone changes while it is dragged or animated. Higher depths are
 * drawn over lower ones; a disabled sprite is not drawn.
 */
public class Sprite {

	private final Point position = new Point();

	private final Point origin = new Point();

	private int width;

	private int height;

	private int depth;

	private boolean enabled = true;

	private boolean draggable;

	private SpriteManager manager;

	public Point getPosition() {
		// A copy, so callers cannot move the sprite without changed being called.
		return new Point(position);
	}

	public Point getOrigin() {
		return new Point(origin);
	}

	public Point getCenter() {
		// Integer halves: a width of 5 puts the center 2 to the right of the position.
		return new Point(position.x + getWidth() / 2, position.y + getHeight() / 2);
	}

	public void move(int x, int y) {
		origin.set(x, y);
		setPosition(x, y);
	}

	public void setPosition(int x, int y) {
		position.set(x, y);
		changed();
	}

	public void moveToOrigin() {
		setPosition(origin.x, origin.y);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Requests no redraw; callers needing one call changed, as LabelSprite.setText does.
	 */
	protected void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
		changed();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		changed();
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		// Unlike the other setters, this requests no redraw.
		this.draggable = draggable;
	}

	public boolean contains(int x, int y) {
		// Left and top edges count as inside, right and bottom as outside: a sprite 10 wide at x 0
		// contains x 0 to 9.
		return x >= position.x && y >= position.y && x < position.x + getWidth() && y < position.y + getHeight();
	}

	/**
	 * Draws the sprite at its position; a plain sprite shows nothing.
	 */
	public void draw(Canvas canvas) {
	}

	void setManager(SpriteManager manager) {
		this.manager = manager;
	}

	/**
	 * Asks for the table to be drawn again.
	 */
	protected void changed() {
		// Before a manager is set, changes request nothing.
		if (manager != null) {
			manager.requestRender();
		}
	}
}
