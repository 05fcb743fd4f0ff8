/*
 * Exposes a ranking tracker's sizes and per-user figures, plus a verify call, for management
 * tools.
 */
package org.fenrenex.game.rating;

/**
 * What a ranking tracker shows for management.
 */
public interface RankingTrackerMBean {

    long getRatingTypeId();

    long getVariantId();

    int getNodeCount();

    int getNodeLimit();

    int getTreeSize();

    int calcTreeSize();

    int calcTreeDepth();

    int getRanking(int userId);

    long getRawRating(int userId);

    long getRawValue(int userId);

    void verify();
}
