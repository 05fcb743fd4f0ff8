package org.fenrenex.android.games.tabletopcribbage;

import android.content.pm.PackageManager;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.config.AbstractGameConfig;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageConfig;
import org.fenrenex.util.SoftwareVersion;

/**
 * The application of Tabletop Cribbage: hands the framework the game's config and its viewer.
 */
public class TTCribbageApplication extends GameApplication {

    @Override
    protected AbstractGameConfig<?> createGameConfig() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return new TTCribbageConfig(new SoftwareVersion(version));
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ViewerFactory<?> createViewerFactory(FenreNexActivity activity, ThrottledExecutor executor) {
        return new TTCribbageViewerFactory(activity, executor);
    }
}
