package org.fenrenex.android;

import android.app.Application;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.ad.AdDispenser;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.config.AbstractGameConfig;
import org.fenrenex.game.viewer.ViewerFactory;

/**
 * The application of a game: its configuration, its viewer and the settings, loaded at start.
 */
public abstract class GameApplication extends Application {

	private GamePreferences preferences;

	private AbstractGameConfig<?> gameConfig;

	private AdDispenser adDispenser;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = new GamePreferences();
		preferences.load(this);
		gameConfig = createGameConfig();
		adDispenser = new AdDispenser();
	}

	protected abstract AbstractGameConfig<?> createGameConfig();

	/**
	 * Creates the factory of the viewer that shows the game to the player.
	 */
	public abstract ViewerFactory<?> createViewerFactory(FenreNexActivity activity, ThrottledExecutor executor);

	public AbstractGameConfig<?> getGameConfig() {
		return gameConfig;
	}

	public GamePreferences getPreferences() {
		return preferences;
	}

	public AdDispenser getAdDispenser() {
		return adDispenser;
	}

	public String getGameName() {
		return new ResourceLoader(this).getString("g4a_game");
	}
}
