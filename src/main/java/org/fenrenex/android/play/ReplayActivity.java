/*
 * Replays the last game the application kept. The stored JSON is turned back into a game model,
 * and that model and the stored moves go to LocalGame.replay, whose viewer draws here through a
 * main-looper executor. The screen closes at once when the time machine is disabled or no game
 * model is kept.
 */
package org.fenrenex.android.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.local.LocalGame;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.json.JSonMapper;

/**
 * The time machine: replays the last game on the table, move by move. It is there only once
 * bought; otherwise it closes at once.
 */
public class ReplayActivity extends FenreNexActivity {

	private LocalGame replay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameApplication application = getGameApplication();
		// Both checks run before anything is decoded, so the mapper never sees a missing model.
		if (!isTimeMachineEnabled() || application.getLastGameModel() == null) {
			finish();
			return;
		}
		// This mapper is built with the game descriptor's Java package, unlike the plain mapper
		// the play screen writes with.
		JSonMapper mapper = new JSonMapper(application.getGameConfig().getGameDescriptor().getJavaPackage());
		GameModel<?, ?, ?> model;
		try {
			model = (GameModel<?, ?, ?>) mapper.fromJSon(application.getLastGameModel());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Handler handler = new Handler(Looper.getMainLooper());
		ThrottledExecutor executor = new ThrottledExecutor(handler::postDelayed);
		replay = LocalGame.replay(application.getGameConfig(), model, application.getLastGameMoves(),
				application.createViewerFactory(this, executor), handler::post);
	}
}
