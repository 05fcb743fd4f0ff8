package org.fenrenex.game.controller.server;

/**
 * The seeds of a model's generators, comma separated: the hidden model's, then each seat's. A
 * part that is not a number is seeded by its hash; missing parts follow from the first.
 */
public class GameSeed {

	private final String[] parts;

	public GameSeed(String seed) {
		this.parts = seed.split(",");
	}

	public long getSeed(int index) {
		if (index >= parts.length) {
			// A missing part is the first part plus the index: with the seed "7", index 3 gives
			// 10.
			return getSeed(0) + index;
		}
		String part = parts[index].trim();
		try {
			return Long.parseLong(part);
		} catch (NumberFormatException e) {
			return part.hashCode();
		}
	}

	@Override
	public String toString() {
		return String.join(",", parts);
	}
}
