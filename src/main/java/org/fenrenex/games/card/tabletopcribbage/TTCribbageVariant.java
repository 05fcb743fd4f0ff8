/*
 * Defines the tabletop cribbage variants: two seats, twelve cards, no crib, and one variant per
 * difficulty level. Getters expose the values fixed by each constant's constructor.
 */
package org.fenrenex.games.card.tabletopcribbage;

import org.fenrenex.game.GameVariant;

public enum TTCribbageVariant implements GameVariant {

	TWO_PLAYER_TWELVE_CARDS_EASY(2, 12, false, TTCribbageDifficulty.EASY), TWO_PLAYER_TWELVE_CARDS_MEDIUM(
			2, 12, false, TTCribbageDifficulty.MEDIUM), TWO_PLAYER_TWELVE_CARDS_HARD(
			2, 12, false, TTCribbageDifficulty.HARD);

	private int seatCount;
	private int cardCount;
	private boolean withCrib;
	private TTCribbageDifficulty difficulty;

	private TTCribbageVariant(int seatCount, int cardCount, boolean withCrib,
			TTCribbageDifficulty difficulty) {
		this.seatCount = seatCount;
		this.cardCount = cardCount;
		this.withCrib = withCrib;
		this.difficulty = difficulty;
	}

	@Override
	public long getVariantId() {
		// Each constant gets its own id: the ordinal shifted left 16 bits is added to the base, so
		// MEDIUM (ordinal 1) adds 65536 and HARD adds 131072. Reordering the constants changes
		// their ids.
		return 8218770776774410240L + (ordinal() << 16);
	}

	@Override
	public int getSeatCount() {
		return seatCount;
	}

	public int getCardCount() {
		return cardCount;
	}

	public boolean isWithCrib() {
		return withCrib;
	}

	public TTCribbageDifficulty getDifficulty() {
		return difficulty;
	}

}
