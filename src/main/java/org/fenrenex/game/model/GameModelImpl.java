/*
 * Holds the hidden part, the public part and one private part per seat, along with the target
 * stage. The seat count is the length of the private array. The current stage, the last move and
 * the game options are all read through the public model.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;

public class GameModelImpl<H extends HiddenModelImpl, P extends PublicModel, V extends PrivateModel>
		implements GameModel<H, P, V>, Serializable
{

	private static final long serialVersionUID = 6433311591420935286L;

	private H hiddenModel;

	private P publicModel;

	private V[] privateModels;

	/**
	 * With DONE, no stage is at or inside the target, so endStages ends nothing. A successful move
	 * lowers the target to MOVE at most.
	 */
	private Stage targetStage = Stage.DONE;

	public GameModelImpl(H hiddenModel, P publicModel, V[] privateModels)
	{
		this.hiddenModel = hiddenModel;
		this.publicModel = publicModel;
		this.privateModels = privateModels;
	}

	/**
	 * This constructor leaves every part null, so getSeatCount and the getters that read the
	 * public model throw until the parts are set.
	 */
	public GameModelImpl()
	{
	}

	@Override
	public H getHiddenModel()
	{
		return hiddenModel;
	}

	@Override
	public P getPublicModel()
	{
		return publicModel;
	}

	@Override
	public V getPrivateModel(int seat)
	{
		return privateModels[seat];
	}

	@Override
	public int getSeatCount()
	{
		return privateModels.length;
	}

	@Override
	public GameOptions getGameOptions()
	{
		return publicModel.getTableModel().getGameOptions();
	}

	@Override
	public void setTargetStage(Stage targetStage)
	{
		this.targetStage = targetStage;
	}

	@Override
	public Stage getTargetStage()
	{
		return targetStage;
	}

	/**
	 * Any seat may move unless a game says otherwise.
	 */
	@Override
	public boolean canMove(int seat)
	{
		return true;
	}

	@Override
	public Stage getStage()
	{
		return publicModel.getStage();
	}

	@Override
	public PlayerMove getLastMove()
	{
		return publicModel.getLastMove();
	}
}
