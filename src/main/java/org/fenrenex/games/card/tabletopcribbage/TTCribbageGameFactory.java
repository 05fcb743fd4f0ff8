/*
 * Creates table-top cribbage games and models, and picks a result calculator for each lifecycle
 * stage. createModel reads the variant from the options and builds one hidden model, one public
 * model and one private model per seat, each from that variant, then joins them into a single
 * model.
 */
package org.fenrenex.games.card.tabletopcribbage;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ResultCalculator;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageHiddenModel;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbagePrivateModel;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbagePublicModel;
import org.fenrenex.games.card.tabletopcribbage.rating.TTCribbageGameCalculator;
import org.fenrenex.games.card.tabletopcribbage.rating.TTCribbageMatchCalculator;

public class TTCribbageGameFactory implements
		GameFactory<TTCribbageGame, TTCribbageModel> {

	@Override
	public TTCribbageGame createGame(TTCribbageModel model) {
		return new TTCribbageGame(model);
	}

	@Override
	public TTCribbageModel createModel(GameOptions options) {
		// The options must be TTCribbageOptions, or the cast throws a ClassCastException.
		TTCribbageVariant variant = ((TTCribbageOptions)options).getVariant();
		int seatCount = variant.getSeatCount();
		TTCribbageHiddenModel hiddenModel = new TTCribbageHiddenModel(variant);
		TTCribbagePublicModel publicModel = new TTCribbagePublicModel(variant);
		TTCribbagePrivateModel[] privateModels = new TTCribbagePrivateModel[seatCount];
		// A two-seat variant yields two private models, indexed by seat 0 and 1.
		for (int seat = 0; seat < seatCount; ++seat) {
			privateModels[seat] = new TTCribbagePrivateModel(variant);
		}
		return new TTCribbageModel(hiddenModel, publicModel, privateModels);
	}

	@Override
	public ResultCalculator<TTCribbageModel> createResultCalculator(Stage stage) {
		switch (stage) {
		case GAME:
			return new TTCribbageGameCalculator();
		case MATCH:
			return new TTCribbageMatchCalculator();
		// Any stage other than GAME or MATCH gets no calculator, so callers must handle null.
		default:
			return null;
		}
	}
}
