package org.fenrenex.util;

import java.io.Serializable;

/**
 * A seeded pseudo random generator (SplitMix64) whose whole state is two plain fields, so a model
 * that holds it can be saved and restored and then goes on with the same numbers.
 */
public class RandomGenerator implements Serializable {

	private static final long serialVersionUID = 2404406390263411011L;

	private final long initialSeed;

	private long state;

	public RandomGenerator(long seed) {
		this.initialSeed = seed;
		this.state = seed;
	}

	public long getInitialSeed() {
		return initialSeed;
	}

	/**
	 * A number from 0 to bound - 1.
	 */
	public int nextInt(int bound) {
		// SplitMix64's constant step. The state wraps on overflow, which the algorithm relies on.
		state += 0x9E3779B97F4A7C15L;
		long z = state;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z = z ^ (z >>> 31);
		// The unsigned remainder keeps the result from 0 to bound - 1 even when z is negative.
		// bound must be positive, and 0 throws ArithmeticException.
		return (int) Long.remainderUnsigned(z, bound);
	}
}
