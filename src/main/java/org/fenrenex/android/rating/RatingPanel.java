/*
 * Fills a rating panel layout with one row per rating descriptor of a contest: the title, the
 * current rating, its change since ratingsBefore and, for users with a positive id, the ranking
 * and its change. Values come from two RatingManager snapshots: newRatings holds the current state
 * and an optional ratingsBefore holds the baseline. Without the baseline, the difference cells and
 * their headers are left out. Ratings are stored as millionths and divided by 1,000,000 before
 * formatting, and a colour marks whether each change is good or bad for that rating.
 */
package org.fenrenex.android.rating;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.Map;

import org.fenrenex.android.R;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.RatingManager;
import org.fenrenex.login.authentication.Principal;

public class RatingPanel {
    private final ViewGroup ratingView;

    private final ViewGroup ratingList;

    private final TextView matchCountLabel;

    /**
     * POSITIVE marks improvements, NEGATIVE marks worse results or unmet match minimums, and
     * NEUTRAL marks everything else.
     */
    private static final int COLOR_POSITIVE = 0xff66ff66;

    private static final int COLOR_NEGATIVE = 0xffff6666;

    private static final int COLOR_NEUTRAL = 0xffffffff;

    public RatingPanel(ViewGroup ratingView) {
        super();

        this.ratingView = ratingView;
        this.ratingList = (ViewGroup) ratingView.findViewById(R.id.g4a_ratingPanelRatingList);
        matchCountLabel = (TextView) ratingView.findViewById(R.id.g4a_ratingPanelMatchCount);
    }

    /**
     * Each call appends rows to ratingList without removing earlier ones.
     */
    public void addRatings(Principal user, long contest, RatingManager newRatings, RatingManager ratingsBefore) {
        int matchCount = newRatings.getMatchCount(contest, user);

        showMatchCount(newRatings, contest, matchCount);

        // Users with a non-positive id get no ranking columns: these headers are hidden here and
        // the row loop skips those cells. The match-count label is hidden too, even if
        // showMatchCount has just filled it.
        if (user.getUserId() <= 0) {
            ratingView.findViewById(R.id.g4a_ratingPanelColRanking).setVisibility(View.GONE);
            ratingView.findViewById(R.id.g4a_ratingPanelColRankingDiff).setVisibility(View.GONE);

            matchCountLabel.setVisibility(View.GONE);
        }

        // Without a baseline there are no differences to show, so both difference headers are
        // hidden and the row loop omits the matching cells.
        if (ratingsBefore == null) {
            TextView diffRatingLabel = (TextView) ratingView.findViewById(R.id.g4a_ratingPanelColRatingDiff);
            if (diffRatingLabel != null)
                diffRatingLabel.setVisibility(View.GONE);

            TextView diffRankingLabel = (TextView) ratingView.findViewById(R.id.g4a_ratingPanelColRankingDiff);
            if (diffRankingLabel != null)
                diffRankingLabel.setVisibility(View.GONE);

        }

        Context context = ratingList.getContext();

        Map<Long, Rating> newMap = newRatings.getRatings(contest, user, true);

        Map<Long, Rating> previousMap = ratingsBefore == null ? null : ratingsBefore.getRatings(contest, user, true);

        Map<Long, Integer> newRankingMap = newRatings.getRankings(contest, user);

        Map<Long, Integer> previousRankingMap = ratingsBefore == null ? null : ratingsBefore.getRankings(contest, user);

        ResourceLoader loader = new ResourceLoader(context);

        // Keeps a divider from being added above the first row, so n descriptors give n-1
        // dividers.
        boolean first = true;
        for (RatingDescriptor desc : newRatings.getRatingDescriptors(contest)) {
            if (first)
                first = false;
            else {
                TextView divider = new TextView(context);
                divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, loader.getPixels(1)));
                divider.setBackgroundResource(R.drawable.g4a_rating_row_divider);
                int padding = loader.getPixels(3);
                divider.setPadding(0, padding, 0, padding);
                ratingList.addView(divider);
            }

            LinearLayout ratingRow = new LinearLayout(context);
            ratingRow.setOrientation(LinearLayout.HORIZONTAL);
            ratingRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Titles are looked up by name: a descriptor named Skill reads the string
            // g4a_ratingSkill.
            String titlePropertyName = "g4a_rating" + desc.getName();
            String title = loader.getString(titlePropertyName);
            ratingRow.addView(createColumn(title, 0.32f, Gravity.LEFT));

            long ratingTypeId = desc.getRatingTypeId();
            // newMap needs an entry for every descriptor's type id, because rating is used without
            // a null test.
            Rating rating = newMap.get(ratingTypeId);

            String format = desc.getFormat();
            // Fixed-point millionths: a stored 1523500000 becomes 1523.5. The format receives both
            // numbers and may print either or both.
            float mainRating = rating.getRating() / 1000000f;
            float subRating = rating.getValue() / 1000000f;

            String ratingStr = "-";
            // A negative main rating on a descriptor flagged POSITIVE is shown as "-", which also
            // suppresses its difference below.
            if (mainRating >= 0 || !desc.getFlags().contains(RatingDescriptor.Flag.POSITIVE))
                ratingStr = String.format(format, mainRating, subRating);

            ratingRow.addView(createColumn(ratingStr, 0.17f, Gravity.CENTER));

