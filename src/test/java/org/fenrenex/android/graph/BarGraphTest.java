/*
 * Draws a one-bar model through BarGraph laid out horizontally, and through a VerticalBar drawn
 * straight onto a canvas, into bitmaps, then samples pixels inside each segment and in the empty
 * rest. Every gradient uses one colour at both stops, so each sampled pixel must equal that colour
 * exactly.
 */
package org.fenrenex.android.graph;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * One bar of two segments, 30 and 20 of 100: red, then blue, then the grey rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarGraphTest {

	/**
	 * Indexed by segment, 0 red and 1 blue; grey fills what is left up to the maximum.
	 */
	private static final int[] COLORS = { Color.RED, Color.BLUE, Color.GRAY };

	private static final BarGraphModel MODEL = new BarGraphModel() {
		public int getBarCount() {
			return 1;
		}

		public int getBarSegmentCount(int bar) {
			return 2;
		}

		public float getMaxValue() {
			return 100;
		}

		public float getBarSegmentValue(int bar, int segment) {
			return segment == 0 ? 30 : 20;
		}

		public String getBarSegmentValueLabel(int bar, int segment) {
			return null;
		}

		public String getBarValueLabel(int bar) {
			return null;
		}

		public String getBarTitle(int bar) {
			return "";
		}
	};

	private static final BarGraphVisuals VISUALS = new BarGraphVisuals() {
		public int[] getSegmentBodyGradient(int bar, int segment) {
			// Equal stops make a flat fill, so pixel compares need no tolerance.
			return new int[] { COLORS[segment], COLORS[segment] };
		}

		public int[] getSegmentCapGradient(int bar, int segment) {
			return getSegmentBodyGradient(bar, segment);
		}

		public int[] getEmptyBodyGradient() {
			return new int[] { Color.GRAY, Color.GRAY };
		}

		public int[] getEmptyCapGradient() {
			return getEmptyBodyGradient();
		}

		public Paint getLabelPaint(int bar) {
			return new Paint();
		}

		public Paint getSegmentValuePaint(int bar, int segment) {
			return new Paint();
		}

		public Paint getValuePaint(int bar) {
			return new Paint();
		}
	};

	@Test
	public void aHorizontalBarGraphDrawsItsSegmentsInProportion() {
		BarGraph graph = new BarGraph(RuntimeEnvironment.getApplication());
		graph.setModel(MODEL);
		graph.setVisuals(VISUALS);
		graph.setHorizontal(true);
		// An exact 400×100 measure and layout give the graph the size of the bitmap.
		graph.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		graph.layout(0, 0, 400, 100);
		Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		// from x 26 to 374: 30% ends near 130, 50% near 200
		assertEquals(Color.RED, bitmap.getPixel(80, 50));
		// 26 + 0.3 × 348 ≈ 130 and 26 + 0.5 × 348 = 200, so x 165 falls in the blue segment and x
		// 300 in the grey rest.
		assertEquals(Color.BLUE, bitmap.getPixel(165, 50));
		assertEquals(Color.GRAY, bitmap.getPixel(300, 50));
	}

	@Test
	public void aVerticalBarFillsFromTheBottom() {
		Bitmap bitmap = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
		new VerticalBar(RuntimeEnvironment.getApplication().getResources(), MODEL, VISUALS, 0)
				.draw(new Canvas(bitmap), 0, 0, 100, 400);
		// Samples taken upward from 378 are red, then blue, then grey, which shows the fill
		// starting at the bottom.
		int bottom = 400 - 2 - 20;
		assertEquals(Color.RED, bitmap.getPixel(50, bottom - 60));
		assertEquals(Color.BLUE, bitmap.getPixel(50, bottom - 150));
		assertEquals(Color.GRAY, bitmap.getPixel(50, 120));
	}
}
