package org.fenrenex.game.viewer;

/**
 * Marks a viewer that follows whose turn it is.
 */
public interface CurrentPlayerAware {
}
