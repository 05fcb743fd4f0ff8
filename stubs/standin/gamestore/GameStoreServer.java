// Stand-in for the game store server and its sign-in service, which can't be had here. It runs in
// the app's process and keeps its data in the app's own storage: accounts (the last one made is
// this device's), the results sent for each deal, and the user name reports.
package standin.gamestore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class GameStoreServer {

    /** A result as sent by a user. */
    public static class StoredResult {
        public final int userId;
        public final String json;

        StoredResult(int userId, String json) {
            this.userId = userId;
            this.json = json;
        }
    }

    private final SharedPreferences data;

    public GameStoreServer(Context context) {
        data = context.getSharedPreferences("game-store-stand-in", Context.MODE_PRIVATE);
    }

    public int createAccount() {
        int userId = data.getInt("accounts", 0) + 1;
        data.edit().putInt("accounts", userId).putString("name." + userId, "Player" + userId)
                .putInt("device", userId).commit();
        return userId;
    }

    public int getDeviceAccount() {
        return data.getInt("device", 0);
    }

    public String getDisplayName(int userId) {
        return data.getString("name." + userId, null);
    }

    /**
     * Deals are numbered; each user plays them in order from 1.
     */
    public long nextDeal(int userId) {
        int deal = data.getInt("deals." + userId, 0) + 1;
        data.edit().putInt("deals." + userId, deal).commit();
        return deal;
    }

    public void storeResult(int userId, long deal, int index, String json) {
        String key = "result." + deal + "." + index;
        String results = data.getString(key, "");
        data.edit().putString(key, results + userId + "\t" + json + "\n").commit();
    }

    public List<StoredResult> getResults(long deal, int index) {
        List<StoredResult> results = new ArrayList<>();
        for (String line : data.getString("result." + deal + "." + index, "").split("\n")) {
            if (!line.isEmpty()) {
                int tab = line.indexOf('\t');
                results.add(new StoredResult(Integer.parseInt(line.substring(0, tab)), line.substring(tab + 1)));
            }
        }
        return results;
    }

    /**
     * Keeps a report; a user that has no account can't be reported.
     */
    public boolean reportUserName(int userId, String displayName, String note) {
        if (getDisplayName(userId) == null) {
            return false;
        }
        int report = data.getInt("reports", 0) + 1;
        data.edit().putInt("reports", report)
                .putString("report." + report, userId + "\t" + displayName + "\t" + note).commit();
        return true;
    }

    public int getReportCount() {
        return data.getInt("reports", 0);
    }
}
