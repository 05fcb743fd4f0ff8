/*
 * Asks an online player whether to create a new account or log in with an existing one, titled
 * with the game name. Either button dismisses the dialog and then reports CREATE_ACCOUNT or
 * LOGIN_EXISTING to the state machine as an event of the SELECT_LOGIN state. It does not call
 * setCancelable(false), and a cancel is what OnlineOrOfflineDialog listens for to show itself
 * again.
 */
package org.fenrenex.android.login;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.play.GamePlayFSM;
import org.fenrenex.android.play.PlayEvent;
import org.fenrenex.android.play.PlayState;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.android.view.FenreNexDialog;

public class SelectLoginDialog extends FenreNexDialog implements View.OnClickListener {

	private final GamePlayFSM	fsm;

	private final ImageButton	newButton;

	private final ImageButton	existingButton;

	private final TextView		titleLabel;

	public SelectLoginDialog(FenreNexActivity activity, GamePlayFSM fsm) {
		super(activity, android.R.style.Theme_Panel);

		this.fsm = fsm;

		setContentView(R.layout.g4a_select_login_dialog);

		titleLabel = (TextView) findViewById(R.id.g4a_selectLoginTitle);
		Resources resources = activity.getResources();
		ResourceLoader loader = new ResourceLoader(activity);
		String gameName = loader.getString("g4a_game");
		// The game name fills the title's format argument, as in OnlineOrOfflineDialog.
		titleLabel.setText(resources.getString(R.string.g4a_selectLoginDialogTitle, gameName));

		newButton = (ImageButton) findViewById(R.id.g4a_selectLoginNew);
		existingButton = (ImageButton) findViewById(R.id.g4a_selectLoginExisting);

		newButton.setOnClickListener(this);
		existingButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are compared by identity, since one listener serves both.
		if (v == newButton) {
			dismiss();
			// The dialog is dismissed before the event is sent, so it is already closed when the
			// state machine reacts.
			fsm.event(PlayState.SELECT_LOGIN, PlayEvent.CREATE_ACCOUNT);
		} else if (v == existingButton) {
			dismiss();
			fsm.event(PlayState.SELECT_LOGIN, PlayEvent.LOGIN_EXISTING);
		}
	}

}
