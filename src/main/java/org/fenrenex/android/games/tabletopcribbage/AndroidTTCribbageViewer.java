package org.fenrenex.android.games.tabletopcribbage;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.activity.AndroidViewer;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.card.Card;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.human.TTCribbageViewer;
import org.fenrenex.games.card.tabletopcribbage.model.TTCribbageModel;

/**
 * Shows the game to the player on a {@link TTCribbageTable}. What the game reports is read from
 * the model when it is reported and shown through the executor, in order and at the pace of the
 * animation settings, so the table may lag behind the model; the table pauses the executor at the
 * end of a game, and the next game starts when the player continues.
 */
public class AndroidTTCribbageViewer implements TTCribbageViewer, AndroidViewer {

    /**
     * The local player; the opponent is 1 - MY_SEAT.
     */
    private static final int MY_SEAT = 0;

    private final FenreNexActivity activity;

    private final TTCribbageModel model;

    private final GamePreferences preferences;

    private final ThrottledExecutor executor;

    private final TTCribbageTable table;

    private final TTCribbageRules rules;

    private Delegate delegate;

    public AndroidTTCribbageViewer(FenreNexActivity activity, GamePreferences preferences,
            ThrottledExecutor executor, TTCribbageModel model) {
        this.activity = activity;
        this.model = model;
        this.preferences = preferences;
        this.executor = executor;
        // The rules read the same live model, so they see the state at the time of the call.
        this.rules = new TTCribbageRules(model);
        this.table = new TTCribbageTable(activity, executor, model.getVariant());
        // The table names cells by row and column; the delegate takes the row as x.
        table.setDelegate((row, col) -> delegate.moveCard(row, col));
    }

    private int getAnimationPause() {
        // The pause after an animated step, from the animation speed setting.
        return preferences.getAnimationDuration(150, 1200);
    }

    @Override
    public View getView() {
        return table;
    }

    @Override
    public void displayPreferencesChanged() {
        // A layout pass is needed so a new card size is taken up, then the redraw.
        table.requestLayout();
        table.invalidate();
    }

    @Override
    public void setPlayerInfo(final int seat, PlayerInfo player) {
        // The name is read now, while the model still holds it. A missing player shows as empty,
        // and a leading "@" is dropped, e.g. "@Robot" shows as "Robot".
        final String name = player == null ? "" : player.getName().replaceFirst("^@", "");
        executor.execute(() -> table.setPlayerName(seat, name, false));
    }

    @Override
    public void setTableCard(final int row, final int col, final Card card) {
        executor.execute(() -> table.setTableCard(row, col, card));
    }

    @Override
    public void setTopCard(final int seat, final Card card, boolean mustMove) {
        // mustMove is not shown when the card is set without animation.
        executor.execute(() -> table.setTopCard(seat, card));
    }

    @Override
    public void animateTurnTopCard(final int seat, final Card card, final boolean mustMove) {
        executor.execute(() -> table.animateTurnTopCard(seat, card, mustMove), getAnimationPause());
    }

    @Override
    public MoveResult movePlayCard(final int seat, final Card card, final int row, final int col) {
        // The scores are copied now, because the model may move on before the executor runs this
        // step.
        final int[] rowScores = new int[TTCribbageRules.ROWS];
        final int[] colScores = new int[TTCribbageRules.COLS];
        for (int i = 0; i < TTCribbageRules.ROWS; i++) {
            rowScores[i] = model.getRowScore(i);
            colScores[i] = model.getColScore(i);
        }
        final int myTotal = model.getHandScore(MY_SEAT);
        final int oppTotal = model.getHandScore(1 - MY_SEAT);
        executor.execute(() -> {
            table.animatePlayCard(seat, card, row, col);
            table.showScores(rowScores, myTotal, colScores, oppTotal);
        }, getAnimationPause());
        return MoveResult.SUCCESS;
    }

    @Override
    public void endGame() {
        executor.execute(table::endGame);
    }

    @Override
    public void suspended() {
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The cells where the top card may go are worked out now, while the model shows this move.
     */
    @Override
    public void startMove() {
        // Worked out on the calling thread from the model as it stands for this move; the table
        // only gets the finished list.
        Card topCard = model.getTopCard();
        final List<TTCribbageTable.Pos> validPositions = new ArrayList<>();
        for (int row = 0; row < TTCribbageRules.ROWS; row++) {
            for (int col = 0; col < TTCribbageRules.COLS; col++) {
                if (rules.movePlayCard(MY_SEAT, topCard, row, col).isSuccessful()) {
                    validPositions.add(new TTCribbageTable.Pos(row, col));
                }
            }
        }
        executor.execute(() -> table.startMove(validPositions));
    }

    @Override
    public void gameEnded(boolean replay) {
        // The table shows the end before the activity is told.
        executor.execute(() -> {
            table.endGame();
            activity.gameEnded();
        });
        if (!replay) {
            // Waits behind the pause that endGame makes, until the player continues.
            executor.execute(() -> delegate.continueGame());
        }
    }

    @Override
    public void dispose() {
        executor.flush();
    }
}
