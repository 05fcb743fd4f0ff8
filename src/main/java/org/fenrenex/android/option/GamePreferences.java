package org.fenrenex.android.option;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import java.util.HashSet;
import java.util.Set;

import org.fenrenex.android.sprite.MoveAnimation;
import org.fenrenex.event.EventHelper;
import org.fenrenex.event.Subscription;

/**
 * In-memory game settings with SharedPreferences persistence. Only changes to animation speed,
 * round delay and game delay notify subscribers; the other setters do not, and no setter checks
 * its range.
 */
public class GamePreferences {

	public static final String	PREF_ANIMATION_SPEED	= "animationSpeed";

	public static final String	PREF_ROUND_DELAY		= "roundDelay";

	public static final String	PREF_GAME_DELAY			= "gameDelay";

	public static final String	PREF_CARD_SIZE			= "cardSize";

	public static final String	PREF_FULL_SCREEN		= "fullScreen";

	public static final String	PREF_REPORTING_ENABLED	= "reportingEnabled";

	public static final String	PREF_SOUND_VOLUME		= "soundVolume";

	public static final String	PREF_MUSIC_VOLUME		= "musicVolume";

	/**
	 * The name of the preferences file
	 */
	private static final String	PREFERENCES_KEY			= "preferences";

	/**
	 * Minimum value for animation speed
	 */
	public static final int		MIN_ANIMATION_SPEED		= 0;

	/**
	 * Maximum value for animation speed
	 */
	public static final int		MAX_ANIMATION_SPEED		= 9;

	/**
	 * Default value for animation speed
	 */
	public static final int		DEFAULT_ANIMATION_SPEED	= 5;

	/**
	 * Minimum wait time after round
	 */
	public static final int		MIN_ROUND_DELAY			= 0;

	/**
	 * Maximum wait time after round, will be interpreted as waiting for user.
	 */
	public static final int		ROUND_DELAY_WAIT		= 9;

	/**
	 * Maximum wait time after round, will be interpreted as waiting for user.
	 */
	public static final int		MAX_ROUND_DELAY			= 9;

	/**
	 * Milliseconds per round delay step. E.g. if the round delay is 2 then the
	 * delay will be 1000 milliseconds.
	 */
	public static final int		ROUND_DELAY_STEP_MILLIS	= 500;

	/**
	 * Default value for round delay
	 */
	public static final int		DEFAULT_ROUND_DELAY		= 4;

	/**
	 * Minimum wait time after game
	 */
	public static final int		MIN_GAME_DELAY			= 0;

	/**
	 * Maximum wait time after game, will be interpreted as waiting for user.
	 */
	public static final int		GAME_DELAY_WAIT			= 9;

	/**
	 * Maximum wait time after game, will be interpreted as waiting for user.
	 */
	public static final int		MAX_GAME_DELAY			= 9;

	/**
	 * Milliseconds per game delay step. E.g. if the game delay is 2 then the
	 * delay will be 1000 milliseconds.
	 */
	public static final int		GAME_DELAY_STEP_MILLIS	= 500;

	/**
	 * Default value for game delay
	 */
	public static final int		DEFAULT_GAME_DELAY		= 0;

	/**
	 * Maximum volume for sounds
	 */
	public static final int		MAX_SOUND_VOLUME		= 8;

	/**
	 * Minimum volume for sounds
	 */
	public static final int		MIN_SOUND_VOLUME		= 0;

	/**
	 * Default value for sound volume
	 */
	private static final int	DEFAULT_SOUND_VOLUME	= 5;

	/**
	 * Maximum volume for music
	 */
	public static final int		MAX_MUSIC_VOLUME		= 8;

	/**
	 * Minimum volume for music
	 */
	public static final int		MIN_MUSIC_VOLUME		= 0;

	/**
	 * Default value for music volume
	 */
	private static final int	DEFAULT_MUSIC_VOLUME	= 5;

	/**
	 * Default value for card size
	 */
	public static final int		DEFAULT_CARD_SIZE		= 1;

