/*
 * Edits the interface settings held in the application's shared GamePreferences: sound and music
 * volume, animation speed, round and game delay, and card size. The constructor binds the views
 * and hides every panel whose preference is not marked editable. It then copies the current values
 * into the controls and fills each label once. Nothing is written back until accept is pressed;
 * then the values are stored, saved to SharedPreferences and reported to the activity's viewer.
 * Cancel only closes the dialog, and clicks are ignored while another dialog is on top.
 */
package org.fenrenex.android.option;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.android.view.FenreNexDialog;

/**
 * The dialog that configures the interface.
 * 
 */
public class InterfaceSettingsDialog extends FenreNexDialog implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private final ViewGroup	soundVolumePanel;

	private final SeekBar	soundVolumeBar;

	private final TextView	soundVolumeLabel;

	private final ViewGroup	musicVolumePanel;

	private final SeekBar	musicVolumeBar;

	private final TextView	musicVolumeLabel;

	private final ViewGroup	animSpeedPanel;

	private final SeekBar	animSpeedBar;

	private final TextView	animSpeedLabel;

	private final ViewGroup	roundDelayPanel;

	private final SeekBar	roundDelayBar;

	private final TextView	roundDelayLabel;

	private final ViewGroup	gameDelayPanel;

	private final SeekBar	gameDelayBar;

	private final TextView	gameDelayLabel;

	private final CheckBox	smallCards;

	private final CheckBox	fullScreenBox;

	private final Button	acceptButton;

	private final Button	cancelButton;

	private final GamePreferences				preferences;

	public InterfaceSettingsDialog(FenreNexActivity activity) {
		super(activity);

		setContentView(R.layout.g4a_interface_settings_dialog);

		// Clearing the window background leaves only the layout's own views drawn.
		getWindow().setBackgroundDrawable(null);

		soundVolumePanel = (ViewGroup) findViewById(R.id.g4a_soundVolumePanel);
		soundVolumeBar = (SeekBar) findViewById(R.id.g4a_soundVolumeBar);
		soundVolumeLabel = (TextView) findViewById(R.id.g4a_soundVolumeLabel);

		musicVolumePanel = (ViewGroup) findViewById(R.id.g4a_musicVolumePanel);
		musicVolumeBar = (SeekBar) findViewById(R.id.g4a_musicVolumeBar);
		musicVolumeLabel = (TextView) findViewById(R.id.g4a_musicVolumeLabel);

		animSpeedPanel = (ViewGroup) findViewById(R.id.g4a_animSpeedPanel);
		animSpeedBar = (SeekBar) findViewById(R.id.g4a_animSpeedBar);
		animSpeedLabel = (TextView) findViewById(R.id.g4a_animSpeedLabel);

		roundDelayPanel = (ViewGroup) findViewById(R.id.g4a_roundDelayPanel);
		roundDelayBar = (SeekBar) findViewById(R.id.g4a_roundDelayBar);
		roundDelayLabel = (TextView) findViewById(R.id.g4a_roundDelayLabel);

		gameDelayPanel = (ViewGroup) findViewById(R.id.g4a_gameDelayPanel);
		gameDelayBar = (SeekBar) findViewById(R.id.g4a_gameDelayBar);
		gameDelayLabel = (TextView) findViewById(R.id.g4a_gameDelayLabel);

		smallCards = (CheckBox) findViewById(R.id.g4a_smallCardsBox);
		fullScreenBox = (CheckBox) findViewById(R.id.g4a_fullScreenBox);

		acceptButton = (Button) findViewById(R.id.g4a_acceptButton);
		cancelButton = (Button) findViewById(R.id.g4a_cancelButton);

		// Wire up things

		soundVolumeBar.setOnSeekBarChangeListener(this);
		// One listener serves all five bars; onProgressChanged tells them apart by identity.
		musicVolumeBar.setOnSeekBarChangeListener(this);
		animSpeedBar.setOnSeekBarChangeListener(this);
		roundDelayBar.setOnSeekBarChangeListener(this);
		gameDelayBar.setOnSeekBarChangeListener(this);

		acceptButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		GameApplication application = (GameApplication) activity
				.getApplication();
		// This is the application-wide instance, so an accepted edit changes the values every
		// other user of it reads.
		preferences = application.getPreferences();

		// GONE removes the panel from layout entirely; a preference never passed to setEditable
		// with true stays hidden.
		if (!preferences.isEditable(GamePreferences.PREF_ANIMATION_SPEED))
			animSpeedPanel.setVisibility(View.GONE);

		if (!preferences.isEditable(GamePreferences.PREF_ROUND_DELAY))
			roundDelayPanel.setVisibility(View.GONE);

		if (!preferences.isEditable(GamePreferences.PREF_GAME_DELAY))
			gameDelayPanel.setVisibility(View.GONE);

		if (!preferences.isEditable(GamePreferences.PREF_CARD_SIZE))
			smallCards.setVisibility(View.GONE);

		if (!preferences.isEditable(GamePreferences.PREF_SOUND_VOLUME))
			soundVolumePanel.setVisibility(View.GONE);

		if (!preferences.isEditable(GamePreferences.PREF_MUSIC_VOLUME))
			musicVolumePanel.setVisibility(View.GONE);

		G4AButton adSettingsButton = (G4AButton) findViewById(R.id.g4a_adSettingsButton);
		// The ad settings button shows only for a GamePlayActivity that reports needsAdSettings;
		// otherwise it is removed.
		if (activity instanceof GamePlayActivity
				&& ((GamePlayActivity) activity).needsAdSettings())
			adSettingsButton.setOnClickListener(view -> {
				((GamePlayActivity) activity).showAdSettings();
			});

		else
			adSettingsButton.setVisibility(View.GONE);

		// The full screen option is always hidden
		fullScreenBox.setVisibility(View.GONE);

		// Load the current values from the preferences

		soundVolumeBar.setProgress(preferences.getSoundVolume());
		musicVolumeBar.setProgress(preferences.getMusicVolume());
		animSpeedBar.setProgress(preferences.getAnimationSpeed());
		roundDelayBar.setProgress(preferences.getRoundDelay());
		gameDelayBar.setProgress(preferences.getGameDelay());
		smallCards.setChecked(preferences.isSmallCards());
		fullScreenBox.setChecked(preferences.isFullScreen());

		// Calling the handler directly with fromUser false fills each label from the stored value,
		// whether or not setProgress triggered the listener.
		onProgressChanged(soundVolumeBar, preferences.getSoundVolume(), false);
		onProgressChanged(musicVolumeBar, preferences.getMusicVolume(), false);
		onProgressChanged(animSpeedBar, preferences.getAnimationSpeed(), false);
		onProgressChanged(roundDelayBar, preferences.getRoundDelay(), false);
		onProgressChanged(gameDelayBar, preferences.getGameDelay(), false);

		Typeface defaultFont = application.getDefaultTypeface();
		// The application's typeface is applied only when one is configured; otherwise the
		// layout's fonts stay.
		if (defaultFont != null)
			propagateTypeface(defaultFont);
	}

	@Override
	public void onClick(View v) {
		// A click reaching this dialog while another dialog is on top does nothing.
		if (isTopDialog()) {
			if (v == acceptButton) {
				dismiss();

				preferences.setSoundVolume(soundVolumeBar.getProgress());
				preferences.setMusicVolume(musicVolumeBar.getProgress());
				// setAnimationSpeed, setRoundDelay and setGameDelay each notify GamePreferences
				// listeners, so subscribers get three preferencesChanged calls; the volume and
				// card size setters notify no one.
				preferences.setAnimationSpeed(animSpeedBar.getProgress());
				preferences.setRoundDelay(roundDelayBar.getProgress());
				preferences.setGameDelay(gameDelayBar.getProgress());
				preferences.setSmallCards(smallCards.isChecked());

				// A changed full-screen state finishes the current activity and starts
				// GamePlayActivity again; the save below still runs on this path.
				if (fullScreenBox.isChecked() != preferences.isFullScreen()) {
					preferences.setFullScreen(fullScreenBox.isChecked());
					Activity activity = getActivity();
					activity.finish();
					activity.startActivity(new Intent(activity,
							GamePlayActivity.class));
				}

				// remember preferences across sessions
				preferences.save(getContext());
				// The viewer is told only after the values are stored and saved.
				getActivity().getViewer().displayPreferencesChanged();
			} else if (v == cancelButton) {
				dismiss();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A volume of 0 shows the sound-off text; any other value shows its number, e.g. 3 shows
		// "3".
		if (seekBar == soundVolumeBar) {
			Resources resources = getContext().getResources();
			String text = progress == 0 ? resources
					.getString(R.string.g4a_soundOff) : String
					.valueOf(progress);
			soundVolumeLabel.setText(text);
		} else if (seekBar == musicVolumeBar) {
			Resources resources = getContext().getResources();
			String text = progress == 0 ? resources
					.getString(R.string.g4a_soundOff) : String
					.valueOf(progress);
			musicVolumeLabel.setText(text);
		} else if (seekBar == animSpeedBar) {
			// Speed is shown counting from 1: progress 0 shows "1" and the maximum 9 shows "10".
			animSpeedLabel.setText(String.valueOf(progress + 1));
		} else if (seekBar == roundDelayBar) {
			Resources resources = getContext().getResources();
			String text;
			// The wait value 9 shows the wait text; other values are half-second steps, matching
			// the 500 ms per step in getRoundDelayMillis, e.g. 3 shows "1.5". Locale.US keeps the
			// decimal point a dot.
			if (progress == GamePreferences.ROUND_DELAY_WAIT)
				text = resources.getString(R.string.g4a_roundDelayWait);
			else
				text = resources.getString(R.string.g4a_roundDelayValue,
						String.format(Locale.US, "%1.1f", progress / 2f));
			roundDelayLabel.setText(text);
		} else if (seekBar == gameDelayBar) {
			Resources resources = getContext().getResources();
			String text;
			// Same scheme as the round delay: the wait value 9 shows wait text, and e.g. 0 shows
			// "0.0".
			if (progress == GamePreferences.GAME_DELAY_WAIT)
				text = resources.getString(R.string.g4a_gameDelayWait);
			else
				text = resources.getString(R.string.g4a_gameDelayValue,
						String.format(Locale.US, "%1.1f", progress / 2f));
			gameDelayLabel.setText(text);
		}
	}

	/**
	 * Nothing needs doing at touch start or end, since labels update on every change and values
	 * are committed only on accept.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public String getScreenName() {
		return "InterfaceSettings";
	}

}
