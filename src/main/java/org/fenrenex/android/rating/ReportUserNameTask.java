/*
 * Sends a display-name report with a note through GameStoreClient on a background thread, then
 * tells the listener on the main thread whether it succeeded. doInBackground returns the client's
 * boolean result, and onPostExecute routes it to userNameReported or userNameReportingFailed with
 * the same display name.
 */
package org.fenrenex.android.rating;

import android.os.AsyncTask;

import org.fenrenex.gamestore.client.GameStoreClient;

public class ReportUserNameTask extends AsyncTask<Void, Void, Boolean> {
    private final GameStoreClient gameStoreClient;

    private final int userId;

    private final String displayName;

    private final String note;

    private final Listener listener;

    /**
     * Both callbacks run on the main thread once the task finishes, and each receives the display
     * name that was reported.
     */
    public interface Listener {
        void userNameReported(String displayName);

        void userNameReportingFailed(String displayName);
    }

    public ReportUserNameTask(
            GameStoreClient gameStoreClient, int userId, String displayName, String note,
            Listener listener) {
        this.gameStoreClient = gameStoreClient;
        this.userId = userId;
        this.displayName = displayName;
        this.note = note;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return gameStoreClient.reportUserName(userId, displayName, note);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result)
            listener.userNameReported(displayName);
        else
            listener.userNameReportingFailed(displayName);
    }
}
