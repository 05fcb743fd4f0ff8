/*
 * Binds the controller to one fixed seat. makeMove tells the listeners moveSubmitted, passes the
 * move to the controller under that seat, then tells them moveProcessed with the result, which it
 * also returns. A refused move still produces both events, with a failed result in the second.
 */
package org.fenrenex.game.local;

import org.fenrenex.event.EventHelper;
import org.fenrenex.event.Subscription;
import org.fenrenex.game.controller.client.MoveProcessorListener;
import org.fenrenex.game.controller.server.BasicGameController;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;

/**
 * Makes the moves of one seat on a local game controller and tells its listeners.
 */
public class MoveMaker {

	private final BasicGameController controller;

	private final GameModel<?, ?, ?> model;

	private final int seat;

	private final EventHelper<MoveProcessorListener> helper = new EventHelper<>(MoveProcessorListener.class);

	public MoveMaker(BasicGameController controller, GameModel<?, ?, ?> model, int seat) {
		this.controller = controller;
		this.model = model;
		this.seat = seat;
	}

	public GameModel<?, ?, ?> getModel() {
		return model;
	}

	public int getSeat() {
		return seat;
	}

	public Subscription subscribeMoveProcessorListener(MoveProcessorListener listener) {
		return helper.subscribe(listener);
	}

	public MoveResult makeMove(Move move) {
		helper.getDelegate().moveSubmitted();
		MoveResult result = controller.makeMove(seat, move);
		helper.getDelegate().moveProcessed(result);
		return result;
	}
}
