/*
 * Three difficulty levels, listed from easiest to hardest.
 */
package org.fenrenex.games.card.tabletopcribbage;

public enum TTCribbageDifficulty {
	EASY, MEDIUM, HARD
}
