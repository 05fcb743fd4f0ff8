/*
 * Runs the play screen. onCreate loads the saved ratings, sets up the shop and starts the state
 * machine at the login choice; that machine's PLAYING state calls startPlay. startMatch replaces
 * any running LocalGame and listens to its model, queueing a GameEnd each time a game finishes.
 * gameEnded takes one queued end per call: it sends the result, updates and saves the ratings and
 * shows the end-of-game dialog, followed by the end-of-match dialog when the match is over.
 * newMatch sets the shared match field and the ratings snapshot that these later steps read.
 */
package org.fenrenex.android.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.fenrenex.android.FenreNexConfig;
import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.AndroidViewer;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.ad.AdViewContext;
import org.fenrenex.android.billing.ShopDialog;
import org.fenrenex.android.billing.ShopManager;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.option.InterfaceSettingsDialog;
import org.fenrenex.android.option.OptionCheckBox;
import org.fenrenex.android.option.OptionSpinner;
import org.fenrenex.android.rating.EndGameDialog;
import org.fenrenex.android.rating.EndMatchDialog;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.android.view.FenreNexDialog;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.config.AbstractGameConfig;
import org.fenrenex.game.controller.server.BasicGameControllerImpl;
import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.local.LocalGame;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.option.OptionManager;
import org.fenrenex.game.option.UnsupportedOptionCombination;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.RatingManager;
import org.fenrenex.gamestore.client.LoginManager;
import org.fenrenex.json.JSonMapper;
import org.fenrenex.login.authentication.Principal;
import org.fenrenex.match.Match;
import org.fenrenex.match.MatchResult;
import org.fenrenex.match.PeerResult;

/**
 * The play screen: the login choice first, then matches against the robot on the game's table,
 * with the end-of-game and end-of-match dialogs, the player's ratings, the settings, the options
 * of a new match, the shop, and the banner.
 */
public class GamePlayActivity extends FenreNexActivity {

	/**
	 * A game that has ended: its match's results, its index in them, and whether the match ended
	 * with it.
	 */
	public static class GameEnd {

		/**
		 * The match as it stood when the game ended, so a later newMatch does not change where the
		 * results are sent.
		 */
		private final Match match;

		private final MatchResult matchResult;

		/**
		 * The match result's game count at the moment the game ended; it is the index used into
		 * the match result and into the peers' game results.
		 */
		private final int index;

		/**
		 * True when the model's target stage showed that the match ended with this game.
		 */
		private final boolean matchOver;

		GameEnd(Match match, MatchResult matchResult, int index, boolean matchOver) {
			this.match = match;
			this.matchResult = matchResult;
			this.index = index;
			this.matchOver = matchOver;
		}

