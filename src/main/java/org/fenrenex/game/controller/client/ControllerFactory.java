package org.fenrenex.game.controller.client;

import org.fenrenex.game.controller.Controller;

/**
 * Creates the controller of a seat.
 */
public interface ControllerFactory {

	/**
	 * Called with the context of one seat; its getSeat tells which.
	 */
	Controller createController(ControllerContext controllerContext);
}
