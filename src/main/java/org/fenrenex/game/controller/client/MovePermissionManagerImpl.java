/*
 * Tracks whether the local seat may move right now and tells registered listeners each time that
 * permission changes. It reacts to activation, to the start and end of the move stage, to move
 * submission and processing, and to this seat's suspension, and routes each event through
 * checkMoveAllowed or checkMoveDisallowed. Permission needs all of these at once: no pending move,
 * no suspension, an active public model in the MOVE stage, and the model agreeing that the seat
 * can move. Listeners are notified only when the state changes, so moveAllowed and moveForbidden
 * calls alternate.
 */
package org.fenrenex.game.controller.client;

import org.fenrenex.event.EventHelper;
import org.fenrenex.event.Subscription;
import org.fenrenex.event.SubscriptionManager;
import org.fenrenex.game.lifecycle.ActivationListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.lifecycle.StageTransition;
import org.fenrenex.game.lifecycle.SuspensionListener;
import org.fenrenex.game.lifecycle.Transition;
import org.fenrenex.game.local.MoveMaker;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.model.PrivateModel;
import org.fenrenex.game.model.PublicModel;
import org.fenrenex.game.move.MoveResult;

public class MovePermissionManagerImpl implements MovePermissionManager {

	private final MoveMaker moveMaker;
	private final EventHelper<MovePermissionListener> permissionHelper;
	private boolean moveAllowed;
	private boolean movePending;
	private boolean suspended;
	private final SubscriptionManager subscriptionManager;

	public MovePermissionManagerImpl(MoveMaker moveMaker) {
		this.moveMaker = moveMaker;
		this.permissionHelper = new EventHelper<>(MovePermissionListener.class);

		GameModel<?, ?, ?> gameModel = moveMaker.getModel();
		PublicModel publicModel = gameModel.getPublicModel();

		// Suspension is per seat, so it is read from this seat's private model and not from the
		// public one.
		PrivateModel privateModel = gameModel.getPrivateModel(moveMaker.getSeat());

		subscriptionManager = new SubscriptionManager();
		Subscription subscription = publicModel.subscribeActivationListener(createActivationListener());
		subscriptionManager.add(subscription);
		subscription = publicModel.subscribeLifecycleListener(createLifecycleListener());
		subscriptionManager.add(subscription);
		subscription = moveMaker.subscribeMoveProcessorListener(createMoveProcessorListener());
		subscriptionManager.add(subscription);
		subscription = privateModel.subscribeSuspensionListener(createSuspensionListener());
		subscriptionManager.add(subscription);

		// Sets the starting state from the model; listeners added later are not notified of it and
		// should read isMoveAllowed.
		checkMoveAllowed();
	}

	@Override
	public void addMovePermissionListener(MovePermissionListener listener) {
		permissionHelper.addListener(listener);
	}

	@Override
	public void removeMovePermissionListener(MovePermissionListener listener) {
		permissionHelper.removeListener(listener);
	}

	@Override
	public Subscription subscribeMovePermissionListener(MovePermissionListener listener) {
		return permissionHelper.subscribe(listener);
	}

	@Override
	public void dispose() {
		subscriptionManager.cancelSubscriptions();
	}

	@Override
	public boolean isMoveAllowed() {
		return moveAllowed;
	}

	private ActivationListener createActivationListener() {
		return new ActivationListener() {
			@Override
			public void activated() {
				checkMoveAllowed();
			}

			@Override
			public void deactivated() {
				checkMoveDisallowed();
			}
		};
	}

	private LifecycleListener createLifecycleListener() {
		return new LifecycleListener() {
			@Override
			public void stageTransitionOccurred(StageTransition stageTransition) {
				// Only MOVE stage transitions matter here; a START re-checks, and any other
				// transition removes permission.
				if (stageTransition.getStage() == Stage.MOVE) {
					if (stageTransition.getTransition() == Transition.START) {
						checkMoveAllowed();
					} else {
						checkMoveDisallowed();
					}
				}
			};
		};
	}

	private MoveProcessorListener createMoveProcessorListener() {
		return new MoveProcessorListener() {
			@Override
			public void moveProcessed(MoveResult moveResult) {
				// Clearing the pending flag does not re-check by itself; permission returns with
				// the next activation, move-stage start or resume event.
				setMovePending(false);
			}

			@Override
			public void moveSubmitted() {
				// The pending flag is set before permission is withdrawn, so a re-check made while
				// listeners handle moveForbidden cannot grant it again.
				setMovePending(true);
				checkMoveDisallowed();
			}
		};
	}

	private SuspensionListener createSuspensionListener() {
		return new SuspensionListener() {
			@Override
			public void suspended() {
				setSuspended(true);
			}

			@Override
			public void resumed() {
				setSuspended(false);
			}
		};
	}

	/**
	 * Changes whether moves are suspended.
	 */
	void setSuspended(boolean suspended) {
		this.suspended = suspended;
		if (suspended) {
			checkMoveDisallowed();
		} else {
			checkMoveAllowed();
		}
	}

	/**
	 * Changes whether a move is still pending.
	 */
	void setMovePending(boolean pending) {
		this.movePending = pending;
	}

	/**
	 * Checks if the move is allowed now and notifies the listeners about it.
	 */
	void checkMoveAllowed() {
		// Recomputes only while permission is off, and the field is set before listeners are told,
		// so isMoveAllowed already reports true inside moveAllowed.
		if (!moveAllowed) {
			GameModel<?, ?, ?> model = moveMaker.getModel();
			int seat = moveMaker.getSeat();
			PublicModel publicModel = model.getPublicModel();
			moveAllowed = !movePending && !suspended && publicModel.isActive() && publicModel.getStage() == Stage.MOVE
					&& model.canMove(seat);
			if (moveAllowed) {
				permissionHelper.getDelegate().moveAllowed();
			}
		}
	}

	/**
	 * Checks if moves are no longer allowed and notifies the listeners about it.
	 */
	void checkMoveDisallowed() {
		// Clears the flag before notifying and does nothing when permission is already off, so
		// moveForbidden is never sent twice in a row.
		if (moveAllowed) {
			moveAllowed = false;
			permissionHelper.getDelegate().moveForbidden();
		}
	}
}