            String diffStr = "-";
            int diffColor = COLOR_NEUTRAL;
            if (ratingsBefore != null) {
                if (!ratingStr.equals("-")) {
                    long previousMain;
                    long previousSub;
                    Rating previousRating = previousMap.get(ratingTypeId);
                    // With no earlier rating of this type, the descriptor's initial values serve
                    // as the baseline, so a first match shows the change from the starting rating.
                    if (previousRating == null) {
                        previousMain = desc.getInitialRating();
                        previousSub = desc.getInitialValue();
                    } else {
                        previousMain = previousRating.getRating();
                        previousSub = previousRating.getValue();
                    }

                    // Example: a previous 1500000000 and a new 1512.25 give a change of 12.25,
                    // which the check below prefixes with "+".
                    float mainRatingChange = mainRating - previousMain / 1000000f;
                    float subRatingChange = subRating - previousSub / 1000000f;

                    diffStr = String.format(format, mainRatingChange, subRatingChange);
                    // A plus sign marks a rise in the main rating, or an unchanged main rating
                    // with a rising sub-rating; negative changes already get their minus sign from
                    // the format.
                    if (mainRatingChange > 0 || mainRatingChange == 0 && subRatingChange > 0)
                        diffStr = "+" + diffStr;

                    diffColor = getDiffColor(desc, mainRatingChange, subRatingChange);
                }
                ratingRow.addView(createColumn(diffStr, 0.17f, Gravity.CENTER, diffColor));
            }

            if (user.getUserId() > 0) {
                String rankingStr = "";
                String rankingDiffStr = "";
                int rankingDiffColor = COLOR_NEUTRAL;
                int color = COLOR_NEUTRAL;

                int minimumMatches = desc.getMinimumMatches();
                // Below the minimum match count, the ranking cell shows "<" and the minimum in the
                // negative colour, e.g. "<10" after 4 matches, and the difference cell stays
                // empty.
                if (matchCount < minimumMatches) {
                    rankingStr = "<" + desc.getMinimumMatches();
                    color = COLOR_NEGATIVE;
                } else {
                    Integer ranking = newRankingMap.get(ratingTypeId);
                    if (ranking == null)
                        rankingStr = "-";
                    else
                        rankingStr = ranking.toString();

                    if (previousRankingMap != null) {
                        Integer previousRanking = previousRankingMap.get(ratingTypeId);
                        // If either snapshot lacks a ranking for this type, the difference shows
                        // "-".
                        if (previousRanking != null && ranking != null) {
                            // Lower rank numbers are better: moving from 10th to 7th gives -3,
                            // shown as "-3" in the positive colour, while 10th to 12th shows "+2"
                            // in the negative colour. No change leaves the cell empty.
                            int diff = ranking - previousRanking;
                            if (diff < 0) {
                                rankingDiffColor = COLOR_POSITIVE;
                                rankingDiffStr = String.valueOf(diff);
                            } else if (diff != 0) {
                                rankingDiffColor = COLOR_NEGATIVE;
                                rankingDiffStr = "+" + diff;
                            }
                        } else
                            rankingDiffStr = "-";
                    }
                }

                ratingRow.addView(createColumn(rankingStr, 0.10f, Gravity.CENTER, color));

                if (previousRankingMap != null)
                    ratingRow.addView(createColumn(rankingDiffStr, 0.10f, Gravity.CENTER, rankingDiffColor));
            }

            ratingList.addView(ratingRow);
        }
    }

    /**
     * Shows the not-reached message with the match count when any descriptor's minimum exceeds it,
     * and hides the label otherwise. For example, minimums 5 and 20 with 12 matches show the
     * message, while 25 matches hide the label.
     */
    private void showMatchCount(RatingManager ratingManager, long contest, int matchCount) {
        boolean notReached = false;

        for (RatingDescriptor desc : ratingManager.getRatingDescriptors(contest))
            if (desc.getMinimumMatches() > matchCount) {
                notReached = true;
                break;
            }

        Resources resources = ratingView.getResources();
        if (notReached) {
            String countStr =
                    resources.getString(R.string.g4a_ratingPanelMatchCountNotReached, matchCount);
            matchCountLabel.setText(countStr);
        } else
            matchCountLabel.setVisibility(View.GONE);
    }

    /**
     * Only the main change decides the colour: a rise is positive and a fall negative, except that
     * RATING_ASCENDING reverses both. A zero main change gives the neutral colour even if the
     * sub-rating moved.
     */
    private int getDiffColor(RatingDescriptor desc, float mainRatingChange, float subRatingChange) {
        int diffColor;
        if (mainRatingChange > 0)
            if (desc.isFlagSet(RatingDescriptor.Flag.RATING_ASCENDING))
                diffColor = COLOR_NEGATIVE;
            else
                diffColor = COLOR_POSITIVE;
        else if (mainRatingChange < 0)
            if (desc.isFlagSet(RatingDescriptor.Flag.RATING_ASCENDING))
                diffColor = COLOR_POSITIVE;
            else
                diffColor = COLOR_NEGATIVE;
        else
            // only sub-rating change
            diffColor = COLOR_NEUTRAL;
        return diffColor;
    }

    private View createColumn(String text, float weight, int gravity) {
        return createColumn(text, weight, gravity, COLOR_NEUTRAL);
    }

    /**
     * Zero width plus a layout weight shares the row width in proportion to 0.32, 0.17 and 0.10.
     * getDimension already returns pixels, so the size is applied with the pixel unit.
     */
    private View createColumn(String text, float weight, int gravity, int color) {
        TextView column = new TextView(ratingList.getContext());
        column.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        column.setGravity(gravity);
        column.setTextColor(color);
        column.setText(text);

        float size = ratingView.getResources().getDimension(R.dimen.g4a_ratingTextSize);
        column.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        return column;
    }

}
