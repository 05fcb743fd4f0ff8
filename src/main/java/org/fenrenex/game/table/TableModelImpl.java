/*
 * Stores a table's seats as a fixed-size array of player infos, a free seat being null, together
 * with the game options it plays with, which stay null until initGameOptions. Seats run from 0 to
 * seatCount minus 1; any other seat throws ArrayIndexOutOfBoundsException.
 */
package org.fenrenex.game.table;

import java.io.Serializable;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.option.GameOptions;

public class TableModelImpl implements TableModel, Serializable {

	private static final long serialVersionUID = -4843566961935305313L;

	private final PlayerInfo[] players;

	private GameOptions gameOptions;

	public TableModelImpl(int seatCount) {
		players = new PlayerInfo[seatCount];
	}

	@Override
	public void initGameOptions(GameOptions gameOptions) {
		this.gameOptions = gameOptions;
	}

	@Override
	public GameOptions getGameOptions() {
		return gameOptions;
	}

	@Override
	public PlayerInfo getPlayerInfo(int seat) {
		return players[seat];
	}

	@Override
	public void setPlayerInfo(int seat, PlayerInfo playerInfo) {
		players[seat] = playerInfo;
	}
}
