package org.fenrenex.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.ad.AdDispenser;
import org.fenrenex.android.analytics.Analytics;
import org.fenrenex.android.analytics.InstallReceiver;
import org.fenrenex.android.billing.G4AProduct;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.config.AbstractGameConfig;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.Options;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.gamestore.client.GameStoreClient;
import org.fenrenex.gamestore.client.LoginManager;

/**
 * The application of a game: its configuration and viewer, the settings (loaded at start), the
 * ads, the sign-in to the game store and the products bought.
 */
public abstract class GameApplication extends Application {

	/**
	 * Also the key of the purchase in the shop preferences and part of the resource names in
	 * createProduct; renaming it loses purchases already recorded.
	 */
	public static final String PRODUCT_AD_REMOVAL = "ad_removal";

	public static final String PRODUCT_TIME_MACHINE = "time_machine";

	/** Milliseconds that the end-game ad stays before the dialog can be closed. */
	private static final long END_GAME_CLOSE_DELAY = 5000L;

	/**
	 * The file of purchase flags, one boolean per product id.
	 */
	private static final String SHOP_PREFS = "shop";

	private GamePreferences preferences;

	private AbstractGameConfig<?> gameConfig;

	private AdDispenser adDispenser;

	private LoginManager loginManager;

	private GameModel<?, ?, ?> gameModel;

	private String lastGameModel;

	private List<PlayerMove> lastGameMoves;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = new GamePreferences();
		preferences.load(this);
		gameConfig = createGameConfig();
		adDispenser = new AdDispenser(this);
		loginManager = new LoginManager(new GameStoreClient(this));
		Analytics.initialize(this);
		InstallReceiver.checkNewInstall(this);
	}

	protected abstract AbstractGameConfig<?> createGameConfig();

	/**
	 * Creates the factory of the viewer that shows the game to the player.
	 */
	public abstract ViewerFactory<?> createViewerFactory(FenreNexActivity activity, ThrottledExecutor executor);

	/**
	 * The panel of the end-game dialog that shows the game just ended.
	 */
	public abstract AndroidGuiComponent createEndGamePanel(FenreNexActivity activity);

	/**
	 * Words for the options, such as the variant played; null if there are none.
	 */
	public abstract String getOptionDescription(Options options);

	public AbstractGameConfig<?> getGameConfig() {
		return gameConfig;
	}

	public GamePreferences getPreferences() {
		return preferences;
	}

	public AdDispenser getAdDispenser() {
		return adDispenser;
	}

	public LoginManager getLoginManager() {
		return loginManager;
	}

	public String getGameName() {
		// Looked up anew on each call; it also prefixes the ad placements.
		return new ResourceLoader(this).getString("g4a_game");
	}

	/**
	 * The font of the dialogs; null keeps the theme's.
	 */
	public Typeface getDefaultTypeface() {
		return null;
	}

	/**
	 * The model of the game being played, or null before play.
	 */
	public GameModel<?, ?, ?> getGameModel() {
		return gameModel;
	}

	public void setGameModel(GameModel<?, ?, ?> gameModel) {
		this.gameModel = gameModel;
	}

	/**
	 * Keeps the last game for the time machine: the model, as JSON, before its first move, and
	 * its moves.
	 */
	public void setLastGame(String model, List<PlayerMove> moves) {
		this.lastGameModel = model;
		this.lastGameMoves = moves;
	}

	public String getLastGameModel() {
		return lastGameModel;
	}

	public List<PlayerMove> getLastGameMoves() {
		return lastGameMoves;
	}

	/**
	 * The options of the game being played, or the default ones before play.
	 */
	public Options getOptions() {
		// Before play this builds a fresh set of default options on each call.
		return gameModel == null ? gameConfig.createDefaultOptions() : gameModel.getGameOptions();
	}

	/**
	 * The robots' names as shown.
	 */
	public Map<String, String> getTranslatedRobotNames() {
		Map<String, String> names = new HashMap<>();
		for (String robot : gameConfig.createRobotRegister().getRobotNames()) {
			// The shown name is the register's name without its first character, so every robot
			// name needs at least one character.
			names.put(robot, robot.substring(1));
		}
		return names;
	}

	/**
	 * Who won the match, with the final score, for the player at seat 0.
	 */
	public CharSequence getMatchResult(Resources resources, ContestResult result) {
		// Seat 0 is the local player, so WIN means the player won.
		Outcome outcome = result.getOutcome(null, 0);
		int text = outcome == Outcome.WIN ? R.string.g4a_matchWon
				: outcome == Outcome.LOSS ? R.string.g4a_matchLost : R.string.g4a_matchTied;
		// The result's text fills the score into the chosen string.
		return resources.getString(text, result.toString());
	}

	public long getEndGameCloseDelay() {
		return END_GAME_CLOSE_DELAY;
	}

	public void showInterstitialAfterGame() {
		// The placement is the game name with a suffix, e.g. "Cribbage" gives
		// "Cribbage.aftergame".
		adDispenser.showInterstitial(getGameName() + ".aftergame");
	}

	public void showInterstitialAfterMatch() {
		adDispenser.showInterstitial(getGameName() + ".aftermatch");
	}

	public boolean isShopEnabled() {
		return true;
	}

	public List<G4AProduct> createProductList() {
		List<G4AProduct> products = new ArrayList<>();
		// The order here is the order of the product list.
		products.add(createProduct(PRODUCT_AD_REMOVAL, R.drawable.g4a_cart_ad_removal));
		products.add(createProduct(PRODUCT_TIME_MACHINE, R.drawable.g4a_button_time_machine));
		return products;
	}

	private G4AProduct createProduct(String productId, int icon) {
		ResourceLoader loader = new ResourceLoader(this);
		// The texts come from resources named after the id, e.g. "g4a_product_ad_removal" and
		// "g4a_productDescription_ad_removal"; no product here is marked coming soon.
		return new G4AProduct(productId, getResources().getDrawable(icon, null), loader.getString("g4a_product_" + productId),
				loader.getString("g4a_productDescription_" + productId), false);
	}

	private SharedPreferences getShopPrefs() {
		return getSharedPreferences(SHOP_PREFS, Context.MODE_PRIVATE);
	}

	public boolean isBought(String productId) {
		// A product never recorded reads as not bought.
		return getShopPrefs().getBoolean(productId, false);
	}

	public void setBought(String productId) {
		// commit writes synchronously, so the purchase is on disk before this returns.
		getShopPrefs().edit().putBoolean(productId, true).commit();
	}

	public boolean timeMachineCanBeBought() {
		// Not offered when the shop is off or once the time machine is bought.
		return isShopEnabled() && !isBought(PRODUCT_TIME_MACHINE);
	}
}
