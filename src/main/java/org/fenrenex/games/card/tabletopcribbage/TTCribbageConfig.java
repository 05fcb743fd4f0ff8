/*
 * Gives the shared config base class the table-top cribbage game's name, implementation version,
 * options class, default variant and offered variants. It also builds the rating calculators for a
 * variant, the game factory, the human controller factory and a robot register. The register maps
 * each robot name to a viewer factory, and the @Talitha entry picks its robot from the model's
 * variant.
 */
package org.fenrenex.games.card.tabletopcribbage;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.config.AbstractGameConfig;
import org.fenrenex.game.controller.client.ControllerFactory;
import org.fenrenex.game.rating.AvgGamePoints;
import org.fenrenex.game.rating.AvgHandDuplicatePct;
import org.fenrenex.game.rating.AvgMatchDuplicatePct;
import org.fenrenex.game.rating.GameWinStreak;
import org.fenrenex.game.rating.MatchWinStreak;
import org.fenrenex.game.rating.PointsInGame;
import org.fenrenex.game.rating.RatingCalculator;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.TotalMatchesWon;
import org.fenrenex.game.robot.RobotRegister;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.tabletopcribbage.human.TTCribbageHumanControllerFactory;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.games.card.tabletopcribbage.rating.HighestRowScore;
import org.fenrenex.games.card.tabletopcribbage.robot.TTCribbageRandy;
import org.fenrenex.games.card.tabletopcribbage.robot.Tabatha;
import org.fenrenex.games.card.tabletopcribbage.robot.Tabatha2;
import org.fenrenex.util.SoftwareVersion;

public class TTCribbageConfig extends AbstractGameConfig<TTCribbageVariant> {

	public TTCribbageConfig(SoftwareVersion implementationVersion) {
		// The fourth argument is the default variant (medium), and the array lists the offered
		// variants from easy to hard; the trailing "//" marks are empty comments.
		super(
		        "tabletopcribbage", //
		        implementationVersion, //
		        TTCribbageOptions.class, //
		        TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_MEDIUM,
		        new TTCribbageVariant[] {
				TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_EASY, //
				TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_MEDIUM, //
				TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_HARD });
	}

	@Override
	public List<RatingCalculator> createRatingCalculators(GameVariant variant,
	        boolean withTeams) {
		// Each calculator gets the variant and its own integer from 1 to 8, and the numbers keep
		// their order even when some are skipped. Without teams the list holds six calculators
		// numbered 1, 2, 3, 4, 7, 8; with teams it holds all eight.
		List<RatingCalculator> ratingCalculators = new ArrayList<>();
		ratingCalculators.add(new TotalMatchesWon(variant, 1));
		// Both flags ask for ascending order, of the rating and of the value.
		ratingCalculators.add(new AvgGamePoints(variant, 2, 100, EnumSet.of(
		        RatingDescriptor.Flag.RATING_ASCENDING, RatingDescriptor.Flag.VALUE_ASCENDING), 10));
		ratingCalculators.add(new GameWinStreak(variant, 3));
		ratingCalculators.add(new MatchWinStreak(variant, 4));
		// The duplicate percentage calculators, numbers 5 and 6, are added only when teams are in
		// use.
		if (withTeams) {
			ratingCalculators.add(new AvgHandDuplicatePct(variant, 5, 1000, 10));
			ratingCalculators.add(new AvgMatchDuplicatePct(variant, 6, 1000, 10));
		}
		ratingCalculators.add(new PointsInGame(variant, 7));
		ratingCalculators.add(new HighestRowScore(variant, 8));
		return ratingCalculators;
	}

	@Override
	public GameFactory<?, ?> createGameFactory() {
		return new TTCribbageGameFactory();
	}

	@Override
	public ControllerFactory createHumanControllerFactory() {
		return new TTCribbageHumanControllerFactory();
	}

	@Override
	public RobotRegister<?> createRobotRegister() {
		RobotRegister<TTCribbageModel> robotRegister = new RobotRegister<>();
		// Every factory here ignores the PlayerInfo argument and builds its robot from the model
		// and seat alone.
		robotRegister.registerRobotFactory("@Randy", null, new ViewerFactory<TTCribbageModel>() {
			@Override
			public Viewer createViewer(TTCribbageModel model, int seat, PlayerInfo me) {
				return new TTCribbageRandy(model, seat);
			}
			
		}, false);
		robotRegister.registerRobotFactory("@Tabatha2", null, new ViewerFactory<TTCribbageModel>() {
			@Override
			public Viewer createViewer(TTCribbageModel model, int seat, PlayerInfo me) {
				return new Tabatha2(model, seat);
			}
			
		}, false);
		robotRegister.registerRobotFactory("@Tabatha", null, new ViewerFactory<TTCribbageModel>() {
			@Override
			public Viewer createViewer(TTCribbageModel model, int seat, PlayerInfo me) {
				return new Tabatha(model, seat);
			}
			
		}, false);
		// @Talitha reuses the three named robots by difficulty: the easy variant gets
		// TTCribbageRandy, medium gets Tabatha and hard gets Tabatha2. It is the only registration
		// whose last argument is true.
		robotRegister.registerRobotFactory("@Talitha", null, new ViewerFactory<TTCribbageModel>() {
			@Override
			public Viewer createViewer(TTCribbageModel model, int seat, PlayerInfo me) {
				switch (model.getVariant()) {
					case TWO_PLAYER_TWELVE_CARDS_EASY:
						return new TTCribbageRandy(model, seat);
					case TWO_PLAYER_TWELVE_CARDS_MEDIUM:
						return new Tabatha(model, seat);
					case TWO_PLAYER_TWELVE_CARDS_HARD:
						return new Tabatha2(model, seat);
					default:
						// Only reached by a variant with no case above. A null variant throws a
						// NullPointerException at the switch instead of reaching this line.
						throw new RuntimeException(String.valueOf(model.getVariant()));
				}
			}
		}, true);
		return robotRegister;
	}

}
