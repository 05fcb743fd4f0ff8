package org.fenrenex.game.controller.client;

/**
 * Told when a seat may move and when it may no longer.
 */
public interface MovePermissionListener {

	/**
	 * Called each time the seat becomes able to make a move.
	 */
	void moveAllowed();

	void moveForbidden();
}
