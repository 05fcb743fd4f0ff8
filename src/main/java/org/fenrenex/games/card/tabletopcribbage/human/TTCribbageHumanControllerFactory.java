package org.fenrenex.games.card.tabletopcribbage.human;

import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.client.ControllerContext;
import org.fenrenex.game.controller.client.ControllerFactory;

/**
 * Creates a human tabletop cribbage controller for each context it is given. All subscriptions and
 * viewer setup happen in that controller's constructor.
 */
public class TTCribbageHumanControllerFactory implements ControllerFactory {

	@Override
	public Controller createController(ControllerContext controllerContext) {
		return new TTCribbageHumanController(controllerContext);
	}

}
