/*
 * Manages a game around a shared model: it listens to the model's lifecycle events, keeps the
 * stage that should end next as the model's target stage, hands out seats and applies moves. A
 * move goes first through the rules from getRules and then through this object, and it is recorded
 * as the public last move only when both accept it.
 */
package org.fenrenex.game;

import org.fenrenex.event.SubscriptionManager;
import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.PlayerOptions;
import org.fenrenex.game.table.TableModel;

/**
 * A abstract game state manager.
 * 
 */
public abstract class AbstractGame<M extends GameModel<?, ?, ?>> extends LifecycleAdapter implements Game<M>, MoveHandler {

	private final M model;
	private boolean confirmRequested;
	private final SubscriptionManager subscriptions;

	/**
	 * Registers this object as a lifecycle listener on the public model and keeps the subscription
	 * so dispose can cancel it; the target stage starts at DONE.
	 */
	public AbstractGame(M model) {
		this.model = model;

		subscriptions = new SubscriptionManager();
		subscriptions.add(model.getPublicModel().subscribeLifecycleListener(this));

		resetTargetStage();
	}

	@Override
	public void dispose() {
		subscriptions.cancelSubscriptions();
	}

	@Override
	public M getModel() {
		return model;
	}

	@Override
	public int getAvailableSeat(PlayerInfo player, PlayerOptions playerOptions) {
		// A preferred seat of -1 means no preference, and a taken preferred seat falls back to the
		// lowest free seat; for example, with four seats, seat 2 preferred but taken and seat 0
		// empty, the result is 0.
		int preferredSeat = playerOptions.getPreferredSeat();

		TableModel tableModel = model.getPublicModel().getTableModel();

		if (preferredSeat != -1) {
			if (tableModel.getPlayerInfo(preferredSeat) == null) {
				return preferredSeat;
			}
		}

		int seatCount = model.getSeatCount();
		for (int seat = 0; seat < seatCount; seat++) {
			if (tableModel.getPlayerInfo(seat) == null) {
				return seat;
			}
		}

		throw new RuntimeException("No seat available");
	}

	private void endStage(Stage stage) {
		// Merges the requested stage with the current target through Stage.minimum instead of
		// overwriting it, so several end requests in one step combine.
		model.setTargetStage(Stage.minimum(model.getTargetStage(), stage));
	}

	@Override
	public void endSession() {
		endStage(Stage.SESSION);
	}

	public void endMatch() {
		endStage(Stage.MATCH);
	}

	public void endGame() {
		endStage(Stage.GAME);
	}

	public void endRound() {
		endStage(Stage.ROUND);
	}

	public void endTurn() {
		endStage(Stage.TURN);
	}

	public void requestConfirm() {
		confirmRequested = true;
	}

	@Override
	public boolean confirmRequested() {
		return confirmRequested;
	}

	@Override
	public void clearConfirm() {
		confirmRequested = false;
	}

	@Override
	public void resetTargetStage() {
		model.setTargetStage(Stage.DONE);
	}

	@Override
	public Stage getTargetStage() {
		return model.getTargetStage();
	}

	@Override
	public MoveResult executeMove(final int seat, Move move) {
		// The rules are asked first, and the move is applied only if they accept it; the result
		// returned comes from whichever handle call ran last.
		MoveResult moveResult = move.handle(seat, getRules());
		if (moveResult.isSuccessful()) {
			moveResult = move.handle(seat, this);
			if (moveResult.isSuccessful()) {
				model.getPublicModel().setLastMove(new PlayerMove(seat, move, moveResult));
			} else {
				System.err.println("WARNING: ILLEGAL MOVE ACCEPTED BY RULES " + move + ": " + moveResult);
			}
		} else {
			System.err.println("WARNING: ILLEGAL MOVE REJECTED BY RULES " + move + ": " + moveResult);
		}
		return moveResult;
	}

	@Override
	public boolean shouldSuspend() {
		return false;
	}
}
