package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.sprite.SpriteManager;
import org.fenrenex.execute.ThrottledExecutor;

/**
 * A table of card sprites over a background; the player drags sprites with touch. A game's table
 * lays out its sprites and views in onLayout.
 */
public abstract class CardTable extends ViewGroup {

	private final FenreNexActivity activity;

	private final ThrottledExecutor executor;

	private final Deck deck;

	private final SpriteManager spriteManager;

	/**
	 * @param background a drawable resource for the table, or 0 for its plain colour
	 */
	public CardTable(FenreNexActivity activity, ThrottledExecutor executor, int background) {
		// Each table has its own deck and so its own card size.
		super(activity);
		this.activity = activity;
		this.executor = executor;
		this.deck = new Deck(activity);
		this.spriteManager = new SpriteManager(this);
		// A ViewGroup skips onDraw by default; without this the sprites would never be drawn.
		setWillNotDraw(false);
		// 0 gives the same plain colour as the activity behind.
		if (background == 0) {
			setBackgroundColor(getResources().getColor(R.color.g4a_tableColor, null));
		} else {
			setBackgroundResource(background);
		}
	}

	public FenreNexActivity getActivity() {
		return activity;
	}

	public ThrottledExecutor getExecutor() {
		return executor;
	}

	public Deck getDeck() {
		return deck;
	}

	public SpriteManager getSpriteManager() {
		return spriteManager;
	}

	public GamePreferences getPreferences() {
		// The application's shared preferences, not a copy for this table.
		return activity.getGameApplication().getPreferences();
	}

	/**
	 * Shows a seat's player; thinking is true while a robot chooses its move.
	 */
	public abstract void setPlayerName(int seat, String name, boolean thinking);

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn first, then the sprites over it.
		super.onDraw(canvas);
		spriteManager.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The sprite manager decides whether the touch is used; the table adds nothing.
		return spriteManager.onTouchEvent(event);
	}
}
