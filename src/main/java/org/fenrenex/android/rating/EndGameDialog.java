/*
 * Builds and runs the end-of-game dialog: the constructor loads an interstitial, fills the layout,
 * decides whether an ad and a close delay apply, and opens either the game panel or the
 * duplicate-results panel. A Handler loop started by updateButtons refreshes the close and replay
 * buttons until the deadline in finish passes. onClick reads the same deadline to decide whether
 * the close button opens the shop or dismisses the dialog and shows the interstitial. The static
 * autoplayMode and duplicateMode flags outlive any single dialog, so the panel last viewed is
 * opened again next time, and EndMatchDialog reads autoplayMode through isAutoplayMode.
 */
package org.fenrenex.android.rating;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.FenreNexConfig;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.ad.AdViewContext;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.android.view.FenreNexDialog;
import org.fenrenex.android.view.HelpDialog;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.gamestore.client.LoginManager;
import org.fenrenex.match.Match;
import org.fenrenex.match.MatchResult;

/**
 * A dialog that is shown at the end of a game.
 */
public class EndGameDialog extends FenreNexDialog implements View.OnClickListener {
    /**
     * Runs the countdown refresh and the autoplay dismiss; a no-argument Handler posts to the
     * looper of the thread that built the dialog.
     */
    private final Handler delayHandler;

    /**
     * Static, so it applies to every later EndGameDialog and EndMatchDialog until changed; when
     * true, each dialog closes itself one second after being built.
     */
    private static boolean autoplayMode = false;

    /**
     * Static record of the panel last viewed; it starts true, is set by showGamePanel and
     * showDuplicatePanel, and is forced false when no duplicate results exist.
     */
    private static boolean duplicateMode = true;

    private final ImageButton infoButton;

    private final View gameView;

    private final View duplicateView;

    private final G4AButton moreAppsButton;

    private final ImageButton replayButton;

    private final Button switchButton;

    private final Button closeButton;

    /**
     * Wall-clock millisecond deadline before which the close button sells ad removal instead of
     * closing; it equals construction time when no end-game ad is shown, so there is no delay.
     */
    private final long finish;

    /**
     * After the delay the close button leads to the match's ratings instead of the next game.
     */
    private final boolean matchOver;

    /**
     * Stays null when ads are off or invisible, and onStop releases the banner only when it is
     * set.
     */
    private AdViewContext adContext;

    public EndGameDialog(FenreNexActivity activity, MatchResult matchResult, Match match, int index, boolean matchOver) {
        super(activity, android.R.style.Theme_Panel);

        GameApplication application = activity.getGameApplication();

        // Loads the interstitial early so it can be ready when the close button later calls
        // showInterstitialAfterGame.
        application.getAdDispenser().loadInterstitial(activity);

        setContentView(R.layout.g4a_end_game_dialog);

        infoButton = (ImageButton) findViewById(R.id.g4a_infoButton);
        infoButton.setOnClickListener(this);

        FrameLayout gameHost = (FrameLayout) findViewById(R.id.g4a_endGamePanelFrame);
        // The game panel starts hidden; showGamePanel or showDuplicatePanel below sets its final
        // visibility.
        gameView = application.createEndGamePanel(activity).getView();
        gameView.setVisibility(View.GONE);
        gameHost.addView(gameView);

        duplicateView = findViewById(R.id.g4a_endGameDuplicatePanel);

        closeButton = (Button) findViewById(R.id.g4a_closeButton);
        closeButton.setOnClickListener(this);

        moreAppsButton = (G4AButton) findViewById(R.id.g4a_moreAppsButton);
        moreAppsButton.setOnClickListener(this);

        if (!activity.getGameApplication().getAdDispenser().isAppWallEnabled())
            moreAppsButton.setVisibility(View.GONE);

        replayButton = (ImageButton) findViewById(R.id.g4a_endGameDialogReplayButton);
        replayButton.setOnClickListener(this);

        boolean enableAd = FenreNexConfig.showEndGameAd(activity);

        delayHandler = new Handler();
        long current = System.currentTimeMillis();
        if (enableAd) {
            // Example: a close delay of 5000 ms starting at time t gives finish = t + 5000, and
            // the button counts down from 5.
            this.finish = current + application.getEndGameCloseDelay();
        } else {
            this.finish = current;
        }
        this.matchOver = matchOver;
        // Needs finish, matchOver and closeButton to be set. While the delay is running this
        // schedules itself again, so the label counts down without further calls.
        updateButtons();

        TextView endGameDialogTitle = (TextView) findViewById(R.id.g4a_endGameDialogTitle);
        Resources res = activity.getResources();
        ResourceLoader resourceLoader = new ResourceLoader(activity);
        if (matchOver) {
            endGameDialogTitle.setText(res.getString(R.string.g4a_endMatchDialogTitle));
            // While the delay is still running, the next countdown tick replaces this label.
            closeButton.setText(res.getString(R.string.g4a_endGameRatings));
        } else {
            endGameDialogTitle.setText(resourceLoader.getString("g4a_endGameDialogTitle"));
        }

        switchButton = (Button) findViewById(R.id.g4a_endGameDialogSwitchButton);
        ContestResult gameResult = matchResult.getGameResult(index);
        LoginManager loginManager = application.getLoginManager();
        // Duplicate results need a logged-in user and a recorded result for this game index;
        // without both, the switch button is hidden and only the game panel is shown.
        boolean rateAvailable = loginManager.isLoggedIn() && gameResult != null;
        if (rateAvailable) {

            DuplicatePanel duplicatePanel = new DuplicatePanel(
                    activity,
                    duplicateView,
                    false,
                    loginManager.getDisplayName(),
                    application.getTranslatedRobotNames());

            duplicatePanel.showDuplicateResults(gameResult, match.getPeerGameResults(index));

            switchButton.setOnClickListener(this);

            moreAppsButton.setText(R.string.g4a_endGameDialogMoreAppsShort);
        } else {
            // Clearing the static flag here makes the next dialog that has results open on the
            // game panel as well.
            duplicateMode = false;
            switchButton.setVisibility(View.GONE);
        }

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.g4a_adContainer);

