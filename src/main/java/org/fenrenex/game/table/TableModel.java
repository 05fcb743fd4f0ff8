package org.fenrenex.game.table;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.option.GameOptions;

/**
 * The seats of a table, who sits in them and the options the table plays with.
 */
public interface TableModel {

	void initGameOptions(GameOptions gameOptions);

	GameOptions getGameOptions();

	/**
	 * The player at a seat, or null if the seat is free.
	 */
	PlayerInfo getPlayerInfo(int seat);

	/**
	 * Passing null frees the seat, matching how getPlayerInfo reports a free seat.
	 */
	void setPlayerInfo(int seat, PlayerInfo playerInfo);
}
