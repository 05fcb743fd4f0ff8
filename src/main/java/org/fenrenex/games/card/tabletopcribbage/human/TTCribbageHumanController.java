/*
 * Connects a game context to a tabletop cribbage viewer for the human player at seat 0. The
 * constructor subscribes to game and lifecycle events and installs a viewer delegate. Cell choices
 * from the viewer are checked against a local TTCribbageRules built on the context's model before
 * they are submitted. Lifecycle callbacks copy the table cards and the top card from the model to
 * the viewer, and each finished move is replayed onto the viewer through the move's own handler.
 */
package org.fenrenex.games.card.tabletopcribbage.human;

import org.fenrenex.card.Card;
import org.fenrenex.event.SubscriptionManager;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.client.ControllerContext;
import org.fenrenex.game.controller.client.PlayerManager;
import org.fenrenex.game.lifecycle.GameAdapter;
import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.games.card.tabletopcribbage.move.PlayCard;

public class TTCribbageHumanController extends LifecycleAdapter implements Controller {

	/** The seat we are running at. */
	private static final int MY_SEAT = 0;

	private final ControllerContext context;
	
	private final SubscriptionManager subscriptionManager = new SubscriptionManager();
	
	private final TTCribbageRules rules;
	
	private final PlayerManager playerManager;

	public TTCribbageHumanController(ControllerContext context) {
		this.context = context;
		this.playerManager = new PlayerManager(context) {

			@Override
			public void setPlayer(int seat, PlayerInfo player) {
				TTCribbageHumanController.this.getViewer().setPlayerInfo(seat, player);
			}
			
		};
		TTCribbageModel model = (TTCribbageModel) context.getModel();
		int seat = context.getSeat();
		// The rules are built before the delegate is installed, because moveCard calls tryMove,
		// which relies on them. The viewer is initialised last, after all listeners are in place.
		rules = new TTCribbageRules(model);
		manageGame(context);
		manageViewerEvents(context);
		manageLifeCycle(context);
		initializeViewer(model, seat);
	}

	@Override
	public ControllerContext getControllerContext() {
		return context;
	}

	@Override
	public TTCribbageViewer getViewer() {
		return (TTCribbageViewer) context.getViewer();
	}

	TTCribbageModel getModel() {
		return (TTCribbageModel) context.getModel();
	}

	/**
	 * Hook to the game that reports the move requests back to the viewer.
	 */
	void manageGame(ControllerContext context) {
		subscriptionManager.add(context.subscribeGameListener(new GameAdapter() {
			@Override
			public void moveAllowed() {
				startMove();
			}

			@Override
			public void moveExecuted(PlayerMove nextMove) {
				if (!nextMove.isSuccessful()) {
					System.err.println("Warning, move failed: " + nextMove);
				}
			}

			@Override
			public void playSuspended() {
				throw new RuntimeException("play suspended?");
			}
		}));
	}

	@Override
	protected void gameStarted() {
		showTableCards();
		showTopCard();
	}

	/**
	 * Shows all the cards on the table.
	 */
	private void showTableCards() {
		TTCribbageModel model = getModel();
		TTCribbageViewer viewer = getViewer();
		for (int row = 0; row < TTCribbageRules.ROWS; row++) {
			for (int col = 0; col < TTCribbageRules.COLS; col++) {
				Card card = model.getTableCard(row, col);
				viewer.setTableCard(row, col, card);
			}
		}
	}
	
	private void showTopCard() {
		TTCribbageModel model = getModel();
		TTCribbageViewer viewer = getViewer();
		int nextPlayer = model.getCurrentPlayer();
		// Assumes exactly two seats. The other seat is (current + 1) % 2, so current seat 1 gives
		// 0. mustMove is true when that seat's stack is empty.
		int lastPlayer = (nextPlayer+1) % 2;
		viewer.setTopCard(nextPlayer, model.getTopCard(), model.getStackSize(lastPlayer) == 0);
	}

	@Override
	protected void gameEnded() {
		getViewer().gameEnded(false);
	}

	@Override
	protected void moveStarted() {
		TTCribbageViewer viewer = getViewer();
		TTCribbageModel model = getModel();
		int seat = model.getCurrentPlayer();
		// mustMove is true when the current player's stack holds one card or none, so a size of 1
		// gives true and a size of 2 gives false.
		viewer.animateTurnTopCard(seat, model.getTopCard(), model.getStackSize(seat) <= 1);
	}
	
	@Override
	protected void moveEnded() {
		PlayerMove playerMove = getModel().getLastMove();
		int seat = playerMove.getSeat();
		TTCribbageViewer viewer = getViewer();
		// The viewer is itself a move handler, so dispatching the last recorded move to it keeps
		// the display in step with the model.
		playerMove.getMove().handle(seat, viewer);
	}
	
	private void initializeViewer(TTCribbageModel model, int seat) {
		TTCribbageViewer viewer = getViewer();
		// At NONE the viewer is left untouched. At GAME the table is shown with a placeholder top
		// card and the viewer is told a replay follows. Any other stage shows the cards the same
		// way gameStarted does.
		if (model.getStage() == Stage.NONE) {
			return;
		}
		else if (model.getStage() == Stage.GAME) {
			showTableCards();
			viewer.endGame();
			viewer.setTopCard(0, Card.PLACEHOLDER, true);
			viewer.gameEnded(true);
		} else {
			gameStarted();
		}
	}

	private void manageLifeCycle(ControllerContext context) {
		subscriptionManager.add(context.subscribeLifecycleListener(this));
	}

	private MoveResult tryMove(Move move) {
		// The move is checked locally for seat 0 first. On failure the result is returned to the
		// viewer and nothing is submitted to the context.
		MoveResult result = move.handle(MY_SEAT, rules);
		if (result.isSuccessful()) {
			context.submitMove(move);
		}
		return result;
	}

	private void manageViewerEvents(final ControllerContext context) {

		TTCribbageViewer.Delegate delegate = new TTCribbageViewer.Delegate() {

			@Override
			public MoveResult moveCard(int row, int col) {
				// Only the target cell comes from the viewer. The card is always the model's
				// current top card.
				return tryMove(new PlayCard(getModel().getTopCard(), row, col));
			}

			@Override
			public void resumePlay() {
				context.resumePlay();
			}

			@Override
			public void continueGame() {
				context.continueGame();
			}
		};
		getViewer().setDelegate(delegate);
	}

	void startMove() {
		getViewer().startMove();
	}
	
	TTCribbageRules getRules() {
		return rules;
	}

	@Override
	public void dispose() {
		// Subscriptions are cancelled first, so no game or lifecycle callback reaches the viewer
		// while it is being disposed.
		subscriptionManager.cancelSubscriptions();
		playerManager.dispose();
		getViewer().dispose();
		context.dispose();
	}
	
}
