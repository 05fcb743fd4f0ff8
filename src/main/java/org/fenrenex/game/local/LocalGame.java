/*
 * The constructor builds the game and its controller from the config's factory. It then fills the
 * robot slots and creates the viewer, the human controller and a MoveMaker for seat 0. Play is
 * driven by one lifecycle listener that queues a robot pass each time a MOVE stage starts. Human
 * moves go through submitMove to the MoveMaker and on to the controller, and the game listeners
 * hear the result. continueGame and resumePlay restart play after the controller pauses at the end
 * of a game. dispose cancels the subscriptions before it releases the robots and the game.
 */
package org.fenrenex.game.local;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.fenrenex.event.EventHelper;
import org.fenrenex.event.Subscription;
import org.fenrenex.event.SubscriptionManager;
import org.fenrenex.game.Game;
import org.fenrenex.game.GameFactory;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.config.GameConfig;
import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.client.ControllerContext;
import org.fenrenex.game.controller.client.MovePermissionListener;
import org.fenrenex.game.controller.client.MovePermissionManager;
import org.fenrenex.game.controller.client.MovePermissionManagerImpl;
import org.fenrenex.game.controller.server.BasicGameControllerImpl;
import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.lifecycle.GameListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.lifecycle.StageTransition;
import org.fenrenex.game.lifecycle.Transition;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.option.PlayerOptionsImpl;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.game.robot.RobotDescriptor;
import org.fenrenex.game.robot.RobotRegister;
import org.fenrenex.game.table.TableModel;
import org.fenrenex.game.table.TableModelImpl;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;

/**
 * Plays a game on this device: the player at seat 0 through the game's human controller and
 * viewer, the config's default robot at every other seat. Robot moves are handed to the executor,
 * so they are made after the events of the move before them. A replay plays recorded moves at
 * every seat while the player watches.
 */
public class LocalGame implements ControllerContext {

	/**
	 * The seat of the human player; in a replay it is also the seat whose player info is read from
	 * the saved table.
	 */
	private static final int HUMAN_SEAT = 0;

	private final GameModel<?, ?, ?> model;

	private final Game<? extends GameModel<?, ?, ?>> game;

	private final BasicGameControllerImpl controller;

	/**
	 * One slot per seat. In live play the human's slot stays null, so moveRobots skips it. In a
	 * replay every slot holds the same Recording.
	 */
	private final Robot[] robots;

	private final Viewer viewer;

	private final Controller humanController;

	private final MoveMaker moveMaker;

	private final MovePermissionManager permissionManager;

	/**
	 * Game listeners hear moveAllowed from the permission manager and moveExecuted after each
	 * human move.
	 */
	private final EventHelper<GameListener> gameHelper = new EventHelper<>(GameListener.class);

	/**
	 * Collects the permission and lifecycle subscriptions so dispose can cancel them together.
	 */
	private final SubscriptionManager subscriptions = new SubscriptionManager();

	/**
	 * A new match of the options' variant, dealt from the seed.
	 */
	public LocalGame(GameConfig config, GameOptions options, GameSeed seed, PlayerInfo human,
			ViewerFactory<?> humanViewerFactory, Executor executor) {
		// Passing no replay moves makes the constructor seat the human and the robots.
		this(config, createModel(config, options, seed), null, human, humanViewerFactory, executor);
	}

