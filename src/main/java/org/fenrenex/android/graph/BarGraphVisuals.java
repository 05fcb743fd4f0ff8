package org.fenrenex.android.graph;

import android.graphics.Paint;

/**
 * How a bar graph looks: the gradients of its segments and of the empty part, and the paints of
 * its labels.
 */
public interface BarGraphVisuals {

	/**
	 * At least two colours, from one side of the segment's body to the other.
	 */
	int[] getSegmentBodyGradient(int bar, int segment);

	/**
	 * At least two colours for the segment's cap; segment may equal the segment count, for the cap
	 * over the last one.
	 */
	int[] getSegmentCapGradient(int bar, int segment);

	/**
	 * The gradients of the empty part take no index, so they are the same for every bar.
	 */
	int[] getEmptyBodyGradient();

	int[] getEmptyCapGradient();

	Paint getLabelPaint(int bar);

	Paint getSegmentValuePaint(int bar, int segment);

	Paint getValuePaint(int bar);
}
