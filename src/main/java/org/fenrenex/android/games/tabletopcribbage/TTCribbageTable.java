/*
 * Draws a two-seat card game on a 5x5 grid. Each seat's turned top card and stack sit at the left
 * and right edges, with the grid between them and a continue button in the middle. Game code
 * drives it through startMove, animateTurnTopCard, animatePlayCard, setTableCard, showScores and
 * endGame. The player drags seat 0's top card; findBestPos snaps the drop to a grid cell and the
 * Delegate decides whether the move stands. While dragging, the hovered cell is shaded by
 * validity, and for a valid cell onDraw previews the row and column scores with the card placed.
 * endGame pauses the executor until the continue button resumes it.
 */
package org.fenrenex.android.games.tabletopcribbage;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;

import java.util.List;

import org.fenrenex.android.FenreNexConfig;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.ad.AdDispenser;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.card.CardTable;
import org.fenrenex.android.card.CardTurnAnimation;
import org.fenrenex.android.card.Deck;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.sprite.LabelSprite;
import org.fenrenex.android.sprite.MoveAnimation;
import org.fenrenex.android.sprite.Sprite;
import org.fenrenex.android.sprite.SpriteListener;
import org.fenrenex.android.sprite.SpriteManager;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.android.util.Tooltip;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageRules;
import org.fenrenex.games.card.tabletopcribbage.TTCribbageVariant;

public class TTCribbageTable extends CardTable {

    /**
     * Receives the grid cell a dragged card was dropped on; isSuccessful on the result decides
     * whether the card stays or animates back to its origin.
     */
    public interface Delegate {
        MoveResult movePlayCard(int row, int col);
    }

    /**
     * Value object for a grid cell; equals and hashCode compare row and col so that
     * validPositions.contains in setHighlights matches by value, not identity.
     */
    public static class Pos {
        int row;

        int col;

        public Pos(int row, int col) {
            this.row = row;
            this.col = col;
        }

        @Override
        public int hashCode() {
            // Example for row 1, col 2: result becomes 31*1+2 = 33, then 31*33+1 = 1024.
            final int prime = 31;
            int result = 1;
            result = prime * result + col;
            result = prime * result + row;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Comparing exact classes means an instance of a subclass never equals a plain Pos.
            if (getClass() != obj.getClass()) {
                return false;
            }
            Pos other = (Pos) obj;
            if (col != other.col) {
                return false;
            }
            if (row != other.row) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "(" + row + "," + col + ")";
        }

    }

    /**
     * Shade for a hovered spot that is in validPositions; HIGHLIGHT_COLOR_FAIL is used for any
     * other spot and always for the card sprite at the cell.
     */
    private static final int HIGHLIGHT_COLOR_SUCCESS = 0xCCFFCC;

    private static final int HIGHLIGHT_COLOR_FAIL = 0xFFCCCC;

    private static final int ROWS = 5;

    private static final int COLS = 5;

    private static final int SEAT_COUNT = 2;

    /**
     * Stack sits under the top card (depth 1), name labels use depth 2, and DRAG_DEPTH lifts a
     * moving card above every grid sprite, whose depths run from 100 to 149.
     */
    private static final int STACK_DEPTH = 0;

    private static final int TOP_CARD_DEPTH = 1;

    private static final int DRAG_DEPTH = 1000;

    private TTCribbageVariant variant;

    private ResourceLoader res;

    // Turn over top card of talon
    private CardSprite topCard[];

    // Stack of discarded cards
    private CardSprite stackCard[];

    // Labels for seats 0 and 1
    private LabelSprite nameLabel[];

    // Cards showed on table
    private CardSprite tableCards[][];

    // Placeholder spots
    private CardSprite tableSpots[][];

    /**
     * Pixel step between neighbouring columns and rows, set in onLayout; when smaller than the
     * card size, cards overlap. Both getTableCardPosition and the score clamp in onDraw use these
     * steps.
     */
    private int tableColDist;

    private int tableRowDist;

    private int player0Left;

    private int player1Left;

    private int playerTop;

    private Delegate delegate;

    private GamePreferences prefs;

