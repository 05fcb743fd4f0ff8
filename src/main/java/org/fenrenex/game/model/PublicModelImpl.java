/*
 * Holds the table, the last move, the active flag, the current stage and the stage counts.
 * changeStage moves the stage, updates the counts and tells the lifecycle listeners. setActive
 * tells the activation listeners only when the flag really changes.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.event.EventHelper;
import org.fenrenex.event.Subscription;
import org.fenrenex.game.lifecycle.ActivationListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.lifecycle.StageCounter;
import org.fenrenex.game.lifecycle.StageCounterImpl;
import org.fenrenex.game.lifecycle.StageTransition;
import org.fenrenex.game.lifecycle.Transition;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.table.TableModel;

public class PublicModelImpl implements PublicModel, Serializable
{

	private static final long serialVersionUID = 3985417542009718036L;

	private TableModel tableModel;

	private PlayerMove lastMove;

	private boolean active;

	/**
	 * Stays NONE until play first starts; checkActivation starts the first stages only from NONE.
	 */
	private Stage stage = Stage.NONE;

	private final StageCounterImpl stageCounter = new StageCounterImpl();

	/**
	 * Marked transient, so lifecycle listeners are not written when the model is serialized.
	 */
	private final transient EventHelper<LifecycleListener> lifecycleHelper = new EventHelper<>(LifecycleListener.class);

	private final transient EventHelper<ActivationListener> activationHelper = new EventHelper<>(ActivationListener.class);

	@Override
	public TableModel getTableModel()
	{
		return tableModel;
	}

	@Override
	public void initTableModel(TableModel tableModel)
	{
		this.tableModel = tableModel;
	}

	@Override
	public PlayerMove getLastMove()
	{
		return lastMove;
	}

	@Override
	public void setLastMove(PlayerMove lastMove)
	{
		this.lastMove = lastMove;
	}

	@Override
	public Subscription subscribeLifecycleListener(LifecycleListener listener)
	{
		return lifecycleHelper.subscribe(listener);
	}

	@Override
	public Subscription subscribeActivationListener(ActivationListener listener)
	{
		return activationHelper.subscribe(listener);
	}

	@Override
	public boolean isActive()
	{
		return active;
	}

	@Override
	public void setActive(boolean active)
	{
		if (this.active != active)
		{
			this.active = active;
			if (active)
			{
				activationHelper.getDelegate().activated();
			}
			else
			{
				activationHelper.getDelegate().deactivated();
			}
		}
	}

	@Override
	public Stage getStage()
	{
		return stage;
	}

	@Override
	public void changeStage(Stage stage, Transition transition)
	{
		if (transition == Transition.START)
		{
			// The stage is set before the listeners are told, so a listener that reads getStage
			// sees the new stage, as LocalGame's robot pass relies on when it checks for MOVE.
			this.stage = stage;
			// For example, starting a third GAME sets the game count to 3 and resets the ROUND,
			// TURN and MOVE counts to 0.
			stageCounter.setStageCount(stage, stageCounter.getStageCount(stage) + 1);
			// The stages inside count again from zero.
			for (Stage inner = stage.getChild(); inner != Stage.DONE; inner = inner.getChild())
			{
				stageCounter.setStageCount(inner, 0);
			}
			lifecycleHelper.getDelegate().stageTransitionOccurred(new StageTransition(stage, transition));
		}
		else
		{
			// On an end the listeners are told first, while the ending stage is still current; for
			// example, ending MOVE then leaves TURN as the current stage.
			lifecycleHelper.getDelegate().stageTransitionOccurred(new StageTransition(stage, transition));
			this.stage = stage.getParent();
		}
	}

	@Override
	public StageCounter getStageCounter()
	{
		return stageCounter;
	}
}