	/**
	 * Replays moves on a model saved before them; the player only watches.
	 */
	public static LocalGame replay(GameConfig config, GameModel<?, ?, ?> model, List<PlayerMove> moves,
			ViewerFactory<?> humanViewerFactory, Executor executor) {
		// A replay does not take the human's info as a parameter; it reads it from the saved
		// model's table.
		PlayerInfo human = model.getPublicModel().getTableModel().getPlayerInfo(HUMAN_SEAT);
		return new LocalGame(config, model, moves, human, humanViewerFactory, executor);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static GameModel<?, ?, ?> createModel(GameConfig config, GameOptions options, GameSeed seed) {
		// The raw cast lets createModel take the options whatever the factory's type arguments
		// are.
		GameModel<?, ?, ?> model = ((GameFactory) config.createGameFactory()).createModel(options);
		// Index 0 of the seed goes to the hidden model and index seat+1 to each seat's private
		// model.
		BasicGameControllerImpl.initializeModel(model, seed);
		TableModel tableModel = new TableModelImpl(options.getSeatCount());
		tableModel.initGameOptions(options);
		model.getPublicModel().initTableModel(tableModel);
		return model;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private LocalGame(GameConfig config, GameModel<?, ?, ?> model, List<PlayerMove> replayMoves, PlayerInfo human,
			ViewerFactory humanViewerFactory, final Executor executor) {
		GameFactory factory = config.createGameFactory();
		this.model = model;
		game = (Game<? extends GameModel<?, ?, ?>>) factory.createGame(model);
		// Giving the controller the factory makes it record game and match results.
		controller = new BasicGameControllerImpl(game, factory);
		// The next game starts when the player continues.
		controller.setWaitAfterGame(true);

		robots = new Robot[model.getSeatCount()];
		if (replayMoves == null) {
			RobotRegister register = config.createRobotRegister();
			GameOptions options = model.getGameOptions();
			// One PlayerInfo for the config's default robot is shared by every robot seat.
			PlayerInfo robot = new PlayerInfo(register.getDefaultRobot(options), true);
			// The human is seated at an explicit seat, so addPlayer does not ask the game for a
			// free one.
			controller.addPlayer(human, HUMAN_SEAT, new PlayerOptionsImpl());
			for (int seat = 0; seat < robots.length; seat++) {
				if (seat != HUMAN_SEAT) {
					controller.addPlayer(robot, seat, new PlayerOptionsImpl());
					// Each robot is built by the register's factory for the robot's name, for its
					// own seat on the shared model.
					robots[seat] = (Robot) register.getFactory(new RobotDescriptor(robot.getName())).createViewer(model, seat, robot);
				}
			}
		} else {
			// A replay adds no players; the saved table already names them.
			Robot recorded = new Recording(replayMoves);
			Arrays.fill(robots, recorded);
		}

		viewer = humanViewerFactory.createViewer(model, HUMAN_SEAT, human);
		// The human controller receives this object as its context. moveMaker and
		// permissionManager are not assigned yet when this line runs.
		humanController = config.createHumanControllerFactory().createController(this);
		moveMaker = new MoveMaker(controller, model, HUMAN_SEAT);
		if (replayMoves == null) {
			permissionManager = new MovePermissionManagerImpl(moveMaker);
			// Created only in live play, which is why dispose checks permissionManager for null.
			subscriptions.add(permissionManager.subscribeMovePermissionListener(new MovePermissionListener() {
				@Override
				public void moveAllowed() {
					// Permission is forwarded to the game listeners as moveAllowed; moveForbidden
					// is not forwarded.
					gameHelper.getDelegate().moveAllowed();
				}

				@Override
				public void moveForbidden() {
				}
			}));
		} else {
			permissionManager = null;
		}
		subscriptions.add(model.getPublicModel().subscribeLifecycleListener(new LifecycleListener() {
			@Override
			public void stageTransitionOccurred(StageTransition transition) {
				// Only a MOVE start queues a robot pass; the starts of outer stages and every end
				// are ignored.
				if (transition.getStage() == Stage.MOVE && transition.getTransition() == Transition.START) {
					executor.execute(LocalGame.this::moveRobots);
				}
			}
		}));
		if (replayMoves == null) {
			// Every seat was filled above, so this activates play and, from stage NONE, starts the
			// stages down to the first move.
			controller.checkActivation();
		} else {
			// A saved model may be in the middle of a stage, so a replay skips activation and
			// queues the first robot pass directly.
			executor.execute(this::moveRobots);
		}
	}

	/**
	 * Plays recorded moves in their order, whichever seat asks; none once they are all played.
	 */
	private static class Recording implements Robot {

		/**
		 * All seats share this one iterator, so the moves come out in recorded order whichever
		 * seat asks.
		 */
		private final Iterator<PlayerMove> moves;

		Recording(List<PlayerMove> moves) {
			this.moves = moves.iterator();
		}

		@Override
		public Move getMove() {
			return moves.hasNext() ? moves.next().getMove() : null;
		}

		@Override
		public void dispose() {
		}
	}

	/**
	 * The stage and canMove are checked again for each seat, because a makeMove earlier in the
	 * same loop can end the MOVE stage. A successful move starts a new MOVE stage, which queues
	 * another pass. When the controller waits after a game, no MOVE starts, so robots stop until
	 * continueGame.
	 */
	private void moveRobots() {
		for (int seat = 0; seat < robots.length; seat++) {
			if (robots[seat] != null && model.getStage() == Stage.MOVE && model.canMove(seat)) {
				Move move = robots[seat].getMove();
				if (move != null) {
					// The result is ignored; after a refused move the seat gets no new chance
					// until the next MOVE start.
					controller.makeMove(seat, move);
				}
			}
		}
	}

	public BasicGameControllerImpl getGameController() {
		return controller;
	}

	public Controller getHumanController() {
		return humanController;
	}

	@Override
	public GameModel<?, ?, ?> getModel() {
		return model;
	}

	@Override
	public int getSeat() {
		return HUMAN_SEAT;
	}

	@Override
	public Viewer getViewer() {
		return viewer;
	}

	@Override
	public Subscription subscribeGameListener(GameListener listener) {
		return gameHelper.subscribe(listener);
	}

	@Override
	public Subscription subscribeLifecycleListener(LifecycleListener listener) {
		return model.getPublicModel().subscribeLifecycleListener(listener);
	}

	@Override
	public void submitMove(Move move) {
		// The game listeners hear moveExecuted even for a refused move, with the failure as its
		// result.
		MoveResult result = moveMaker.makeMove(move);
		gameHelper.getDelegate().moveExecuted(new PlayerMove(HUMAN_SEAT, move, result));
	}

	@Override
	public void resumePlay() {
		controller.nextMove();
	}

	@Override
	public void continueGame() {
		// After the controller has paused at the end of a game, nextMove ends the pending stages
		// and starts the next game down to its first move.
		controller.nextMove();
	}

	/**
	 * Ends play: the robots and the game let go of the model.
	 */
	@Override
	public void dispose() {
		// Cancelled first so that no further stage transitions queue robot passes while the robots
		// are being disposed.
		subscriptions.cancelSubscriptions();
		if (permissionManager != null) {
			permissionManager.dispose();
		}
		for (Robot robot : robots) {
			if (robot != null) {
				robot.dispose();
			}
		}
		game.dispose();
	}
}
