package org.fenrenex.android.util;

/**
 * A hint that a sprite can ask the table to show.
 */
public class Tooltip {
}
