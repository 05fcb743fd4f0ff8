package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.util.RandomGenerator;

/**
 * The part of the model that no player sees, with the generator that deals.
 */
public class HiddenModelImpl implements Serializable
{

	private static final long serialVersionUID = -2990786620366468924L;

	/**
	 * Null until it is seeded from a game seed.
	 */
	private RandomGenerator randomGenerator;

	public RandomGenerator getRandomGenerator()
	{
		return randomGenerator;
	}

	public void setRandomGenerator(RandomGenerator randomGenerator)
	{
		this.randomGenerator = randomGenerator;
	}
}
