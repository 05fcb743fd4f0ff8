/*
 * Plugs Tabletop Cribbage into GameApplication. The base onCreate runs first: it loads the
 * preferences and calls createGameConfig, and only then are the game's two changeable settings
 * marked. createEndGamePanel builds a table of game and match points for each seat. It needs a
 * GamePlayActivity whose game end is set and a game model already in play.
 */
package org.fenrenex.android.games.tabletopcribbage;

import android.content.pm.PackageManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.config.AbstractGameConfig;
import org.fenrenex.game.option.Options;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageConfig;
import org.fenrenex.match.MatchResult;
import org.fenrenex.util.SoftwareVersion;

/**
 * The application of Tabletop Cribbage: hands the framework the game's config, its viewer and
 * its end-of-game panel. The settings that the game uses are the animation speed and the card
 * size.
 */
public class TTCribbageApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must follow super.onCreate, because getPreferences is null until the base class has
        // created and loaded them.
        getPreferences().setEditable(GamePreferences.PREF_ANIMATION_SPEED, true);
        getPreferences().setEditable(GamePreferences.PREF_CARD_SIZE, true);
    }

    @Override
    protected AbstractGameConfig<?> createGameConfig() {
        try {
            // The config takes this package's version name; a missing package info becomes an
            // unchecked exception, so startup fails.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return new TTCribbageConfig(new SoftwareVersion(version));
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ViewerFactory<?> createViewerFactory(FenreNexActivity activity, ThrottledExecutor executor) {
        return new TTCribbageViewerFactory(activity, executor);
    }

    /**
     * Each seat's points in the game just ended and in the match so far.
     */
    @Override
    public AndroidGuiComponent createEndGamePanel(FenreNexActivity activity) {
        // The cast means this panel only works when it is shown from a GamePlayActivity.
        GamePlayActivity.GameEnd gameEnd = ((GamePlayActivity) activity).getGameEnd();
        MatchResult matchResult = gameEnd.getMatchResult();
        // Seat 0 is the player, shown with the translated word for you; seat 1's name drops its
        // first character.
        String[] names = { getString(R.string.g4a_you), getGameModel().getPublicModel().getTableModel().getPlayerInfo(1)
                .getName().substring(1) };
        TableLayout table = new TableLayout(activity);
        table.addView(row(activity, "", getString(R.string.g4a_endGamePanelGame), getString(R.string.g4a_endGamePanelMatch)));
        for (int seat = 0; seat < names.length; seat++) {
            long matchPoints = 0;
            // This sums every game from index 0 through the ended one. Stored points are divided
            // by one million, so 12000000 shows as 12.
            for (int index = 0; index <= gameEnd.getIndex(); index++) {
                matchPoints += matchResult.getGameResult(index).getTeamPoints(seat) / 1000000L;
            }
            // With 12 points at index 0 and 9 at index 1, this row reads 9 for the game and 21 for
            // the match.
            long gamePoints = matchResult.getGameResult(gameEnd.getIndex()).getTeamPoints(seat) / 1000000L;
            table.addView(row(activity, names[seat], String.valueOf(gamePoints), String.valueOf(matchPoints)));
        }
        return () -> table;
    }

    private static TableRow row(FenreNexActivity activity, String... cells) {
        TableRow row = new TableRow(activity);
        // A 16-unit gap is converted to pixels by the loader and pads the right of every cell.
        int gap = new ResourceLoader(activity).getPixels(16);
        for (String cell : cells) {
            TextView text = new TextView(activity);
            text.setText(cell);
            text.setPadding(0, 0, gap, 0);
            row.addView(text);
        }
        return row;
    }

    @Override
    public String getOptionDescription(Options options) {
        // The variant's string form picks the resource name g4a_option_variant_ plus that variant.
        Object variant = ((VariantOptions<?>) options).getVariant();
        return getString(R.string.g4a_optionOverview, new ResourceLoader(this).getString("g4a_option_variant_" + variant));
    }
}