	/**
	 * Animation speed value from 0 to MAX_ANIMATION_SPEED
	 */
	private int					animationSpeed;

	private int					roundDelay;

	private int					gameDelay;

	private boolean				smallCards;

	private boolean				fullScreen;

	private int					soundVolume;

	private int					musicVolume;

	private boolean				reportingEnabled;

	/**
	 * Default value can be configured for the game. Defaults to
	 * {@link #DEFAULT_ANIMATION_SPEED}
	 */
	private int					defaultAnimationSpeed	= DEFAULT_ANIMATION_SPEED;

	private int					defaultRoundDelay		= DEFAULT_ROUND_DELAY;

	private int					defaultGameDelay		= DEFAULT_GAME_DELAY;

	private int					defaultCardSize			= DEFAULT_CARD_SIZE;

	public void setDefaultAnimationSpeed(int defaultAnimationSpeed) {
		this.defaultAnimationSpeed = defaultAnimationSpeed;
	}

	public void setDefaultRoundDelay(int defaultRoundDelay) {
		this.defaultRoundDelay = defaultRoundDelay;
	}

	public void setDefaultGameDelay(int defaultGameDelay) {
		this.defaultGameDelay = defaultGameDelay;
	}

	public void setDefaultCardSize(int defaultCardSize) {
		this.defaultCardSize = defaultCardSize;
	}

	private final EventHelper<Listener>	eventHelper	= new EventHelper<Listener>(Listener.class);

	public Subscription subscribe(Listener listener) {
		return eventHelper.subscribe(listener);
	}

	public static interface Listener {

		void preferencesChanged();

	}

	/**
	 * Returns the animation speed, from {@link #MIN_ANIMATION_SPEED} to
	 * {@link #MAX_ANIMATION_SPEED}.
	 * 
	 * @return The animation speed
	 */
	public int getAnimationSpeed() {
		return animationSpeed;
	}

	/**
	 * The animation duration as a function of preferences.
	 * 
	 * @param from
	 *            For DPS-based animation duration, start of animation
	 * @param to
	 *            Same with to
	 * @return the duration
	 */
	public int getCardAnimationDuration(Context context, Point from, Point to) {
		// The two calls differ only in their last argument, 10000 for the fastest bound and 200
		// for the slowest; the result is then placed between them by the current speed.
		int fastDuration = MoveAnimation.calcDuration(context, from, to, 10000);
		int slowDuration = MoveAnimation.calcDuration(context, from, to, 200);
		return getAnimationDuration(fastDuration, slowDuration);
	}

	/**
	 * The animation duration as a function of preferences
	 * 
	 * @param fastest
	 *            The fastest animation, at speed {@link #MAX_ANIMATION_SPEED}
	 * @param slowest
	 *            The slowest animation, at speed 0
	 * @return The duration
	 */
	public int getAnimationDuration(int fastest, int slowest) {
		return getAnimationDuration(animationSpeed, fastest, slowest);
	}

	/**
	 * Linear interpolation from slowest at speed 0 to fastest at MAX_ANIMATION_SPEED. For example,
	 * speed 3 with fastest 100 and slowest 1000 gives 100 + 900 * 6 / 9 = 700. Integer division
	 * rounds the added part down.
	 */
	public static int getAnimationDuration(int animationSpeed, int fastest, int slowest) {
		int diff = (slowest - fastest) * (MAX_ANIMATION_SPEED - animationSpeed) / MAX_ANIMATION_SPEED;
		return fastest + diff;
	}

	/**
	 * Sets the animation speed. A value of 0 means slowest speed, while
	 * {@link #MAX_ANIMATION_SPEED} means fastest speed.
	 */
	public void setAnimationSpeed(int animationSpeed) {
		this.animationSpeed = animationSpeed;
		eventHelper.getDelegate().preferencesChanged();
	}

	public int getRoundDelay() {
		return roundDelay;
	}

