package org.fenrenex.card;

/**
 * The two colours of the suits.
 */
public enum SuitColor {
    /**
     * Declaration order sets compareTo: BLACK before RED.
     */
    BLACK, RED
}
