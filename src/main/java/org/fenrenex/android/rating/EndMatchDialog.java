/*
 * Builds the end-of-match dialog, which shows the match result, a RatingPanel comparing ratings
 * before and after the match and, for a logged-in user, a DuplicatePanel with peer match results.
 * A switch button toggles between the two panels, and the static ratingMode flag keeps that choice
 * for the next dialog. The next-match button dismisses the dialog and then requests the post-match
 * interstitial. In EndGameDialog's autoplay mode, the dialog dismisses itself after one second
 * instead.
 */
package org.fenrenex.android.rating;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.android.view.FenreNexDialog;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.RatingManager;
import org.fenrenex.gamestore.client.LoginManager;
import org.fenrenex.login.authentication.Principal;
import org.fenrenex.match.Match;
import org.fenrenex.match.MatchResult;

/**
 * A dialog that is shown at the end of a match.
 */
public class EndMatchDialog extends FenreNexDialog implements View.OnClickListener {
    /**
     * Static, so the panel chosen here carries over to later end-of-match dialogs; it defaults to
     * false, which opens the duplicate panel when one exists.
     */
    private static boolean ratingMode;

    private final Button nextMatchButton;

    private final G4AButton moreAppsButton;

    private final Button switchButton;

    private final TextView resultLabel;

    private final ViewGroup ratingView;

    private final RatingPanel ratingPanel;

    /**
     * Null when nobody is logged in; the switch button is then hidden, so the duplicate view is
     * never made visible.
     */
    private final DuplicatePanel duplicatePanel;

    private final ViewGroup duplicateView;

    public EndMatchDialog(FenreNexActivity activity, Principal principal, long contestId, RatingManager preRatingManager,
                          RatingManager postRatingManager, MatchResult matchResult, Match match) {
        super(activity, android.R.style.Theme_Panel);
        setContentView(R.layout.g4a_end_match_dialog);

        GameApplication application = activity.getGameApplication();

        resultLabel = (TextView) findViewById(R.id.g4a_matchResult);
        ContestResult contestResult = matchResult.getMatchResult();
        Resources resources = activity.getResources();
        resultLabel.setText(application.getMatchResult(resources, contestResult));

        ratingView = (ViewGroup) findViewById(R.id.g4a_endMatchRatingPanel);
        ratingPanel = new RatingPanel(ratingView);
        // postRatingManager supplies the current values and preRatingManager the baseline for the
        // difference columns.
        ratingPanel.addRatings(principal, contestId, postRatingManager, preRatingManager);

        duplicateView = (ViewGroup) findViewById(R.id.g4a_endMatchDuplicatePanel);

        nextMatchButton = (Button) findViewById(R.id.g4a_closeButton);
        nextMatchButton.setOnClickListener(this);

        moreAppsButton = (G4AButton) findViewById(R.id.g4a_moreAppsButton);
        moreAppsButton.setOnClickListener(this);

        if (!activity.getGameApplication().getAdDispenser().isAppWallEnabled()) {
            moreAppsButton.setVisibility(View.GONE);
        }


        switchButton = (Button) findViewById(R.id.g4a_endMatchDialogSwitchButton);

        boolean rateAvailable;
        LoginManager loginManager = application.getLoginManager();
        rateAvailable = loginManager.isLoggedIn();
        if (rateAvailable) {
            duplicatePanel = new DuplicatePanel(
                    activity,
                    duplicateView,
                    true,
                    loginManager.getDisplayName(),
                    application.getTranslatedRobotNames());
            duplicatePanel.showDuplicateResults(matchResult.getMatchResult(), match.getPeerMatchResults());

            switchButton.setOnClickListener(this);

            moreAppsButton.setText(R.string.g4a_endGameDialogMoreAppsShort);

        } else {
            // Forcing rating mode for guests is stored in the static flag, so a later logged-in
            // match also opens on the ratings panel.
            ratingMode = true;
            duplicatePanel = null;
            switchButton.setVisibility(View.GONE);
        }

        TextView ratingPanelTitleLabel = (TextView) findViewById(R.id.g4a_ratingPanelTitleLabel);
        ratingPanelTitleLabel.setText(activity.getResources().getString(R.string.g4a_endMatchDialogRatings));

        // A missing game model only causes a warning on stderr; the option description is still
        // requested and shown whenever it is non-null.
        if (application.getGameModel() == null)
            System.err.println("NO MODEL, OPTION DESCRIPTION FALLS BACK TO DEFAULTS!");
        String optionDescription = application.getOptionDescription(application.getOptions());
        if (optionDescription != null) {
            TextView optionOverview = (TextView) findViewById(R.id.g4a_optionOverview);
            optionOverview.setText(optionDescription);
            optionOverview.setVisibility(View.VISIBLE);
        }
        Typeface typeface = application.getDefaultTypeface();

        if (typeface != null) {
            propagateTypeface(typeface);
        }

        // Runs after switchButton, ratingView and duplicateView are assigned, because both mode
        // methods use them.
        if (rateAvailable && !ratingMode)
            duplicateMode();
        else
            ratingMode();

        // Reads the autoplay flag kept by EndGameDialog; this timed dismiss skips the post-match
        // interstitial.
        if (EndGameDialog.isAutoplayMode()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dismiss();
                }
            }, 1000);
        }

    }

    private void ratingMode() {
        ratingView.setVisibility(View.VISIBLE);
        duplicateView.setVisibility(View.INVISIBLE);
        switchButton.setText(R.string.g4a_endMatchDialogShowDuplicateButton);
        ratingMode = true;
    }

    private void duplicateMode() {
        ratingView.setVisibility(View.INVISIBLE);
        duplicateView.setVisibility(View.VISIBLE);
        switchButton.setText(R.string.g4a_endMatchDialogShowRatingsButton);
        ratingMode = false;
    }

    public void onClick(View view) {
        if (view == switchButton) {
            if (ratingMode)
                duplicateMode();
            else
                ratingMode();
        } else if (view == moreAppsButton) {
            getActivity().getGameApplication().getAdDispenser().showMoreApps(getActivity());
        } else if (view == nextMatchButton) {
            // Dismisses before requesting the interstitial, the same order EndGameDialog uses for
            // its close button.
            dismiss();
            getActivity().getGameApplication().showInterstitialAfterMatch();
        }
    }

    @Override
    public String getScreenName() {
        return "EndMatch";
    }
}
