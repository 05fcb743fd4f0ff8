package org.fenrenex.android.sprite;

import org.fenrenex.android.util.Tooltip;

/**
 * Told what the player does with the sprites of a table.
 */
public interface SpriteListener {

	/**
	 * Called on release when no drag started: the sprite is not draggable, or it moved 4 pixels or
	 * less.
	 */
	void spriteClicked(Sprite sprite);

	void dragStarted(Sprite sprite);

	/**
	 * The sprite was dragged; x and y are its center.
	 */
	void dragged(Sprite sprite, int x, int y);

	void dragDone(Sprite sprite);

	/**
	 * The sprite has already been moved back to its origin.
	 */
	void dragAborted(Sprite sprite);

	void renderRequested();

	void showTooltip(Tooltip tooltip);
}
