/*
 * Game options typed to the table-top cribbage variants, declaring nothing beyond a serialization
 * id.
 */
package org.fenrenex.games.card.tabletopcribbage;

import org.fenrenex.game.option.VariantOptions;

public class TTCribbageOptions extends VariantOptions<TTCribbageVariant> {

	private static final long serialVersionUID = -1024215426371878363L;

}
