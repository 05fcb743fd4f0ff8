package org.fenrenex.game.controller.server;

import org.fenrenex.game.Game;
import org.fenrenex.game.GameFactory;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.lifecycle.Transition;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.model.PublicModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.option.PlayerOptions;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ResultCalculator;
import org.fenrenex.match.MatchResult;
import org.fenrenex.util.RandomGenerator;

/**
 * Drives a game through its stages: session, match, game, round, turn and move. After each move
 * it ends the stages down to the game's target stage and starts the next ones, or, when told to
 * wait after a game, leaves that to the next {@link #nextMove()}. With a factory, the
 * results of each game and match are kept in the match's {@link MatchResult}.
 */
public class BasicGameControllerImpl implements BasicGameController {

	private final Game<? extends GameModel<?, ?, ?>> game;

	private final GameFactory<?, GameModel<?, ?, ?>> factory;

	private MatchResult matchResult;

	private boolean waitAfterGame;

	public BasicGameControllerImpl(Game<? extends GameModel<?, ?, ?>> game) {
		// Without a factory no results are kept, and getMatchResult stays null.
		this(game, null);
	}

	/**
	 * Unchecked cast, so the factory's result calculators can take any game model.
	 */
	@SuppressWarnings("unchecked")
	public BasicGameControllerImpl(Game<? extends GameModel<?, ?, ?>> game, GameFactory<?, ?> factory) {
		this.game = game;
		this.factory = (GameFactory<?, GameModel<?, ?, ?>>) factory;
	}

	/**
	 * Seeds the hidden model's generator and each seat's from the seed's parts.
	 */
	public static void initializeModel(GameModel<?, ?, ?> model, GameSeed seed) {
		// Part 0 seeds the hidden model and part seat + 1 seeds each seat: with the seed "5" and
		// two seats, the seats get 6 and 7.
		model.getHiddenModel().setRandomGenerator(new RandomGenerator(seed.getSeed(0)));
		for (int seat = 0; seat < model.getSeatCount(); seat++) {
			model.getPrivateModel(seat).setRandomGenerator(new RandomGenerator(seed.getSeed(seat + 1)));
		}
	}

	public Game<? extends GameModel<?, ?, ?>> getGame() {
		return game;
	}

	/**
	 * The results of the current match so far, or of the match just ended.
	 */
	public MatchResult getMatchResult() {
		return matchResult;
	}

	/**
	 * With true, play stops after each game until {@link #nextMove()} is called.
	 */
	public void setWaitAfterGame(boolean waitAfterGame) {
		this.waitAfterGame = waitAfterGame;
	}

	@Override
	public void addPlayer(PlayerInfo player, int seat, PlayerOptions playerOptions) {
		// A negative seat is swapped for the game's choice before the player is written to the
		// table.
		if (seat < 0) {
			seat = game.getAvailableSeat(player, playerOptions);
		}
		game.getModel().getPublicModel().getTableModel().setPlayerInfo(seat, player);
	}

	@Override
	public void checkActivation() {
		GameModel<?, ?, ?> model = game.getModel();
		PublicModel publicModel = model.getPublicModel();
		// Returns at the first free seat, so play stays inactive until every seat is taken.
		for (int seat = 0; seat < model.getSeatCount(); seat++) {
			if (publicModel.getTableModel().getPlayerInfo(seat) == null) {
				return;
			}
		}
		publicModel.setActive(true);
		// Only a session that has not begun is started; a model already at a later stage keeps its
		// stage.
		if (publicModel.getStage() == Stage.NONE) {
			nextMove();
		}
	}

	@Override
	public MoveResult makeMove(int seat, Move move) {
		GameModel<?, ?, ?> model = game.getModel();
		PublicModel publicModel = model.getPublicModel();
		// Refused without asking the game when play is inactive, no move stage is open or the seat
		// may not move.
		if (!publicModel.isActive() || publicModel.getStage() != Stage.MOVE || !model.canMove(seat)) {
			return new MoveFailed("no move expected from seat " + seat);
		}
		MoveResult result = game.executeMove(seat, move);
		if (result.isSuccessful()) {
			// A move always ends at least its own stage.
			model.setTargetStage(Stage.minimum(model.getTargetStage(), Stage.MOVE));
			// When the target is the game or an outer stage, the stages are only ended; the next
			// ones start on the next nextMove call.
			if (waitAfterGame && model.getTargetStage().compareTo(Stage.GAME) <= 0) {
				endStages();
			} else {
				nextMove();
			}
		}
		return result;
	}

	@Override
	public void nextMove() {
		// Once the session has ended, nothing new is started.
		if (endStages()) {
			startStages();
		}
	}

	/**
	 * Ends the stages down to the target stage; false once the session has ended.
	 */
	private boolean endStages() {
		GameModel<?, ?, ?> model = game.getModel();
		PublicModel publicModel = model.getPublicModel();
		// The target is read again after each end, since ending a stage may end an outer one too.
		while (publicModel.getStage() != Stage.NONE && publicModel.getStage().compareTo(model.getTargetStage()) >= 0) {
			endStage(publicModel.getStage());
		}
		// Read before the target is reset, to tell whether it was the session that ended.
		Stage ended = model.getTargetStage();
		game.resetTargetStage();
		// Only the end of the session makes play inactive.
		if (ended == Stage.SESSION) {
			publicModel.setActive(false);
			return false;
		}
		return true;
	}

	/**
	 * Starts the stages inside the current one, down to the next move.
	 */
	private void startStages() {
		PublicModel publicModel = game.getModel().getPublicModel();
		// Starts each stage below the current one in order: from NONE that is session, match,
		// game, round, turn, then move.
		for (Stage stage = publicModel.getStage().getChild(); stage != Stage.DONE; stage = stage.getChild()) {
			if (stage == Stage.MATCH) {
				// A new result for each match, made before the match start is announced.
				matchResult = new MatchResult();
			}
			publicModel.changeStage(stage, Transition.START);
		}
	}

	private void endStage(Stage stage) {
		GameModel<?, ?, ?> model = game.getModel();
		// Listeners hear the end before any result is calculated from the model.
		model.getPublicModel().changeStage(stage, Transition.END);
		// The factory picks a calculator by stage; a stage without one keeps no result.
		ResultCalculator<GameModel<?, ?, ?>> calculator = factory == null ? null : factory.createResultCalculator(stage);
		if (calculator != null) {
			ContestResult result = calculator.calculateResult(model);
			if (matchResult == null) {
				// play was taken up in the middle of a match, as in a replay
				matchResult = new MatchResult();
			}
			if (stage == Stage.GAME) {
				matchResult.addGameResult(result);
			} else {
				matchResult.setMatchResult(result);
			}
		}
	}
}
