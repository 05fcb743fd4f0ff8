/*
 * Keeps one seat's random generator and its suspension listeners.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.event.EventHelper;
import org.fenrenex.event.Subscription;
import org.fenrenex.game.lifecycle.SuspensionListener;
import org.fenrenex.util.RandomGenerator;

public class PrivateModelImpl implements PrivateModel, Serializable
{

	private static final long serialVersionUID = -1281767155451315870L;

	private RandomGenerator randomGenerator;

	/**
	 * Marked transient, so suspension listeners are not written when the model is serialized.
	 */
	private final transient EventHelper<SuspensionListener> suspensionHelper = new EventHelper<>(SuspensionListener.class);

	@Override
	public RandomGenerator getRandomGenerator()
	{
		return randomGenerator;
	}

	@Override
	public void setRandomGenerator(RandomGenerator randomGenerator)
	{
		this.randomGenerator = randomGenerator;
	}

	@Override
	public Subscription subscribeSuspensionListener(SuspensionListener listener)
	{
		return suspensionHelper.subscribe(listener);
	}
}
