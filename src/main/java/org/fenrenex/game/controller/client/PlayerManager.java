package org.fenrenex.game.controller.client;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.table.TableModel;

/**
 * Hands the players at the table to {@link #setPlayer}, once for each seat when created.
 */
public class PlayerManager {

	/**
	 * Runs over seats 0 to the seat count minus one, so every seat gets one setPlayer call, with
	 * null for a free one.
	 */
	public PlayerManager(ControllerContext context) {
		TableModel tableModel = context.getModel().getPublicModel().getTableModel();
		int seatCount = context.getModel().getSeatCount();
		for (int seat = 0; seat < seatCount; seat++) {
			setPlayer(seat, tableModel.getPlayerInfo(seat));
		}
	}

	/**
	 * Told who sits at a seat; null for a free seat.
	 */
	public void setPlayer(int seat, PlayerInfo player) {
	}

	public void dispose() {
	}
}
