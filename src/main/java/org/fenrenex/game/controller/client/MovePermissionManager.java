/*
 * Lets listeners be added, removed or subscribed to hear when a seat may move, and answers whether
 * it may move now.
 */
package org.fenrenex.game.controller.client;

import org.fenrenex.event.Subscription;

/**
 * Tells when a seat may move.
 */
public interface MovePermissionManager {

	void addMovePermissionListener(MovePermissionListener listener);

	void removeMovePermissionListener(MovePermissionListener listener);

	Subscription subscribeMovePermissionListener(MovePermissionListener listener);

	void dispose();

	boolean isMoveAllowed();
}
