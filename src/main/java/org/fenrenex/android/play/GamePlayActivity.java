package org.fenrenex.android.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.config.AbstractGameConfig;
import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.local.LocalGame;

/**
 * The play screen: the login choice first, then matches against the robot on the game's table.
 */
public class GamePlayActivity extends FenreNexActivity {

	private Handler handler;

	private GamePlayFSM fsm;

	private LocalGame localGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
		fsm = new GamePlayFSM(this);
		fsm.start(PlayState.SELECT_LOGIN);
	}

	public GamePlayFSM getFsm() {
		return fsm;
	}

	public LocalGame getLocalGame() {
		return localGame;
	}

	/**
	 * Starts a match with the config's default options, dealt from the clock.
	 */
	void startPlay() {
		GameApplication application = getGameApplication();
		AbstractGameConfig<?> config = application.getGameConfig();
		ThrottledExecutor executor = new ThrottledExecutor(handler::postDelayed);
		localGame = new LocalGame(config, config.createDefaultOptions(), new GameSeed(String.valueOf(System.currentTimeMillis())),
				new PlayerInfo(getString(R.string.g4a_you), false), application.createViewerFactory(this, executor), handler::post);
	}
}
