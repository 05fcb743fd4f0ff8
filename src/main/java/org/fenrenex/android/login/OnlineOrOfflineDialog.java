/*
 * Shows a choice between playing online or offline, titled with the game name read through
 * ResourceLoader. Offline closes the dialog and sends GO_OFFLINE to the play state machine as an
 * event of the SELECT_LOGIN state. Online replaces this dialog with a SelectLoginDialog and shows
 * this one again if that dialog is cancelled, so the user can return to this choice.
 */
package org.fenrenex.android.login;

import android.content.DialogInterface;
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

public class OnlineOrOfflineDialog extends FenreNexDialog implements View.OnClickListener {

	private final GamePlayFSM	fsm;

	private final TextView		titleLabel;

	private final ImageButton	offlineButton;

	private final ImageButton	onlineButton;

	public OnlineOrOfflineDialog(FenreNexActivity activity, GamePlayFSM fsm) {
		super(activity, android.R.style.Theme_Panel);

		this.fsm = fsm;

		setContentView(R.layout.g4a_online_or_offline_dialog);

		titleLabel = (TextView) findViewById(R.id.g4a_onlineOrOfflineTitle);
		Resources resources = activity.getResources();
		ResourceLoader loader = new ResourceLoader(activity);
		String gameName = loader.getString("g4a_game");
		// The format string receives the game name as its only argument.
		titleLabel.setText(resources.getString(R.string.g4a_onlineOrOfflineTitle, gameName));

		offlineButton = (ImageButton) findViewById(R.id.g4a_offline);
		onlineButton = (ImageButton) findViewById(R.id.g4a_online);

		offlineButton.setOnClickListener(this);
		onlineButton.setOnClickListener(this);

		// Back cannot close this dialog, so the user must press one of the two buttons to leave
		// it.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so they are told apart by identity.
		if (v == onlineButton) {
			dismiss();
			SelectLoginDialog subDialog = new SelectLoginDialog(getActivity(), fsm);
			// Cancelling the login dialog brings back this same instance, which was dismissed
			// above but not discarded.
			subDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					show();
				}
			});
			subDialog.show();
		} else if (v == offlineButton) {
			dismiss();
			// Offline skips the login dialogs entirely; what comes next is left to the state
			// machine's handling of GO_OFFLINE.
			fsm.event(PlayState.SELECT_LOGIN, PlayEvent.GO_OFFLINE);
		}
	}

}
