/*
 * Supplies the game framework with viewers for the tabletop cribbage model. Each createViewer call
 * builds a new AndroidTTCribbageViewer from the activity, the application's preferences, the
 * shared executor and the model, then hands it to the activity before returning it.
 */
package org.fenrenex.android.games.tabletopcribbage;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;

public class TTCribbageViewerFactory implements
        ViewerFactory<TTCribbageModel> {

    private final FenreNexActivity activity;

    private final ThrottledExecutor executor;

    public TTCribbageViewerFactory(FenreNexActivity activity,
            ThrottledExecutor executor) {
        this.activity = activity;
        this.executor = executor;
    }

    /**
     * side and info are not used, so every call yields the same kind of viewer whatever seat it is
     * for.
     */
    public Viewer createViewer(TTCribbageModel model, int side,
            PlayerInfo info) {
        GamePreferences preferences = activity.getGameApplication()
                .getPreferences();
        AndroidTTCribbageViewer viewer = new AndroidTTCribbageViewer(activity,
                preferences, executor, model);
        activity.setViewer(viewer);
        return viewer;
    }

}
