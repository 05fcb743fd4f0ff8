/*
 * Per-seat private state for table-top cribbage with no fields of its own; the variant passed to
 * the first constructor is ignored.
 */
package org.fenrenex.games.card.tabletopcribbage.model;

import org.fenrenex.game.model.PrivateModelImpl;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageVariant;

public class TTCribbagePrivateModel extends PrivateModelImpl
{

	private static final long serialVersionUID = 8085048230474384187L;

	public TTCribbagePrivateModel(TTCribbageVariant variant)
	{
		super();
	}

	public TTCribbagePrivateModel()
	{
		super();
	}

}