		public MatchResult getMatchResult() {
			return matchResult;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * Lives in the app's private files directory; it is loaded in onCreate and rewritten after
	 * every rating update.
	 */
	private static final String RATINGS_FILE = "ratings.properties";

	/**
	 * A main-looper handler: the game executors, the lifecycle callbacks' host and the state
	 * machine's deferred events all post through it onto the UI thread.
	 */
	private Handler handler;

	private GamePlayFSM fsm;

	private ShopManager shopManager;

	private ShopDialog shopDialog;

	private RatingManager ratingManager;

	/**
	 * Rebuilt from the current ratings each time newMatch runs, so the end-of-match dialog can
	 * show the ratings as they were when the match started.
	 */
	private RatingManager ratingsBeforeMatch;

	private LocalGame localGame;

	/**
	 * Set by newMatch and read by the lifecycle listener when a game ends.
	 */
	private Match match;

	/** The games ended in the model and not shown yet, in order. */
	private final Deque<GameEnd> gameEnds = new ArrayDeque<>();

	/**
	 * The GameEnd most recently polled; it is null once gameEnded finds the queue empty.
	 */
	private GameEnd gameEnd;

	private LinearLayout bannerContainer;

	private AdViewContext bannerContext;

	/**
	 * True from onResume until onPause.
	 */
	private boolean active;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
		GameApplication application = getGameApplication();
		AbstractGameConfig<?> config = application.getGameConfig();
		ratingManager = new RatingManager(config, config.getVariants());
		// The ratings must be loaded before the state machine starts, because play and rating
		// updates follow from it; a read failure is rethrown unchecked and stops onCreate.
		try {
			ratingManager.load(getRatingsFile());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		shopManager = new ShopManager(this);
		fsm = new GamePlayFSM(this);
		fsm.start(PlayState.SELECT_LOGIN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	@Override
	protected void onPause() {
		active = false;
		super.onPause();
	}

	/**
	 * Whether the screen is in front, so a dialog may be shown.
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Runs the task on the main looper after the current work returns; GamePlayFSM uses this to
	 * fire events outside the transition that is running.
	 */
	void post(Runnable task) {
		handler.post(task);
	}

	private File getRatingsFile() {
		return new File(getFilesDir(), RATINGS_FILE);
	}

	public LocalGame getLocalGame() {
		return localGame;
	}

	public RatingManager getRatingManager() {
		return ratingManager;
	}

	/**
	 * The game whose end is being shown.
	 */
	public GameEnd getGameEnd() {
		return gameEnd;
	}

	/**
	 * The viewer's table, with the banner above it and the buttons of the screen.
	 */
	@Override
	public void setViewer(AndroidViewer viewer) {
		super.setViewer(viewer);
		// The viewer's view must already sit inside a FrameLayout; the banner row and the buttons
		// are added to that layout on top of the table.
		FrameLayout content = (FrameLayout) viewer.getView().getParent();
		bannerContainer = new LinearLayout(this);
		// The container is added whether or not banners are on; its height is the banner format's
		// height converted to pixels by ResourceLoader, and it is pinned at the top centre.
		content.addView(bannerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				new ResourceLoader(this).getPixels(getGameApplication().getAdDispenser().getBannerFormat().getHeight()),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		// When banners are off, bannerContext stays null, and updateShop reads that as no banner
		// to take away.
		if (FenreNexConfig.showBanners(this)) {
			bannerContext = getGameApplication().getAdDispenser().showBanner(this, bannerContainer);
		}
		// The three buttons stack vertically in the top right corner.
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		buttons.addView(createButton(R.id.g4a_settingsButton, R.string.g4a_settingsButton,
				view -> new InterfaceSettingsDialog(this).show()));
		buttons.addView(createButton(R.id.g4a_newMatchButton, R.string.g4a_newMatchButton, view -> showNewMatchDialog()));
		buttons.addView(createButton(R.id.g4a_shopButton, R.string.g4a_shopButton, view -> showShopDialog()));
		content.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	private G4AButton createButton(int id, int text, View.OnClickListener listener) {
		G4AButton button = new G4AButton(this);
		button.setId(id);
		button.setText(text);
		button.setTextSize(12);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * Starts play with the config's default options.
	 */
	void startPlay() {
		startMatch(getGameApplication().getGameConfig().createDefaultOptions());
	}

	/**
	 * Starts a new match with the options, in place of the one being played.
	 */
	void startMatch(GameOptions options) {
		// The human controller of the game being replaced is disposed before that LocalGame is
		// dropped.
		if (localGame != null) {
			localGame.getHumanController().dispose();
		}
		// Game ends from the old match that were never shown are dropped, so gameEnded cannot show
		// them for the new match.
		gameEnds.clear();
		GameApplication application = getGameApplication();
		// The executor defers its work through the main handler's postDelayed.
		ThrottledExecutor executor = new ThrottledExecutor(handler::postDelayed);
		localGame = new LocalGame(application.getGameConfig(), options, newMatch(),
				new PlayerInfo(getString(R.string.g4a_you), false), application.createViewerFactory(this, executor), handler::post);
		final GameModel<?, ?, ?> model = localGame.getModel();
		application.setGameModel(model);
		model.getPublicModel().subscribeLifecycleListener(new LifecycleAdapter() {

			private final JSonMapper mapper = new JSonMapper();

			// Holds the model's JSON from just before the current game's first move; null means no
			// move has started since gameStarted.
			private String gameModel;

			private List<PlayerMove> moves = new ArrayList<>();

			@Override
			protected void matchStarted() {
				// Every match start draws a new deal: newMatch replaces the match and the ratings
				// snapshot, and the model is then set up with the new seed.
				BasicGameControllerImpl.initializeModel(model, newMatch());
			}

			@Override
			protected void gameStarted() {
				gameModel = null;
			}

			@Override
			protected void moveStarted() {
				// Only the first move of a game records the starting position and starts a fresh
				// move list; later moves leave both alone.
				if (gameModel == null) {
					gameModel = mapper.toJSon(model);
					moves = new ArrayList<>();
				}
			}

			@Override
			protected void moveEnded() {
				// Each finished move is appended in order, so the JSON plus this list can rebuild
				// the game.
				moves.add(model.getLastMove());
			}

			@Override
			protected void gameEnded() {
				MatchResult matchResult = localGame.getGameController().getMatchResult();
				// The match counts as over when the target stage is MATCH or comes before it in
				// Stage's order.
				boolean matchOver = model.getTargetStage().compareTo(Stage.MATCH) <= 0;
				gameEnds.add(new GameEnd(match, matchResult, matchResult.getGameCount(), matchOver));
				// Hands the starting JSON and the moves to the application for the replay screen,
				// which reads back the application's last game model and moves.
				getGameApplication().setLastGame(gameModel, moves);
			}
		});
	}

	/**
	 * The next match's deal: the game store's when logged in, else one from the clock. The ratings
	 * before it are kept for the end of the match.
	 */
	private GameSeed newMatch() {
		LoginManager loginManager = getGameApplication().getLoginManager();
		Principal principal = loginManager.getPrincipal();
		// When logged in, the game store client starts a deal for the principal; otherwise the
		// current time in milliseconds serves as the deal.
		if (loginManager.isLoggedIn()) {
			match = new Match(loginManager.getClient(), principal, loginManager.getClient().startDeal(principal));
		} else {
			match = new Match(null, principal, System.currentTimeMillis());
		}
		// The snapshot is taken as each match starts, before any of its games update
		// ratingManager.
		ratingsBeforeMatch = new RatingManager(ratingManager);
		// The seed is "deal" followed by the deal, so deal 42 gives "deal42".
		return new GameSeed("deal" + match.getDeal());
	}

	private long getContest() {
		// The rating contest is the variant id of the running game's options. This requires a
		// running game whose options are VariantOptions.
		return ((VariantOptions<?>) localGame.getModel().getGameOptions()).getVariant().getVariantId();
	}

	/**
	 * Keeps each peer's result in the peers' order; an empty list of peers gives an empty list.
	 */
	private static List<ContestResult> results(List<PeerResult> peers) {
		List<ContestResult> results = new ArrayList<>();
		for (PeerResult peer : peers) {
			results.add(peer.getResult());
		}
		return results;
	}

	/**
	 * Shows how the game went, and then, if the match ended with it, how the match went; the
	 * ratings follow both.
	 */
	@Override
	public void gameEnded() {
		// Each call takes the oldest queued game end; with nothing queued it returns and leaves
		// gameEnd null.
		gameEnd = gameEnds.poll();
		if (gameEnd == null) {
			return;
		}
		// A final local reference, so the dismiss listener still refers to this game even if
		// gameEnd has changed by the time it runs.
		final GameEnd shown = gameEnd;
		Principal principal = getGameApplication().getLoginManager().getPrincipal();
		ContestResult result = shown.matchResult.getGameResult(shown.index);
		// The game result is sent to the match first. The ratings are then updated against the
		// peers' results for the same game index and saved straight away.
		shown.match.sendGameResult(shown.index, result);
		ratingManager.updateAfterGame(getContest(), principal, result, results(shown.match.getPeerGameResults(shown.index)));
		saveRatings();
		EndGameDialog dialog = new EndGameDialog(this, shown.matchResult, shown.match, shown.index, shown.matchOver);
		// The end of the match follows only when the match ended with this game, and only after
		// this dialog is dismissed.
		if (shown.matchOver) {
			dialog.setOnDismissListener(d -> showEndOfMatch(shown));
		}
		dialog.show();
	}

	private void showEndOfMatch(GameEnd shown) {
		Principal principal = getGameApplication().getLoginManager().getPrincipal();
		ContestResult result = shown.matchResult.getMatchResult();
		shown.match.sendMatchResult(result);
		// The snapshot from the match's start is read before the update, so the dialog can show
		// ratings before and after.
		RatingManager before = ratingsBeforeMatch;
		ratingManager.updateAfterMatch(getContest(), principal, result, results(shown.match.getPeerMatchResults()));
		saveRatings();
		// The dialog gets the ratings from the match's start and a new RatingManager built from
		// the updated ones.
		new EndMatchDialog(this, principal, getContest(), before, new RatingManager(ratingManager), shown.matchResult,
				shown.match).show();
	}

	private void saveRatings() {
		try {
			// A failed write is rethrown unchecked.
			ratingManager.save(getRatingsFile());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The options of the next match, chosen with the config's option editors; OK starts it.
	 */
	public void showNewMatchDialog() {
		final OptionManager optionManager = getGameApplication().getGameConfig().getOptionManager();
		try {
			// The editors start from the running game's options, or from the defaults when no game
			// exists yet; a combination the manager rejects is rethrown unchecked.
			optionManager.setEditorState(localGame == null ? optionManager.createDefaultOptions()
					: localGame.getModel().getGameOptions());
		} catch (UnsupportedOptionCombination e) {
			throw new RuntimeException(e);
		}
		final ResourceLoader loader = new ResourceLoader(this);
		AndroidOptionsEditor editor = new AndroidOptionsEditor(this, optionManager, Collections.<String, Object>emptyMap(),
				new AndroidOptionsEditor.Translator() {
					@Override
					public OptionCheckBox.Translator booleanEditor(String optionName) {
						// Resource keys are built from the option name, and for list items from
						// the name and the item: an option named speed with item fast reads
						// g4a_option_speed_fast.
						return () -> loader.getString("g4a_option_" + optionName);
					}

					@Override
					public OptionSpinner.Translator listEditor(final String optionName) {
						return new OptionSpinner.Translator() {
							@Override
							public String getLabel() {
								return loader.getString("g4a_option_" + optionName);
							}

							@Override
							public String getItemText(Object item) {
								return loader.getString("g4a_option_" + optionName + "_" + item);
							}
						};
					}
				}, getGameApplication().getDefaultTypeface());
		final FenreNexDialog dialog = new FenreNexDialog(this, android.R.style.Theme_Panel);
		LinearLayout content = dialog.createPanel();
		content.addView(editor.getView());
		content.addView(createButton(R.id.g4a_acceptButton, R.string.g4a_acceptButton, view -> {
			dialog.dismiss();
			// The edited values are written over a fresh set of default options, and the resulting
			// match replaces the one on the table.
			GameOptions options = (GameOptions) optionManager.createDefaultOptions();
			optionManager.getEditorState(options);
			startMatch(options);
		}));
		// Cancel closes the dialog and leaves the running match as it is.
		content.addView(createButton(R.id.g4a_cancelButton, R.string.g4a_cancelButton, view -> dialog.dismiss()));
		dialog.setContentView(content);
		dialog.show();
	}

	public void showShopDialog() {
		// Kept so that updateShop can refresh the shop's items while it is showing.
		shopDialog = new ShopDialog(this);
		shopDialog.show();
	}

	public void startBuy(String productId) {
		shopManager.startBuy(productId);
	}

	public void restoreShopTransactions() {
		shopManager.queryPurchases();
	}

	public void setBought(String productId) {
		getGameApplication().setBought(productId);
	}

	/**
	 * Shows what was bought: in the shop, in the open dialogs, and by taking the banner away once
	 * ads are removed.
	 */
	public void updateShop() {
		if (shopDialog != null && shopDialog.isShowing()) {
			shopDialog.updateItems();
		}
		for (FenreNexDialog dialog : getDialogs()) {
			dialog.productStatusChanged();
		}
		// The banner is taken away once: bannerContext is cleared after unshowAd, and the viewer
		// is told that the display preferences changed.
		if (bannerContext != null && !FenreNexConfig.showBanners(this)) {
			getGameApplication().getAdDispenser().unshowAd(bannerContext);
			bannerContext = null;
			getViewer().displayPreferencesChanged();
		}
	}

	/**
	 * House ads collect nothing, so there is nothing to consent to.
	 */
	public boolean needsAdSettings() {
		return false;
	}

	/**
	 * Ads are settled in the shop, where they can be removed.
	 */
	public void showAdSettings() {
		showShopDialog();
	}

	public void startReplayActivity() {
		// Opens the replay screen, which closes itself unless the time machine is enabled and a
		// last game model exists.
		startActivity(new Intent(this, ReplayActivity.class));
	}
}
