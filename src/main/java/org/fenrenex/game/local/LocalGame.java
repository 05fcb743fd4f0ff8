package org.fenrenex.game.local;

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
 * so they are made after the events of the move before them.
 */
public class LocalGame implements ControllerContext {

	private static final int HUMAN_SEAT = 0;

	private final GameModel<?, ?, ?> model;

	private final Game<? extends GameModel<?, ?, ?>> game;

	private final BasicGameControllerImpl controller;

	private final Robot[] robots;

	private final Viewer viewer;

	private final Controller humanController;

	private final MoveMaker moveMaker;

	private final MovePermissionManager permissionManager;

	private final EventHelper<GameListener> gameHelper = new EventHelper<>(GameListener.class);

	private final SubscriptionManager subscriptions = new SubscriptionManager();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public LocalGame(GameConfig config, GameOptions options, GameSeed seed, PlayerInfo human,
			ViewerFactory humanViewerFactory, final Executor executor) {
		GameFactory factory = config.createGameFactory();
		model = factory.createModel(options);
		BasicGameControllerImpl.initializeModel(model, seed);
		TableModel tableModel = new TableModelImpl(options.getSeatCount());
		tableModel.initGameOptions(options);
		model.getPublicModel().initTableModel(tableModel);
		game = (Game<? extends GameModel<?, ?, ?>>) factory.createGame(model);
		controller = new BasicGameControllerImpl(game, factory);

		RobotRegister register = config.createRobotRegister();
		PlayerInfo robot = new PlayerInfo(register.getDefaultRobot(options), true);
		controller.addPlayer(human, HUMAN_SEAT, new PlayerOptionsImpl());
		robots = new Robot[options.getSeatCount()];
		for (int seat = 0; seat < robots.length; seat++) {
			if (seat != HUMAN_SEAT) {
				controller.addPlayer(robot, seat, new PlayerOptionsImpl());
				robots[seat] = (Robot) register.getFactory(new RobotDescriptor(robot.getName())).createViewer(model, seat, robot);
			}
		}

		viewer = humanViewerFactory.createViewer(model, HUMAN_SEAT, human);
		humanController = config.createHumanControllerFactory().createController(this);
		moveMaker = new MoveMaker(controller, model, HUMAN_SEAT);
		permissionManager = new MovePermissionManagerImpl(moveMaker);
		subscriptions.add(permissionManager.subscribeMovePermissionListener(new MovePermissionListener() {
			@Override
			public void moveAllowed() {
				gameHelper.getDelegate().moveAllowed();
			}

			@Override
			public void moveForbidden() {
			}
		}));
		subscriptions.add(model.getPublicModel().subscribeLifecycleListener(new LifecycleListener() {
			@Override
			public void stageTransitionOccurred(StageTransition transition) {
				if (transition.getStage() == Stage.MOVE && transition.getTransition() == Transition.START) {
					executor.execute(LocalGame.this::moveRobots);
				}
			}
		}));
		controller.checkActivation();
	}

	private void moveRobots() {
		for (int seat = 0; seat < robots.length; seat++) {
			if (robots[seat] != null && model.getStage() == Stage.MOVE && model.canMove(seat)) {
				controller.makeMove(seat, robots[seat].getMove());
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
		MoveResult result = moveMaker.makeMove(move);
		gameHelper.getDelegate().moveExecuted(new PlayerMove(HUMAN_SEAT, move, result));
	}

	@Override
	public void resumePlay() {
		controller.nextMove();
	}

	@Override
	public void continueGame() {
		controller.nextMove();
	}

	/**
	 * Ends play: the robots and the game let go of the model.
	 */
	@Override
	public void dispose() {
		subscriptions.cancelSubscriptions();
		permissionManager.dispose();
		for (Robot robot : robots) {
			if (robot != null) {
				robot.dispose();
			}
		}
		game.dispose();
	}
}
