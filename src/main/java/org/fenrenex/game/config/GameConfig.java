/*
 * A game hands the framework its descriptor and factories: one for the game and its model, one for
 * robots and one for human controllers. It also supplies rating calculators for a variant, with or
 * without teams.
 */
package org.fenrenex.game.config;

import java.util.List;

import org.fenrenex.game.GameDescriptor;
import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.controller.client.ControllerFactory;
import org.fenrenex.game.rating.RatingCalculator;
import org.fenrenex.game.robot.RobotRegister;

/**
 * What a game brings to the framework.
 */
public interface GameConfig {

	GameDescriptor getGameDescriptor();

	GameFactory<?, ?> createGameFactory();

	RobotRegister<?> createRobotRegister();

	ControllerFactory createHumanControllerFactory();

	List<RatingCalculator> createRatingCalculators(GameVariant variant, boolean withTeams);
}
