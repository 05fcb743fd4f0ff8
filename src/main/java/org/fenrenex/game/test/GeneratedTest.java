package org.fenrenex.game.test;

import java.io.IOException;
import java.io.StringReader;

import org.fenrenex.game.AbstractGame;
import org.fenrenex.game.Game;
import org.fenrenex.game.GameDescriptor;
import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.config.GameConfig;
import org.fenrenex.game.controller.server.BasicGameController;
import org.fenrenex.game.controller.server.BasicGameControllerImpl;
import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveSucceeded;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.option.PlayerOptionsImpl;
import org.fenrenex.game.option.SingleVariantOptions;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.game.robot.RobotDescriptor;
import org.fenrenex.game.robot.RobotRegister;
import org.fenrenex.game.table.TableModel;
import org.fenrenex.game.table.TableModelImpl;
import org.fenrenex.json.JSonMapper;

/**
 * This class is a test utility, that contains methods for setting up game state
 * and performing moves in the tests.
 */
public class GeneratedTest {
	private final GameFactory factory;
	private final RobotRegister robotRegister;
	private final JSonMapper mapper;

	private Game game;
	private GameModel model;
	private BasicGameController controller;
	private Robot[] robots;

	/**
	 * Builds the seed string as the hidden model's initial seed followed by each seat's private
	 * seed, comma separated, so a two-seat model gives "h,p0,p1".
	 */
	public static String extractSeed(String jsonModel) {
		JSonMapper mapper = new JSonMapper();
		try {
			// Uses a mapper with no package, unlike the instance mapper, so the JSON must carry
			// types this default mapper can resolve.
			GameModel model = (GameModel) mapper.fromJSon(jsonModel);
			StringBuilder seed = new StringBuilder();
			seed.append(model.getHiddenModel().getRandomGenerator()
					.getInitialSeed());
			int seatCount = model.getSeatCount();
			for (int seat = 0; seat < seatCount; ++seat) {
				seed.append(",");
				seed.append(model.getPrivateModel(seat).getRandomGenerator()
						.getInitialSeed());
			}
			System.err.println("seed: " + seed);
			return seed.toString();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public GeneratedTest(GameConfig gameFactoryConfig) {
		this.factory = gameFactoryConfig.createGameFactory();
		this.robotRegister = gameFactoryConfig.createRobotRegister();
		GameDescriptor gameDescriptor = gameFactoryConfig
				.getGameDescriptor();
		this.mapper = new JSonMapper(gameDescriptor.getJavaPackage());
	}

	public GameModel parseModel(String modelString) {
		try {
			return (GameModel) mapper.fromJSon(modelString);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public GameModel getModel() {
		return model;
	}

	public Game getGame() {
		return game;
	}

	/**
	 * Prepares and starts the match, then ends the given number of games so the test begins in a
	 * later game of the series.
	 */
	public void prepareTest(PlayerInfo[] infos, String options, String seed,
			int skipping) {
		prepareTest(infos, options, seed);
		skipGames(skipping);
	}

	/**
	 * Wraps the seat count and variant in single-variant options and starts the match.
	 */
	public void prepareTest(PlayerInfo[] infos, int seatCount, GameVariant variant, String seed) {
		prepareTest(infos, new SingleVariantOptions(seatCount, variant), new GameSeed(seed));
	}

	/**
	 * Options arrive as JSON and are read with the game's own mapper; a parse failure becomes an
	 * unchecked exception.
	 */
	public void prepareTest(PlayerInfo[] infos, String options, String seed) {
		try {
			GameOptions gameOptions = (GameOptions) mapper.fromJSon(options);
			prepareTest(infos, gameOptions, new GameSeed(seed), true);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Prepared a test game, with a model deterministically generated based on the given seed.
	 * @param infos
	 * @param options
	 * @param seed
	 */
	public void prepareTest(PlayerInfo[] infos, GameOptions options, GameSeed seed) {
		prepareTest(infos, options, seed, true);
	}

	/**
	 * Prepares a test game, with a model deterministically generated based on the given seed.
	 * @param infos players in each seat
	 * @param options game options
	 * @param seed seed string
	 * @param startMatch if match should be started or left for caller
	 */
	public void prepareTest(PlayerInfo[] infos, GameOptions options, GameSeed seed, boolean startMatch) {
		
		// create model and initialize based on seed
		GameModel model = factory.createModel(options);
		// The model must be seeded before the game and robots are built, so that dealing and robot
		// choices repeat for the same seed.
		BasicGameControllerImpl.initializeModel(model, seed);
		
		// Initialize the game/controller/robots, see #prepareTest(PlayerInfo[], GameOptions, GameModel, boolean)
		prepareTest(infos, options, model, startMatch);
	}

	/**
	 * Initializes the game/controller/robots based on the given options and Model.
	 * 
	 * Used when unit testing with a predefined game model where the random
	 * generators are initialized with certain random data.
	 * 
	 * @param infos
	 * @param options
	 * @param startMatch if match should be started or left for caller
	 */
	public void prepareTest(PlayerInfo[] infos, GameOptions options, GameModel model, boolean startMatch) {
		this.model = model;
		
		int seatCount = options.getSeatCount();
		TableModel tableModel = new TableModelImpl(seatCount);
		tableModel.initGameOptions(options);
		// The table model carries the options and must be in the public model before the game is
		// created from it.
		model.getPublicModel().initTableModel(tableModel);
		game = factory.createGame(model);
		controller = new BasicGameControllerImpl(game);
		robots = new Robot[seatCount];
		
		// Add players to the game controller and create a robot for each seat
		for (int seat = 0; seat < seatCount; seat++) {
			PlayerInfo player = infos[seat];
			controller.addPlayer(player, seat, new PlayerOptionsImpl());
			// Robots are made for every seat, human players included, so any seat's move can be
			// compared against a robot.
			robots[seat] = createRobot(player, seat);
		}

		// start match
		if (startMatch) {
			startTest();
		}
	}

	/**
	 * Start test/match so game is set up and ready for first move. This does
	 * happen in prepare, but if you want to do something between prepare and
	 * test then it is here.
	 */
	public void startTest() {
		// Nothing is ready for a first move until activation has run; call this only after every
		// seat has a player.
		controller.checkActivation();
	}

	/**
	 * If player is a robot, use that robot from players, otherwise use the
	 * default robot as registered for the game.
	 */
	private Robot createRobot(PlayerInfo player, int seat) {
		// Human seats fall back to the register's default robot for the model's options.
		String robotName = player.isRobot() ? player.getName() : robotRegister.getDefaultRobot(model.getGameOptions());
		RobotDescriptor robotDescriptor = new RobotDescriptor(robotName);
		return (Robot) robotRegister.getFactory(robotDescriptor).createViewer(model, seat, player);
	}

	/**
	 * Expects "seat:moveJSON" with an optional result JSON right after; a string without a colon
	 * fails in substring.
	 */
	private PlayerMove parseMove(String moveString) {
		// Move string is on the form seat:JSON(Move), optionally followed by JSON(Result)
		int index = moveString.indexOf(':');
		// A non-numeric seat prefix throws NumberFormatException.
		int seat = Integer.parseInt(moveString.substring(0, index));
		try {
			StringReader reader = new StringReader(moveString.substring(index + 1));
			Move move = (Move) mapper.fromJSon(reader);
			MoveResult result;
			// This read consumes one character after the move JSON; any character there means a
			// result follows.
			if (reader.read() == -1) {
				// If we reached end of move string already, then result is successful
				result = new MoveSucceeded();
			} else {
				result = (MoveResult) mapper.fromJSon(reader);
			}
			
			return new PlayerMove(seat, move, result);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Execute moves without checking what the computer would do in each case.
	 */
	public void executeMoves(String[][] moves) {
		executeMoves(moves, false);
	}

	/**
	 * Execute moves and optionally check what the computer would do in each case.
	 * 
	 * @param matches
	 *            Matches, sets, games or turns between players
	 * @param check
	 *            If the computer should check what a robot would do in the
	 *            case.
	 */
	public void executeMoves(String[][] matches, boolean check) {
		executeMoves(matches, check, null);
	}

	/**
	 * Execute the given moves without checking what the computer would do.
	 */
	public void executeMoves(String... moves) {
		executeMoves(new String[][] { moves }, false);
	}

	/**
	 * Execute moves, running the given callback after each move.
	 * 
	 * @param matches
	 *            Matches, sets, games or turns between players
	 * @param check
	 *            If the computer should check what the robot would do in this
	 *            case.
	 * @param afterEachMove
	 *            Callback run after each move, may be null.
	 */
	public void executeMoves(String[][] matches, boolean check,
			Runnable afterEachMove) {
		for (String[] match : matches) {
			if (match == null) {
				continue;
			}
			for (String one : match) {
				if (one == null) {
					continue;
				}
				PlayerMove playerMove = parseMove(one);
				int seat = playerMove.getSeat();
				Move move = playerMove.getMove();
				if (check) {
					Robot robot = robots[seat];
					if (robot != null) {
						// The robot is asked before the move is made, so it sees the same state as
						// the player whose move is checked.
						Move robotMove = robot.getMove();
						if (!move.equals(robotMove)) {
							throw new RuntimeException("Robot move: "
									+ robotMove + ", expected " + move);
						} else {
							System.err.println("move by " + seat
									+ " as expected: " + move);
						}
					}
				}
				// execute move
				MoveResult result = this.controller.makeMove(seat, move);
				MoveResult expectedResult = playerMove.getResult();
				System.err.println("move: " + move + ", result: " + result);
				// Every move must yield exactly the expected result, so failing moves can be
				// tested by giving their result.
				if (!result.equals(expectedResult)) {
					throw new RuntimeException("Unexpected move result: "
							+ result + " != " + expectedResult + ", spec: "
							+ one);
				}
				if (afterEachMove != null) {
					afterEachMove.run();
				}
			}
		}
	}


	public void executeGameMoves(PlayerMove[] moves) {
		executeGameMoves(moves, false, null);
	}
	
	public void executeMatchMoves(PlayerMove[][] matchMoves) {
		executeMatchMoves(matchMoves, false, null);
	}
	
	/**
	 * Execute moves and optionally check if move is correct compared to what a robot would do
	 * 
	 * @param moves match moves played
	 * @param check if robot should check moves correctness
	 * @param afterEachMove callback run after each move, may be null
	 */
	public void executeMatchMoves(PlayerMove[][] moves, boolean check, Runnable afterEachMove) {
		
		for (PlayerMove[] gameMoves : moves) {
			executeGameMoves(gameMoves, check, afterEachMove);
		}
	}
	
	/**
	 * Same flow as the string form, but with moves already parsed; a null array or entry is
	 * skipped.
	 */
	private void executeGameMoves(PlayerMove[] moves, boolean check, Runnable afterEachMove) {

		if (moves == null) {
			return;
		}

		for (PlayerMove playerMove : moves) {
			if (playerMove == null) {
				continue;
			}
			
			int seat = playerMove.getSeat();
			Move move = playerMove.getMove();
			if (check) {
				Robot robot = robots[seat];
				if (robot != null) {
					Move robotMove = robot.getMove();
					if (!move.equals(robotMove)) {
						throw new RuntimeException("Robot move: " + robotMove + ", expected " + move);
					} else {
						System.err.println("move by " + seat + " as expected: " + move);
					}
				}
			}
			
			// execute move against controller
			MoveResult result = this.controller.makeMove(seat, move);
			MoveResult expectedResult = playerMove.getResult();
			System.err.println("move: " + move + ", result: " + result);
			if (!result.equals(expectedResult)) {
				throw new RuntimeException("Unexpected move result: " + result + " != " 
						+ expectedResult + ", move: " + playerMove);
			}
			if (afterEachMove != null) {
				afterEachMove.run();
			}
		}
	}

	/**
	 * Checks if a robot would do the move
	 */
	public void checkMove(String robotMove) {
		executeMove(robotMove, true);
	}

	/**
	 * Checks if a robot would do the move
	 */
	public void checkMove(PlayerMove move) {
		executeMove(move.getSeat(), move.getMove(), true);
	}

	/**
	 * Execute a move and optionally set robot to validate that the move is correct
	 */
	public void executeMove(String robotMove, boolean checkRobotMove) {
		execute(parseMove(robotMove), checkRobotMove);
	}

	/**
	 * Execute a move and optionally set robot to validate that the move is correct
	 */
	public void execute(PlayerMove playerMove, boolean checkRobotMove) {
		executeMove(playerMove.getSeat(), playerMove.getMove(), checkRobotMove);
	}

	/**
	 * Execute a move and optionally check if a robot would do the same 
	 */
	public void executeMove(int seat, Move move, boolean checkRobot) {
		System.err.println("execute move by " + seat + ", move=" + move + ", check=" + checkRobot + ", robot=" + robots[seat]);
		if (checkRobot) {
			Robot robot = robots[seat];
			if (robot != null) {
				Move robotMove = robot.getMove();
				if (!move.equals(robotMove)) {
					throw new RuntimeException("Robot move: " + robotMove + ", expected " + move);
				} else {
					System.err.println("Move ok: " + move);
				}
			}
		}
		MoveResult result = this.controller.makeMove(seat, move);
		if (!result.isSuccessful()) {
			throw new RuntimeException("Move failed: " + result);
		}
	}

	/**
	 * Skip current game and start next game in a series.
	 */
	public void skipGame() {
		((AbstractGame) game).endGame();
		controller.nextMove();
	}

	/**
	 * Skip given number of games.
	 */
	public void skipGames(int games) {
		for (int i = 0; i < games; i++) {
			skipGame();
		}
	}

	/**
	 * Parses with a mapper that has no package, unlike parseModel.
	 */
	public GameModel<?, ?, ?> deserializeModel(String json) {
		JSonMapper mapper = new JSonMapper();
		try {
			return (GameModel<?, ?, ?>) mapper.fromJSon(json);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
