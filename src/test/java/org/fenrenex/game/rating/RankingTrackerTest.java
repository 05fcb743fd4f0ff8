/*
 * Checks RankingTracker: rank 1 is the best rating, with ties broken by value. By default higher
 * rating and value rank first, and the ascending flags reverse both. Re-rating a user moves them,
 * delete closes the gap, and unknown users rank -1. The last case grows the tracker past its first
 * node limit and checks that counts, limit and ranks stay consistent.
 */
package org.fenrenex.game.rating;

import static org.junit.Assert.assertEquals;

import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

public class RankingTrackerTest {

    private static RankingTracker tracker(EnumSet<RatingDescriptor.Flag> flags) {
        // The descriptor id matches the contest id of each Rating built in rate().
        return new RankingTracker(new RatingDescriptor(0x1230005L, "v", "Test", 1000L, 0L, flags, "%.0f", "", 0));
    }

    private static void rate(RankingTracker tracker, int userId, long rating, long value) {
        Rating data = new Rating(userId, userId, 0x1230005L);
        data.setRating(rating);
        data.setValue(value);
        tracker.updateRating(data, true);
    }

    @Test
    public void ranksByRatingThenValueAndFollowsUpdatesAndDeletes() {
        RankingTracker tracker = tracker(EnumSet.noneOf(RatingDescriptor.Flag.class));
        rate(tracker, 1, 500, 0);
        rate(tracker, 2, 700, 1);
        rate(tracker, 3, 700, 2);
        rate(tracker, 4, 300, 0);
        // Users 2 and 3 tie at 700, and user 3's higher value of 2 puts them first.
        assertEquals(1, tracker.getRanking(3));
        assertEquals(2, tracker.getRanking(2));
        assertEquals(3, tracker.getRanking(1));
        assertEquals(4, tracker.getRanking(4));
        assertEquals(-1, tracker.getRanking(9));

        // Raising user 4 to 900 moves them from 4th to 1st and pushes the others down: 3, then 2,
        // then 1.
        rate(tracker, 4, 900, 0);
        assertEquals(1, tracker.getRanking(4));
        assertEquals(2, tracker.getRanking(3));
        // Ranks 2 to 3, inclusive at both ends.
        List<Rating> window = tracker.getRatingsInWindow(2, 3);
        assertEquals(2, window.size());
        assertEquals(3, window.get(0).getUserId());
        assertEquals(2, window.get(1).getUserId());

        assertEquals(true, tracker.delete(3));
        assertEquals(-1, tracker.getRanking(3));
        // With user 3 gone, the order is 4, 2, 1 and three entries remain.
        assertEquals(2, tracker.getRanking(2));
        assertEquals(3, tracker.getTreeSize());
        tracker.verify();
    }

    @Test
    public void ascendingFlagsRankLowerFirst() {
        RankingTracker tracker = tracker(EnumSet.of(RatingDescriptor.Flag.RATING_ASCENDING, RatingDescriptor.Flag.VALUE_ASCENDING));
        rate(tracker, 1, 500, 5);
        rate(tracker, 2, 500, 3);
        rate(tracker, 3, 200, 9);
        // Ascending: 200 is lowest and ranks first, and the tie at 500 goes to the smaller value,
        // 3.
        assertEquals(1, tracker.getRanking(3));
        assertEquals(2, tracker.getRanking(2));
        assertEquals(3, tracker.getRanking(1));
    }

    @Test
    public void theTableGrowsPastItsFirstLimitAndStaysConsistent() {
        RankingTracker tracker = tracker(EnumSet.noneOf(RatingDescriptor.Flag.class));
        int limit = tracker.getNodeLimit();
        // user % 97 and user % 13 repeat, so many users tie.
        for (int user = 1; user <= limit + 100; user++) {
            rate(tracker, user, user % 97, user % 13);
        }
        assertEquals(limit + 100, tracker.getNodeCount());
        assertEquals(limit + 100, tracker.calcTreeSize());
        // 2 * 512 * 100 / 70 = 102400 / 70, which is 1462 after integer division.
        assertEquals(2 * 512 * 100 / 70, tracker.getNodeLimit());
        tracker.verify();
        // A window over all ranks returns every rating in rank order, and each one's rank must
        // match its place in the list.
        List<Rating> all = tracker.getRatingsInWindow(1, limit + 100);
        for (int rank = 1; rank <= all.size(); rank++) {
            assertEquals(rank, tracker.getRanking(all.get(rank - 1).getUserId()));
        }
    }
}
