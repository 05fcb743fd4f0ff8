package org.fenrenex.android.play;

import org.fenrenex.android.login.OnlineOrOfflineDialog;
import org.fenrenex.fsm.FiniteStateMachine;

/**
 * The states of the play screen: first the login choice, then play.
 */
public class GamePlayFSM extends FiniteStateMachine<PlayState, PlayEvent> {

	private final GamePlayActivity activity;

	public GamePlayFSM(GamePlayActivity activity) {
		super(null, PlayState.class, PlayEvent.class, null, null, null);
		this.activity = activity;
		addRule(PlayState.SELECT_LOGIN, PlayEvent.GO_OFFLINE, PlayState.PLAYING);
	}

	void onEnterSELECT_LOGIN() {
		new OnlineOrOfflineDialog(activity, this).show();
	}

	void onEnterPLAYING() {
		activity.startPlay();
	}
}