    /**
     * Totals and per-row/per-column scores handed in by showScores and only read in onDraw.
     */
    private int myTotal;

    private int oppTotal;

    private int rowScores[];

    private int colScores[];

    /**
     * Cells where the current card may go, set by startMove; null is treated as no valid cell.
     */
    private List<Pos> validPositions;

    /**
     * bestRow and bestCol are written by findBestPos and are -1 when the last point was not over
     * any spot.
     */
    private int bestRow = -1; // indicates row under drag.

    private int bestCol = -1; // indicates col ...

    /**
     * Cell currently shaded, or -1 when nothing is shaded; setHighlights compares against it to
     * skip repeated work.
     */
    private int shadedRow = -1; // indicates highlighted position

    private int shadedCol = -1;

    private G4AButton continueButton;

    private Paint myScorePaint;

    private Paint oppScorePaint;

    private boolean showScores;

    /**
     * Preview scores for the shaded row and column; -1 means no preview, and onDraw then falls
     * back to rowScores/colScores.
     */
    private int shadedRowScore = -1;

    private int shadedColScore = -1;

    /**
     * Creates every sprite once. Placeholders get one depth below their card sprite so a placed
     * card covers its spot. Grid card sprites start disabled, and only setTableCard and
     * animatePlayCard enable them.
     */
    public TTCribbageTable(FenreNexActivity activity,
            ThrottledExecutor executor, TTCribbageVariant variant) {
        super(activity, executor, 0);
        this.variant = variant;

        Resources resources = getResources();
        res = new ResourceLoader(activity);

        nameLabel = new LabelSprite[SEAT_COUNT];

        Deck deck = getDeck();
        SpriteManager spriteManager = getSpriteManager();
        topCard = new CardSprite[SEAT_COUNT];
        stackCard = new CardSprite[SEAT_COUNT];
        tableSpots = new CardSprite[ROWS][COLS];
        tableCards = new CardSprite[ROWS][COLS];
        for (int i = 0; i < SEAT_COUNT; i++) {
            topCard[i] = new CardSprite(deck, null);
            // Stack shows a card back until animateTurnTopCard switches it.
            stackCard[i] = new CardSprite(deck, Card.UNKNOWN);

            topCard[i].setDepth(TOP_CARD_DEPTH);
            stackCard[i].setDepth(STACK_DEPTH);

            spriteManager.addSprite(topCard[i]);
            spriteManager.addSprite(stackCard[i]);

            nameLabel[i] = new LabelSprite(resources
                    .getDrawable(R.drawable.g4a_name_frame));
            nameLabel[i].setTextSize(resources
                    .getDimension(R.dimen.g4a_nameLabelSize));

            nameLabel[i].setDepth(2);
            spriteManager.addSprite(nameLabel[i]);
        }
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int depth = getTableSpriteDepth(row, col);
                CardSprite cardSprite = new CardSprite(deck, Card.PLACEHOLDER);
                // The even depth just below the card's odd depth (see getTableSpriteDepth), so
                // spot and card never tie.
                cardSprite.setDepth(depth - 1);
                tableSpots[row][col] = cardSprite;
                spriteManager.addSprite(cardSprite);

                cardSprite = new CardSprite(deck, null);
                cardSprite.setDepth(depth);
                // A disabled grid sprite marks an empty cell; setHighlights relies on isEnabled
                // meaning the cell is occupied.
                cardSprite.setEnabled(false);
                tableCards[row][col] = cardSprite;
                spriteManager.addSprite(cardSprite);
            }
        }

        spriteManager.subscribeSpriteListener(createSpriteListener());
        prefs = activity.getGameApplication().getPreferences();

        continueButton = new G4AButton(activity);
        continueButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                continueGame();
            }
        });
        continueButton.setText(R.string.continue_play);
        // Hidden until endGame shows it; a click resumes play through continueGame.
        continueButton.setVisibility(INVISIBLE);
        addView(continueButton);

        myScorePaint = new Paint();
        myScorePaint.setColor(0xFF20F020);
        myScorePaint.setAntiAlias(true);
        myScorePaint.setTypeface(Typeface.DEFAULT_BOLD);

        myScorePaint.setShadowLayer(res.getPixels(3), res.getPixels(2), res
                .getPixels(2), 0xFF333333);

        oppScorePaint = new Paint();
        oppScorePaint.setColor(0xFFFFFF33);
        oppScorePaint.setAntiAlias(true);
        oppScorePaint.setTypeface(Typeface.DEFAULT_BOLD);
        oppScorePaint.setShadowLayer(res.getPixels(3), res.getPixels(2), res
                .getPixels(2), 0xFF333333);
    }

    /**
     * Undoes endGame: resumes the executor paused there and hides the button again.
     */
    private void continueGame() {
        getExecutor().resume();
        continueButton.setVisibility(INVISIBLE);
        invalidate();
        invalidate();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private SpriteListener createSpriteListener() {
        return new SpriteListener() {

            @Override
            public void spriteClicked(Sprite sprite) {
            }

            // A drop that is off every spot or rejected by the delegate flies back to its origin
            // at speed 300, then loses its shadow and returns to TOP_CARD_DEPTH. An accepted drop
            // ends dragging through stopMove.
            @Override
            public void dragDone(Sprite sprite) {
                final CardSprite cardSprite = (CardSprite) sprite;
                if (!tryMove(sprite.getCenter())) {
                    clearHighlights();
                    getSpriteManager().scheduleAnimation(
                            MoveAnimation.moveAnimationBySpeed(getContext(), sprite,
                                    sprite.getPosition(), sprite.getOrigin(),
                                    300), new Runnable() {
                                public void run() {
                                    cardSprite.setDropShadowAlpha(0);
                                    cardSprite.setDepth(TOP_CARD_DEPTH);
                                }
                            }, 0);
                } else {
                    stopMove();
                }
            }

            @Override
            public void dragStarted(Sprite sprite) {
                // Shadow and DRAG_DEPTH keep the dragged card drawn above every grid sprite, the
                // highest of which is 149.
                CardSprite cardSprite = (CardSprite) sprite;
                cardSprite.setDropShadowAlpha(255);
                cardSprite.setDepth(DRAG_DEPTH);
            }

            @Override
            public void dragged(Sprite sprite, int x, int y) {
                updateDrag(((CardSprite) sprite).getCard(), x, y);
            }

            @Override
            public void dragAborted(Sprite sprite) {
            }

            @Override
            public void renderRequested() {
            }

            @Override
            public void showTooltip(Tooltip tooltip) {
            }
        };

    }

    /**
     * Picks the spot whose center has the smallest |dx|+|dy| to the point; on ties the first in
     * row-major order wins. It then accepts it only if the point lies within half a card width and
     * half a card height of that center. With 60x90 cards and a center at (200,300), (225,340) is
     * accepted, while (235,300) is rejected since 35 > 30. On rejection it sets bestRow/bestCol to
     * -1 and returns false.
     */
    private boolean findBestPos(int x, int y) {
        // correct dist = sqrt(dx^2+dy^2)
        // fake = |dx| + |dy|

        bestRow = 0;
        bestCol = 0;

        int bestDist = Integer.MAX_VALUE;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                CardSprite cardSprite = tableSpots[row][col];
                Point center = cardSprite.getCenter();
                int dist = Math.abs(center.x - x) + Math.abs(center.y - y);
                if (dist < bestDist) {
                    bestRow = row;
                    bestCol = col;
                    bestDist = dist;
                }
            }
        }

        Deck deck = getDeck();
        int cardWidth = deck.getWidth();
        int cardHeight = deck.getHeight();

        Point center = tableSpots[bestRow][bestCol].getCenter();
        if (Math.abs(center.x - x) > cardWidth / 2
                || Math.abs(center.y - y) > cardHeight / 2) {
            bestRow = -1;
            bestCol = -1;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shading is cleared before asking the delegate, which must have been set by setDelegate
     * before any drop; a point off every spot is never sent to it.
     */
    private boolean tryMove(Point point) {
        if (findBestPos(point.x, point.y)) {
            clearHighlights();
            MoveResult moveResult = delegate.movePlayCard(bestRow, bestCol);
            return moveResult.isSuccessful();
        }
        return false;
    }

    /**
     * Runs on every drag event. For TWO_PLAYER_TWELVE_CARDS_HARD no shading or score preview is
     * shown at all.
     */
    void updateDrag(Card card, int x, int y) {
        findBestPos(x, y);
        if (variant != TTCribbageVariant.TWO_PLAYER_TWELVE_CARDS_HARD) {
            setHighlights(card, bestRow, bestCol);
        }
    }

    /**
     * Does nothing when no cell is shaded, so it can be called on every drop or hover change.
     */
    private void clearHighlights() {
        if (shadedRow >= 0 && shadedCol >= 0) {
            tableCards[shadedRow][shadedCol].setShade(-1);
            tableSpots[shadedRow][shadedCol].setShade(-1);
            shadedRow = -1;
            shadedCol = -1;
        }
    }

    /**
     * Returns early when the hovered cell is unchanged, so drag events over the same cell don't
     * rescore. For a valid cell it scores the row as its occupied cards plus the dragged card at
     * the shaded column, and the column likewise. For example, with row 2 holding cards at columns
     * 0 and 3 and hovering at column 1, it scores those two cards with the dragged card between
     * them. A point off the grid (-1) only clears shading.
     */
    private void setHighlights(Card card, int row, int col) {
        if (row != shadedRow || col != shadedCol) {
            clearHighlights();
            shadedRow = row;
            shadedCol = col;
            if (row >= 0 && col >= 0) {
                boolean success = validPositions != null
                        && validPositions.contains(new Pos(row, col));
                tableSpots[shadedRow][shadedCol]
                        .setShade(success ? HIGHLIGHT_COLOR_SUCCESS
                                : HIGHLIGHT_COLOR_FAIL);
                tableCards[shadedRow][shadedCol].setShade(HIGHLIGHT_COLOR_FAIL);
                if (success) {
                    Cards curCards = new Cards();
                    for (int i = 0; i < COLS; i++) {
                        CardSprite sprite = tableCards[shadedRow][i];
                        if (sprite.isEnabled()) {
                            curCards.add(sprite.getCard());
                        } else if (i == shadedCol) {
                            curCards.add(card);
                        }
                    }
                    shadedRowScore = TTCribbageRules.calcScore(curCards);

                    curCards = new Cards();
                    for (int i = 0; i < ROWS; i++) {
                        CardSprite sprite = tableCards[i][shadedCol];
                        if (sprite.isEnabled()) {
                            curCards.add(sprite.getCard());
                        } else if (i == shadedRow) {
                            curCards.add(card);
                        }
                    }

                    shadedColScore = TTCribbageRules.calcScore(curCards);
                } else {
                    shadedRowScore = -1;
                    shadedColScore = -1;
                }
            }
        }
    }

    /**
     * Caps card size so seven cards fit across and 2.8 card heights fit down, after margins of 8
     * and 6 on each side. For an 800x480 view that is w = 784/7 = 112 and h = (int)(468/2.8) =
     * 167.
     */
    private void applyCardSizeHeuristic(int width, int height) {
        int cols = 7;
        double rows = 2.8;
        int dx = 8;
        int dy = 6;

        int w = (width - 2 * dx) / cols;
        int h = (int) ((height - 2 * dy) / rows);

        getDeck().setMaxSize(getPreferences(), w, h);
    }

    /**
     * Cards are sized first because everything below depends on deck width and height. A top strip
     * is reserved for the banner when banners are shown. The seat stacks are centred vertically at
     * the edges and the grid fills the space between them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        int width = right - left;
        int height = bottom - top;

        applyCardSizeHeuristic(width, height);

        Deck deck = getDeck();
        int cardWidth = deck.getWidth();
        int cardHeight = deck.getHeight();
        int pad = res.getPixels(2);

        FenreNexActivity activity = getActivity();
        int totalTop;
        if (FenreNexConfig.showBanners(getActivity())) {
            AdDispenser adDispenser = activity.getGameApplication()
                    .getAdDispenser();
            int bannerPixelHeight = res.getPixels(adDispenser.getBannerFormat()
                    .getHeight());
            totalTop = pad + bannerPixelHeight;
        } else {
            totalTop = pad;
        }
        int totalBottom = bottom - pad;
        int totalHeight = totalBottom - totalTop;

        player0Left = pad;
        playerTop = totalTop + (totalHeight - cardHeight) / 2;

        player1Left = right - pad - cardWidth;
        int tableRight = player1Left - pad;

        int tableLeft = pad + cardWidth + pad;
        int freeWidth = (tableRight - tableLeft);
        // Natural grid width uses gaps of a third of a card width between columns.
        int tableWidth = COLS * cardWidth + (COLS - 1) * (cardWidth / 3);
        // Spare width centres the grid and moves each stack in by half the margin. For example,
        // freeWidth 600 and tableWidth 500 give dx = 50 per side and stacks move in by 25.
        if (tableWidth < freeWidth) {
            int dx = (freeWidth - tableWidth) / 2;
            int dx2 = dx / 2;
            player0Left = pad + dx2;
            player1Left = right - pad - dx2 - cardWidth;

            tableLeft += dx;
            tableRight -= dx;
        }
        topCard[0].move(player0Left, playerTop);
        stackCard[0].move(player0Left, playerTop);
        topCard[1].move(player1Left, playerTop);
        stackCard[1].move(player1Left, playerTop);

        layoutLabels();

        int freeColWidth = tableRight - tableLeft;
        // Spreads columns so the first starts at tableLeft and the last ends at tableRight. For
        // example, (500-80)/4 = 105; a result below the card width makes the columns overlap.
        tableColDist = (freeColWidth - cardWidth) / (COLS - 1);

        int tableHeight = ROWS * cardHeight + (ROWS - 1) * (cardHeight / 5);
        // Threshold is 3⅓ card heights. With cardHeight 150 and totalHeight 480, 1500/3 = 500 >
        // 480, so the bottom grows by 75.
        if (cardHeight * 10 / 3 > totalHeight) {
            // Not enough room: let the bottom row extend past the edge
            totalBottom += cardHeight / 2;
        }

        int tableAreaHeight = totalBottom - totalTop;
        int tableTop = totalTop;
        int tableBottom = totalBottom;
        // Natural height is centred only when it fits; otherwise tableRowDist squeezes the rows
        // into the whole area.
        if (tableHeight < tableAreaHeight) {
            int dy = (tableAreaHeight - tableHeight) / 2;
            tableTop += dy;
            tableBottom -= dy;
        }

        int freeRowHeight = tableBottom - tableTop;

        tableRowDist = (freeRowHeight - cardHeight) / (ROWS - 1);
        for (int row = 0; row < ROWS; row++) {
            int ypos = tableTop + tableRowDist * row;
            for (int col = 0; col < COLS; col++) {
                int xpos = tableLeft + tableColDist * col;
                tableSpots[row][col].move(xpos, ypos);
                tableCards[row][col].move(xpos, ypos);
            }
        }

        // AT_MOST lets the button take its own size, after which it is centred over the full width
        // and the play area below the banner.
        continueButton.measure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(totalHeight,
                MeasureSpec.AT_MOST));
        int buttonWidth = continueButton.getMeasuredWidth();
        int buttonHeight = continueButton.getMeasuredHeight();
        int buttonLeft = left + (width - buttonWidth) / 2;
        int buttonTop = totalTop + (totalHeight - buttonHeight) / 2;
        continueButton.layout(buttonLeft, buttonTop, buttonLeft + buttonWidth,
                buttonTop + buttonHeight);
    }

    /**
     * Centres each label on its stack and puts its bottom a tenth of a card height above the
     * stack's bottom. calculateSize runs first so the width reflects the current text.
     */
    private void layoutLabels() {
        Deck deck = getDeck();
        int cardWidth = deck.getWidth();
        int cardHeight = deck.getHeight();
        nameLabel[0].calculateSize();
        int nameLeft = player0Left + (cardWidth - nameLabel[0].getWidth()) / 2;
        int nameTop = playerTop + cardHeight - cardHeight / 10
                - nameLabel[0].getHeight();
        nameLabel[0].move(nameLeft, nameTop);

        nameLabel[1].calculateSize();
        nameLeft = player1Left + (cardWidth - nameLabel[1].getWidth()) / 2;
        nameTop = playerTop + cardHeight - cardHeight / 10
                - nameLabel[1].getHeight();
        nameLabel[1].move(nameLeft, nameTop);
    }

    /**
     * Only seat 0's top card becomes draggable; the given positions drive shading until the next
     * startMove.
     */
    public void startMove(List<Pos> validPositions) {
        topCard[0].setDraggable(true);
        this.validPositions = validPositions;

        invalidate();
    }

    /**
     * Ends the human move: the top card can no longer be dragged and every spot's shade is
     * cleared.
     */
    private void stopMove() {
        topCard[0].setDraggable(false);

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                tableSpots[row][col].clearShade();
            }
        }
    }

    private int getCardTurnAnimationTime() {
        return prefs.getAnimationDuration(60, 1000);
    }

    /**
     * The thinking flag is ignored; labels are laid out again because a new name changes the label
     * width.
     */
    @Override
    public void setPlayerName(int seat, String name, boolean thinking) {
        nameLabel[seat].setText(name);

        layoutLabels();

        invalidate();
    }

    /**
     * Hides the seat's top card and flies the grid sprite for the cell from the top card's
     * position to its own origin, with shadow at DRAG_DEPTH, then settles it at its grid depth.
     * The position is read before moveToOrigin so the flight starts where the card was, e.g. where
     * the player released it.
     */
    public void animatePlayCard(int seat, Card card, int row, int col) {
        CardSprite cardSprite = topCard[seat];
        Point position = cardSprite.getPosition();
        cardSprite.setEnabled(false);
        cardSprite.moveToOrigin();
        cardSprite.setDropShadowAlpha(0);
        cardSprite.setDepth(TOP_CARD_DEPTH);

        final CardSprite tableSprite = tableCards[row][col];
        tableSprite.setEnabled(true);
        tableSprite.setCard(card);
        tableSprite.setDropShadowAlpha(255);
        tableSprite.setDepth(DRAG_DEPTH);

        Point origin = tableSprite.getOrigin();

        final int finalDepth = getTableSpriteDepth(row, col);

        int animationDuration = getPreferences().getAnimationDuration(500, 100);
        MoveAnimation animation = MoveAnimation.moveAnimationBySpeed(getContext(),
                tableSprite, position, origin, animationDuration);
        getSpriteManager().scheduleAnimation(animation, new Runnable() {
            public void run() {
                tableSprite.setDropShadowAlpha(0);
                tableSprite.setDepth(finalDepth);
            }
        }, 0);
    }

    /**
     * Null empties the cell by disabling the sprite, which keeps its last card but marks it as
     * unoccupied.
     */
    public void setTableCard(int row, int col, Card card) {
        if (card == null) {
            tableCards[row][col].setEnabled(false);
        } else {
            tableCards[row][col].setCard(card);
            tableCards[row][col].setEnabled(true);
        }
    }

    /**
     * A top card hidden by animatePlayCard is re-enabled face down first so the turn animation
     * starts from the back. The stack shows a placeholder when possible is true, otherwise a card
     * back. The parameter hides the field, hence this.topCard.
     */
    public void animateTurnTopCard(int seat, Card topCard, boolean possible) {
        if (!this.topCard[seat].isEnabled()) {
            this.topCard[seat].setCard(Card.UNKNOWN);
            this.topCard[seat].setEnabled(true);
        }
        stackCard[seat].setCard(possible ? Card.PLACEHOLDER : Card.UNKNOWN);
        CardTurnAnimation turnAnimation = new CardTurnAnimation(
                this.topCard[seat], topCard, getCardTurnAnimationTime());
        getSpriteManager().scheduleAnimation(turnAnimation, null, 0);
    }

    /**
     * Arrays are stored as given and read on every onDraw.
     */
    public void showScores(int rowScores[], int myTotal, int colScores[],
            int oppTotal) {
        this.rowScores = rowScores;
        this.myTotal = myTotal;
        this.colScores = colScores;
        this.oppTotal = oppTotal;
        showScores = true;
        invalidate();
    }

    /**
     * Freezes the game flow until the player presses continue.
     */
    public void endGame() {
        getExecutor().pause();
        continueButton.setVisibility(VISIBLE);
        invalidate();
    }

    public void unshowScores() {
        showScores = false;
        invalidate();
    }

    /**
     * Draws scores only when showScores is set. Totals are centred under each stack, and
     * subtracting the negative ascent puts the text top at the stack's bottom edge. Row scores go
     * inside column 0, column scores along the top of row 0, and 99 stands in when no array was
     * given. A valid hovered cell's preview replaces its row and column score.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showScores) {
            Deck deck = getDeck();
            int cardWidth = deck.getCardWidth();
            int cardHeight = deck.getCardHeight();
            int myLineHeight = cardHeight / 5;
            myScorePaint.setTextSize(myLineHeight);
            oppScorePaint.setTextSize(myLineHeight);

            myScorePaint.setTextAlign(Paint.Align.CENTER);
            Point center = stackCard[0].getCenter();
            canvas.drawText(String.valueOf(myTotal), center.x, center.y
                    + cardHeight / 2 - myScorePaint.ascent(), myScorePaint);

            oppScorePaint.setTextAlign(Paint.Align.CENTER);
            center = stackCard[1].getCenter();
            canvas.drawText(String.valueOf(oppTotal), center.x, center.y
                    + cardHeight / 2 - oppScorePaint.ascent(), oppScorePaint);

            myScorePaint.setTextAlign(Paint.Align.LEFT);
            for (int row = 0; row < ROWS; row++) {
                Point point = tableSpots[row][0].getPosition();
                int myX = point.x + res.getPixels(4);
                int myY = (int) (point.y + cardHeight * 2 / 5
                        - myScorePaint.ascent() / 2);
                // Keeps the row score above the next row. For example, with point.y 100,
                // tableRowDist 60, cardHeight 150, ascent -20 and getPixels(4) returning 4, 170 is
                // clamped to 156.
                if (myY > point.y + tableRowDist - res.getPixels(4)) {
                    myY = point.y + tableRowDist - res.getPixels(4);
                }
                int score = 99;
                if (rowScores != null) {
                    score = rowScores[row];
                }
                if (row == shadedRow && shadedRowScore >= 0) {
                    score = shadedRowScore;
                }
                canvas.drawText(String.valueOf(score), myX, myY, myScorePaint);
            }

            for (int col = 0; col < COLS; col++) {
                Point point = tableSpots[0][col].getPosition();
                int myX = point.x + cardWidth / 2;
                int myY = (int) (point.y + res.getPixels(4) - oppScorePaint
                        .ascent());
                int score = colScores == null ? 99 : colScores[col];
                if (col == shadedCol && shadedColScore >= 0) {
                    score = shadedColScore;
                }
                canvas.drawText(String.valueOf(score), myX, myY, oppScorePaint);

            }
        }
    }

    public void setTopCard(int seat, Card card) {
        topCard[seat].setCard(card);
    }

    public Point getStackPosition(int seat) {
        return stackCard[seat].getCenter();
    }

    /**
     * Centre of the part of the card left uncovered by its neighbours. For example, width 80 with
     * tableColDist 60 gives x+30.
     */
    public Point getTableCardPosition(int row, int col) {
        Deck deck = getDeck();
        int width = deck.getWidth();
        int height = deck.getHeight();
        int visibleWidth = Math.min(width, tableColDist);
        int visibleHeight = Math.min(height, tableRowDist);
        Point point = tableSpots[row][col].getPosition();
        return new Point(point.x + visibleWidth / 2, point.y + visibleHeight / 2);
    }

    /**
     * Gives values 101 to 149: each later row lies above every earlier one and, within a row,
     * later columns above earlier ones, so overlapping cards stack in reading order. Values are
     * always odd, leaving the even depth below for the placeholder.
     */
    int getTableSpriteDepth(int row, int col) {
        return 100 + (10 * row) + (2 * col) + 1;
    }

}
