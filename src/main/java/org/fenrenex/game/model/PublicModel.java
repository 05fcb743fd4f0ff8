package org.fenrenex.game.model;

import org.fenrenex.event.Subscription;
import org.fenrenex.game.lifecycle.ActivationListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.lifecycle.StageCounter;
import org.fenrenex.game.lifecycle.Transition;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.table.TableModel;

/**
 * The part of the model that every seat sees: the table, the stage of play and the last move.
 */
public interface PublicModel
{

	TableModel getTableModel();

	/**
	 * Set when a new model is created, before any player is seated.
	 */
	void initTableModel(TableModel tableModel);

	PlayerMove getLastMove();

	void setLastMove(PlayerMove lastMove);

	Subscription subscribeLifecycleListener(LifecycleListener listener);

	Subscription subscribeActivationListener(ActivationListener listener);

	boolean isActive();

	/**
	 * Tells the activation listeners when the value changes.
	 */
	void setActive(boolean active);

	Stage getStage();

	/**
	 * Starts or ends a stage and tells the lifecycle listeners; a started stage is counted.
	 */
	void changeStage(Stage stage, Transition transition);

	/**
	 * The counts are kept up by changeStage.
	 */
	StageCounter getStageCounter();
}