        if (enableAd) {
            // With INVISIBLE_ADS set, the container stays visible but no ad is requested, so
            // adContext remains null.
            if (!FenreNexConfig.INVISIBLE_ADS)
                adContext = application.getAdDispenser().showAd(
                        activity,
                        adContainer,
                        application.getGameName() + ".endgame"
                );
        } else {
            adContainer.setVisibility(View.GONE);
        }

        if (rateAvailable && duplicateMode)
            showDuplicatePanel();
        else
            showGamePanel();

        Typeface typeface = application.getDefaultTypeface();
        if (typeface != null) {
            propagateTypeface(typeface);
        }

        // The timed dismiss does not show the interstitial that the close button would trigger.
        if (autoplayMode) {
            delayHandler.postDelayed(this::dismiss, 1000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adContext != null) {
            getActivity().getGameApplication().getAdDispenser().unshowAd(adContext);
        }
    }

    /**
     * Three states: the time-machine image when the feature is enabled, the in-cart image when it
     * can still be bought, and hidden and disabled otherwise; onClick follows the first two by
     * starting a replay or opening the shop.
     */
    private void updateTimeMachineButton() {
        FenreNexActivity activity = getActivity();
        GameApplication application = activity.getGameApplication();

        if (activity.isTimeMachineEnabled()) {
            replayButton.setEnabled(true);
            replayButton.setVisibility(View.VISIBLE);
            replayButton.setBackgroundResource(R.drawable.g4a_button_time_machine);
        } else if (application.timeMachineCanBeBought()) {
            replayButton.setEnabled(true);
            replayButton.setVisibility(View.VISIBLE);
            replayButton.setBackgroundResource(R.drawable.g4a_button_time_machine_in_cart);
        } else {
            replayButton.setEnabled(false);
            replayButton.setVisibility(View.GONE);
        }
    }

    private void updateButtons() {
        updateCloseButton();
        updateTimeMachineButton();
    }

    /**
     * Before finish, the button offers ad removal and shows the remaining seconds, rounded to the
     * nearest second: 2600 ms left shows "3". It polls at most every 200 ms and never past finish,
     * so the switch to "continue" (or "ratings" once the match is over) happens on time.
     */
    private void updateCloseButton() {
        Context context = getContext();
        Resources res = context.getResources();
        long current = System.currentTimeMillis();
        if (current >= finish) {
            closeButton.setText(res.getString(matchOver ? R.string.g4a_endGameRatings : R.string.g4a_continueButton));
            closeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            long delay = finish - current;
            closeButton.setText(res.getString(R.string.g4a_endGameDialogBuyAdRemoval, (delay + 500) / 1000));
            closeButton.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.g4a_cart_ad_removal),
                    null, null, null);
            long sleep = Math.min(200, delay);
            // The posted callback reruns updateButtons rather than only this method, so a
            // time-machine purchase made during the countdown also shows on the replay button. The
            // chain stops at the first call that finds current >= finish.
            delayHandler.postDelayed(this::updateButtons, sleep);
        }
    }

    void enableCloseButton() {
        closeButton.setEnabled(true);
    }

    /**
     * INVISIBLE keeps the hidden panel's layout space. The switch label names the panel it will
     * switch to, and the info button is only offered with the duplicate panel.
     */
    private void showGamePanel() {
        switchButton.setText(R.string.g4a_endGameDialogShowDuplicateButton);
        gameView.setVisibility(View.VISIBLE);
        duplicateView.setVisibility(View.INVISIBLE);
        infoButton.setVisibility(View.INVISIBLE);
        duplicateMode = false;
    }

    private void showDuplicatePanel() {
        switchButton.setText(R.string.g4a_endGameDialogShowGameButton);
        gameView.setVisibility(View.INVISIBLE);
        duplicateView.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.VISIBLE);
        duplicateMode = true;
    }

    public void onClick(View view) {
        // Every click casts first, so the dialog's activity must be a GamePlayActivity.
        GamePlayActivity activity = (GamePlayActivity) getActivity();
        if (view == infoButton) {
            HelpDialog.showTip(activity, R.string.g4a_tip_title_duplicate, "duplicate").show();
        } else if (view == closeButton) {
            // Before the deadline the close button is a purchase prompt for ad removal; after it,
            // the button dismisses the dialog and then asks for the post-game interstitial.
            if (System.currentTimeMillis() < finish)
                activity.showShopDialog();
            else {
                dismiss();
                activity.getGameApplication().showInterstitialAfterGame();
            }
        } else if (view == switchButton) {
            if (duplicateMode)
                showGamePanel();
            else
                showDuplicatePanel();
        } else if (view == replayButton) {
            if (activity.isTimeMachineEnabled())
                activity.startReplayActivity();
            else
                activity.showShopDialog();
        } else if (view == moreAppsButton) {
            activity.getGameApplication().getAdDispenser().showMoreApps(activity);
        }
    }

    public static void setAutoplayMode(boolean autoplayMode) {
        EndGameDialog.autoplayMode = autoplayMode;
    }

    public static boolean isAutoplayMode() {
        return autoplayMode;
    }

    @Override
    public void productStatusChanged() {
        super.productStatusChanged();

        // Hides the ad container as soon as ad removal is bought; any banner tracked by adContext
        // is still released in onStop.
        if (getApplication().isBought("ad_removal")) {
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.g4a_adContainer);
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName() {
        return "EndGame";
    }
}
