package org.fenrenex.android.graph;

/**
 * The values of a bar graph: bars of stacked segments, on a scale up to a maximum.
 */
public interface BarGraphModel {

	int getBarCount();

	int getBarSegmentCount(int bar);

	/**
	 * The top of the scale that every segment value is measured against.
	 */
	float getMaxValue();

	float getBarSegmentValue(int bar, int segment);

	/**
	 * The label of a segment, or null for none.
	 */
	String getBarSegmentValueLabel(int bar, int segment);

	/**
	 * The label of a bar's total, or null for none.
	 */
	String getBarValueLabel(int bar);

	String getBarTitle(int bar);
}
