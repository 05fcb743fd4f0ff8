package org.fenrenex.game.controller.client;

import org.fenrenex.event.Subscription;
import org.fenrenex.game.lifecycle.GameListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.viewer.Viewer;

/**
 * What a controller sees of the game: its seat, the model, its viewer, and where moves go.
 */
public interface ControllerContext {

	GameModel<?, ?, ?> getModel();

	int getSeat();

	Viewer getViewer();

	/**
	 * Keep the returned Subscription and cancel it, for instance through a SubscriptionManager, to
	 * stop being told.
	 */
	Subscription subscribeGameListener(GameListener listener);

	Subscription subscribeLifecycleListener(LifecycleListener listener);

	void submitMove(Move move);

	/**
	 * Goes on with play that was suspended.
	 */
	void resumePlay();

	/**
	 * Goes on to the next game after one has ended.
	 */
	void continueGame();

	void dispose();
}