	public int getRoundDelayMillis() {
		// The top step means waiting for the user, shown as an effectively endless delay;
		// otherwise, for example, step 4 gives 2000 milliseconds.
		if (roundDelay == ROUND_DELAY_WAIT)
			return Integer.MAX_VALUE;
		else
			return roundDelay * ROUND_DELAY_STEP_MILLIS;
	}

	public void setRoundDelay(int roundDelay) {
		this.roundDelay = roundDelay;
		eventHelper.getDelegate().preferencesChanged();
	}

	public int getGameDelay() {
		return gameDelay;
	}

	public int getGameDelayMillis() {
		// Same rule as the round delay: step 9 waits for the user, and lower steps are multiples
		// of 500 milliseconds.
		if (gameDelay == GAME_DELAY_WAIT)
			return Integer.MAX_VALUE;
		else
			return gameDelay * GAME_DELAY_STEP_MILLIS;
	}

	public void setGameDelay(int gameDelay) {
		this.gameDelay = gameDelay;
		eventHelper.getDelegate().preferencesChanged();
	}

	public void setSmallCards(boolean smallCards) {
		this.smallCards = smallCards;
	}

	public boolean isSmallCards() {
		return smallCards;
	}

	/**
	 * Always reports false, whatever was set or loaded.
	 */
	public boolean isFullScreen() {
		return false;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public int getSoundVolume() {
		return soundVolume;
	}

	public void setSoundVolume(int soundVolume) {
		this.soundVolume = soundVolume;
	}

	public int getMusicVolume() {
		return musicVolume;
	}

	public void setMusicVolume(int musicVolume) {
		this.musicVolume = musicVolume;
	}

	public boolean isReportingEnabled() {
		return reportingEnabled;
	}

	public void setReportingEnabled(boolean reportingEnabled) {
		this.reportingEnabled = reportingEnabled;
	}

	private final Set<String>	editablePrefs	= new HashSet<String>();

	/**
	 * Only names added here are shown in the settings dialog; a name that is never added stays
	 * hidden.
	 */
	public void setEditable(String name, boolean flag) {
		if (flag)
			editablePrefs.add(name);
		else
			editablePrefs.remove(name);
	}

	public boolean isEditable(String name) {
		return editablePrefs.contains(name);
	}

	/**
	 * Card size is stored as an int, 0 for small cards and 1 otherwise, and load reads it back the
	 * same way.
	 */
	public void save(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PREF_ANIMATION_SPEED, animationSpeed);
		editor.putInt(PREF_ROUND_DELAY, roundDelay);
		editor.putInt(PREF_GAME_DELAY, gameDelay);
		editor.putInt(PREF_CARD_SIZE, smallCards ? 0 : 1);
		editor.putBoolean(PREF_FULL_SCREEN, fullScreen);
		editor.putInt(PREF_SOUND_VOLUME, soundVolume);
		editor.putBoolean(PREF_REPORTING_ENABLED, reportingEnabled);
		editor.putInt(PREF_MUSIC_VOLUME, musicVolume);
		editor.commit();
	}

	/**
	 * Keys that were never saved fall back to the configurable defaults, so the default setters
	 * must be called before this to take effect.
	 */
	public void load(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		animationSpeed = preferences.getInt(PREF_ANIMATION_SPEED, defaultAnimationSpeed);
		roundDelay = preferences.getInt(PREF_ROUND_DELAY, defaultRoundDelay);
		gameDelay = preferences.getInt(PREF_GAME_DELAY, defaultGameDelay);
		smallCards = preferences.getInt(PREF_CARD_SIZE, defaultCardSize) == 0;
		fullScreen = preferences.getBoolean(PREF_FULL_SCREEN, false);
		reportingEnabled = preferences.getBoolean(PREF_REPORTING_ENABLED, false);
		soundVolume = preferences.getInt(PREF_SOUND_VOLUME, DEFAULT_SOUND_VOLUME);
		musicVolume = preferences.getInt(PREF_MUSIC_VOLUME, DEFAULT_MUSIC_VOLUME);
	}
}
