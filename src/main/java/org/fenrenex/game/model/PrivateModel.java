package org.fenrenex.game.model;

import org.fenrenex.event.Subscription;
import org.fenrenex.game.lifecycle.SuspensionListener;
import org.fenrenex.util.RandomGenerator;

/**
 * The part of the model that only one seat sees.
 */
public interface PrivateModel
{

	/**
	 * The seat's own generator, for a robot's choices.
	 */
	RandomGenerator getRandomGenerator();

	/**
	 * Set from the seed part at the seat's index plus one.
	 */
	void setRandomGenerator(RandomGenerator randomGenerator);

	Subscription subscribeSuspensionListener(SuspensionListener listener);
}
