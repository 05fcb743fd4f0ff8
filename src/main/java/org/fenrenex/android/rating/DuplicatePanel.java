/*
 * Fills a given panel with a title, the player's own row and one row per peer who played the same
 * deal. Each row shows a name and both teams' points; robot peers appear under their mapped names.
 * A person's row has a button that sends a report of the name through the game store client and
 * shows on the button how the report went.
 */
package org.fenrenex.android.rating;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.gamestore.client.GameStoreClient;
import org.fenrenex.match.PeerResult;

/**
 * Shows the player's result on a deal beside what others got on it (duplicate); a person's name
 * can be reported as offensive.
 */
public class DuplicatePanel {

    private final FenreNexActivity activity;

    private final ViewGroup panel;

    private final boolean isMatch;

    private final String displayName;

    private final Map<String, String> robotNames;

    public DuplicatePanel(FenreNexActivity activity, View panel, boolean isMatch, String displayName,
            Map<String, String> robotNames) {
        this.activity = activity;
        // The given view must be a ViewGroup; rows are added to it directly.
        this.panel = (ViewGroup) panel;
        this.isMatch = isMatch;
        this.displayName = displayName;
        this.robotNames = robotNames;
    }

    public void showDuplicateResults(ContestResult myResult, List<PeerResult> peers) {
        // Clearing first makes each call replace the results already shown.
        panel.removeAllViews();
        TextView title = new TextView(activity);
        title.setText(isMatch ? R.string.g4a_duplicateMatchTitle : R.string.g4a_duplicateGameTitle);
        panel.addView(title);
        // The player's own row comes first and has no report button.
        addRow(displayName, myResult, null);
        // With no peers, a notice follows the player's row.
        if (peers.isEmpty()) {
            TextView none = new TextView(activity);
            none.setText(R.string.g4a_duplicateNoPeers);
            panel.addView(none);
        }
        for (PeerResult peer : peers) {
            String name = peer.getDisplayName();
            // Robot peers are shown under their mapped name and cannot be reported; any other name
            // gets a report button.
            if (robotNames.containsKey(name)) {
                addRow(robotNames.get(name), peer.getResult(), null);
            } else {
                addRow(name, peer.getResult(), peer);
            }
        }
    }

    /**
     * A row: the name and the points of both seats; a person's row has a button to report the
     * name.
     */
    private void addRow(String name, ContestResult result, final PeerResult reportable) {
        LinearLayout row = new LinearLayout(activity);
        TextView nameLabel = new TextView(activity);
        nameLabel.setText(name);
        // The name and the points each get zero width and weight one, so they split the row
        // equally while the button keeps its own width.
        row.addView(nameLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView points = new TextView(activity);
        // Each team's points are divided by one million with integer division, so 2,500,000 and
        // 999,999 show as "2 - 0".
        points.setText(result.getTeamPoints(0) / 1000000L + " - " + result.getTeamPoints(1) / 1000000L);
        row.addView(points, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (reportable != null) {
            final G4AButton reportButton = new G4AButton(activity);
            reportButton.setText(R.string.g4a_duplicateReport);
            reportButton.setOnClickListener(view -> report(reportable, reportButton));
            row.addView(reportButton);
        }
        panel.addView(row);
    }

    private void report(PeerResult peer, final G4AButton reportButton) {
        // The button is disabled at once, so only one report runs for it at a time. Success leaves
        // it disabled, and failure enables it again for another try.
        reportButton.setEnabled(false);
        GameStoreClient client = activity.getGameApplication().getLoginManager().getClient();
        // The report carries the peer's user id and name, plus a note naming the reporter's
        // display name.
        new ReportUserNameTask(client, peer.getUserId(), peer.getDisplayName(), "reported by " + displayName,
                new ReportUserNameTask.Listener() {
                    @Override
                    public void userNameReported(String name) {
                        reportButton.setText(R.string.g4a_duplicateReported);
                    }

                    @Override
                    public void userNameReportingFailed(String name) {
                        reportButton.setText(R.string.g4a_duplicateReportFailed);
                        reportButton.setEnabled(true);
                    }
                }).execute();
    }
}
