package org.fenrenex.android.play;

import org.fenrenex.android.R;
import org.fenrenex.android.login.OnlineOrOfflineDialog;
import org.fenrenex.android.view.FenreNexAlertDialog;
import org.fenrenex.fsm.FiniteStateMachine;
import org.fenrenex.gamestore.client.LoginManager;

/**
 * The states of the play screen: first the login choice; offline, or once logged in to the game
 * store, play. A failed login comes back to the choice with an alert.
 */
public class GamePlayFSM extends FiniteStateMachine<PlayState, PlayEvent> {

	private final GamePlayActivity activity;

	private boolean createAccount;

	public GamePlayFSM(GamePlayActivity activity) {
		super(null, PlayState.class, PlayEvent.class, null, null, null);
		this.activity = activity;
		// LOGIN_FAILED leads back to SELECT_LOGIN, whose entry shows the choice again.
		addRule(PlayState.SELECT_LOGIN, PlayEvent.GO_OFFLINE, PlayState.PLAYING);
		addRule(PlayState.SELECT_LOGIN, PlayEvent.CREATE_ACCOUNT, PlayState.LOGGING_IN);
		addRule(PlayState.SELECT_LOGIN, PlayEvent.LOGIN_EXISTING, PlayState.LOGGING_IN);
		addRule(PlayState.LOGGING_IN, PlayEvent.LOGGED_IN, PlayState.PLAYING);
		addRule(PlayState.LOGGING_IN, PlayEvent.LOGIN_FAILED, PlayState.SELECT_LOGIN);
	}

	void onEnterSELECT_LOGIN() {
		new OnlineOrOfflineDialog(activity, this).show();
	}

	/**
	 * Remembers which sign-in the choice asked for; it is read on entering LOGGING_IN.
	 */
	void onEventCREATE_ACCOUNT() {
		createAccount = true;
	}

	void onEventLOGIN_EXISTING() {
		createAccount = false;
	}

	/**
	 * Signs in, then reports how it went once this transition is over.
	 */
	void onEnterLOGGING_IN() {
		LoginManager loginManager = activity.getGameApplication().getLoginManager();
		boolean loggedIn = createAccount ? loginManager.createAccount() : loginManager.loginExisting();
		// Posted, not fired directly, so the next event comes after entering LOGGING_IN is
		// complete; the state passed is the one this event must leave.
		activity.post(() -> event(PlayState.LOGGING_IN, loggedIn ? PlayEvent.LOGGED_IN : PlayEvent.LOGIN_FAILED));
	}

	void onEventLOGIN_FAILED() {
		FenreNexAlertDialog alert = new FenreNexAlertDialog(activity, 1);
		alert.setTitle(R.string.g4a_loginFailedTitle);
		alert.setMessage(R.string.g4a_loginFailedMessage);
		alert.setButtonText(0, R.string.g4a_closeButton);
		// over the login choice, which comes back right after this
		activity.post(alert::show);
	}

	void onEnterPLAYING() {
		activity.startPlay();
	}
}
