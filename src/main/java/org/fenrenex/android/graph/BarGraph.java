/*
 * Draws a stacked bar chart into this view, using a BarGraphModel for bar counts, segment values,
 * the maximum value and labels, and a BarGraphVisuals for gradients and text paints. onDraw does
 * nothing until both are set. It then splits the view into one slot per bar and passes each slot
 * to drawHorizontalBar or drawVerticalBar, depending on the horizontal flag. Each bar gets a
 * rounded background, then a body and a cap for every segment at the running sum of values scaled
 * against the model maximum, then a closing cap. Vertical bars also get value labels and a title
 * underneath.
 */
package org.fenrenex.android.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.widget.LinearLayout;

public class BarGraph extends LinearLayout {
	private BarGraphModel model;

	private BarGraphVisuals visuals;

	/**
	 * While false, the vertical layout skips the body and cap of any segment after the first whose
	 * value is zero.
	 */
	private boolean showEmptySegments;

	private boolean horizontal;

	public BarGraph(Context context) {
		super(context);
		// A LinearLayout skips onDraw by default, so this flag must be cleared or nothing below
		// would ever be painted.
		setWillNotDraw(false);
	}

	public void setShowEmptySegments(boolean showEmptySegments) {
		this.showEmptySegments = showEmptySegments;
	}

	/**
	 * Builds a new anti-aliased paint with a two-colour linear gradient from (x1,y1) to (x2,y2),
	 * using only the first two entries of the colour array. anchor selects the segment body
	 * gradient and otherwise the cap gradient. CLAMP repeats the end colours past the endpoints.
	 */
	private Paint getPaint(int bar, int segment, boolean anchor, float x1, float y1, float x2, float y2) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		int[] colors;
		if (anchor) {
			colors = visuals.getSegmentBodyGradient(bar, segment);
		} else {
			colors = visuals.getSegmentCapGradient(bar, segment);
		}

		paint.setShader(new LinearGradient(x1, y1, x2, y2, colors[0], colors[1], TileMode.CLAMP));

		return paint;
	}

	/**
	 * Same construction as getPaint, but with the empty-bar gradients, which do not depend on bar
	 * or segment.
	 */
	private Paint getEmptyPaint(boolean anchor, float x1, float y1, float x2, float y2) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		int[] colors;
		if (anchor) {
			colors = visuals.getEmptyBodyGradient();
		} else {
			colors = visuals.getEmptyCapGradient();
		}

		paint.setShader(new LinearGradient(x1, y1, x2, y2, colors[0], colors[1], TileMode.CLAMP));

		return paint;
	}

	public void setModel(BarGraphModel model) {
		this.model = model;
	}

	public void setVisuals(BarGraphVisuals visuals) {
		this.visuals = visuals;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * Left empty, so this layout does not position any child views; the view only paints itself.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (model != null && visuals != null) {
			if (horizontal) {
				int height = getHeight();

				int barCount = model.getBarCount();
				for (int bar = 0; bar < barCount; bar++) {
					// Bar centres are spread evenly and leave a margin at both edges, e.g. height
					// 400 and 3 bars give y = 100, 200 and 300, each with a space of 133.
					final int y = height * (bar + 1) / (barCount + 1);
					drawHorizontalBar(canvas, bar, y, height / barCount);
				}
			} else {
				int width = getWidth();

				int barCount = model.getBarCount();
				for (int bar = 0; bar < barCount; bar++) {
					int barWidth = width / barCount;
					// Each slot is width / barCount wide and x sits one third into it, e.g. width
					// 300 and 3 bars give x = 33, 133 and 233.
					final int x = barWidth * bar + barWidth / 3;
					drawVerticalBar(canvas, bar, x, barWidth);
				}
			}

		}
	}

	private void drawHorizontalBar(Canvas canvas, int bar, int y, int space) {
		// The bar takes two thirds of its slot, e.g. space 133 gives barHeight 88 and, at y 100,
		// top 56.
		int barHeight = space * 2 / 3;
		int heightOffset = barHeight / 2;
		int top = y - heightOffset;

		int segmentCount = model.getBarSegmentCount(bar);

		int barRight = getWidth() - 10;

		final int capSize = barHeight / 4;

		final RectF rect = new RectF(10, top, barRight, top + barHeight);
		// The background uses the body gradient at segment index segmentCount, one past the last
		// real segment, so the visuals must accept that index. The gradient runs across the bar's
		// thickness.
		final Paint barPaint = getPaint(bar, segmentCount, true, 0, top, 0, top + barHeight);
		canvas.drawRoundRect(rect, capSize, barHeight / 2, barPaint);

		// Segments fill between 10 + capSize and barRight - capSize, so the rounded ends stay
		// inside the 10 px margins.
		int paintLeft = 10 + capSize;
		int paintRight = barRight - capSize;

		int fullWidth = paintRight - paintLeft;

		final float maxValue = model.getMaxValue();

		int lastX = paintLeft;

		float sum = 0;
		for (int segment = 0; segment < segmentCount; segment++) {
			final float delta = model.getBarSegmentValue(bar, segment);
			sum += delta;

			// x is the end of the running sum on the bar, e.g. width 400 and barHeight 88 give
			// capSize 22 and fullWidth 336, so a sum of 50 against a max of 100 puts x at 32 + 168
			// = 200.
			int x = paintLeft + (int) (fullWidth * sum / maxValue);

			Paint anchorPaint = getPaint(bar, segment, true, 0, top, 0, top + barHeight);
			// The body reaches capSize past both the previous and the new end so that neighbouring
			// segments overlap under their caps without gaps.
			final RectF anchor = new RectF(lastX - capSize, top, x + capSize, top + barHeight);
			canvas.drawRoundRect(anchor, capSize, barHeight / 2, anchorPaint);

			Paint capPaint = getPaint(bar, segment, false, 0, top, 0, top + barHeight);
			final RectF cap = new RectF(x - capSize, top, x + capSize, top + barHeight);
			canvas.drawRoundRect(cap, capSize, barHeight / 2, capPaint);

			lastX = x;
		}

		// The closing cap covers the last 2 * capSize at the right end, again looked up at segment
		// index segmentCount.
		final Paint emptyPaint = getPaint(bar, segmentCount, false, 0, top, 0, top + barHeight);
		final RectF empty = new RectF(barRight - 2 * capSize, top, barRight, top + barHeight);
		canvas.drawRoundRect(empty, capSize, barHeight / 2, emptyPaint);
	}

	private void drawVerticalBar(Canvas canvas, int bar, int x, int space) {
		// e.g. a 100 px slot gives a bar 55 wide with capSize 13; x is the bar's centre.
		int barWidth = space * 55 / 100;
		int widthOffset = barWidth / 2;
		int left = x - widthOffset;

		int segmentCount = model.getBarSegmentCount(bar);

		Paint labelPaint = visuals.getLabelPaint(bar);

		FontMetrics metrics = labelPaint.getFontMetrics();

		int height = getHeight();

		// ascent is negative, so the bar stops one text line plus 2 px above the view bottom,
		// leaving room for the title, e.g. height 500, ascent -20 and descent 5 give bottom 473
		// and top 59.
		int bottom = height + (int) metrics.ascent - (int) metrics.descent - 2;
		int top = bottom / 8;

		final int capSize = barWidth / 4;

		final RectF rect = new RectF(left, top, left + barWidth, bottom);
		final Paint barPaint = getEmptyPaint(true, left, top, left + barWidth, top);
		canvas.drawRoundRect(rect, barWidth / 2, capSize, barPaint);

		// y grows downward, so filling starts at paintTop near the bottom and rises towards
		// paintBottom, e.g. 473 - 13 = 460 and 59 + 13 = 72, which makes fullHeight 388.
		int paintTop = bottom - capSize;
		int paintBottom = top + capSize;

		int fullHeight = paintTop - paintBottom;

		final float maxValue = model.getMaxValue();

		int lastY = paintTop;
		int right = left + barWidth;

		float sum = 0;

		for (int segment = 0; segment < segmentCount; segment++) {
			final float delta = model.getBarSegmentValue(bar, segment);
			sum += delta;

			// e.g. a sum of 50 against a max of 100 gives y = 460 - 194 = 266.
			int y = paintTop - (int) (fullHeight * sum / maxValue);

			Paint anchorPaint = getPaint(bar, segment, true, left, top, right, top);
			final RectF body = new RectF(left, y - capSize, right, lastY + capSize);
			// The first segment is always drawn; later zero-value segments are drawn only when
			// showEmptySegments is set.
			if (segment == 0 || delta != 0 || showEmptySegments)
				canvas.drawRoundRect(body, barWidth / 2, capSize, anchorPaint);

			Paint capPaint = getPaint(bar, segment, false, left, top, right, top);
			final RectF cap = new RectF(left, y - capSize, right, y + capSize);
			if (segment == 0 || delta != 0 || showEmptySegments)
				canvas.drawRoundRect(cap, barWidth / 2, capSize, capPaint);

			String valueLabel = model.getBarSegmentValueLabel(bar, segment);
			Paint valuePaint = visuals.getSegmentValuePaint(bar, segment);
			// Labels are placed even for segments whose shapes were skipped; a null label draws
			// nothing.
			paintValueLabel(canvas, valueLabel, x, space, barWidth, y, lastY, valuePaint);

			// The last segment also gets the bar's total label, placed from that segment's own y
			// and lastY.
			if (segment == segmentCount - 1) {
				valueLabel = model.getBarValueLabel(bar);
				valuePaint = visuals.getValuePaint(bar);
				paintValueLabel(canvas, valueLabel, x, space, barWidth, y, lastY, valuePaint);
			}

			lastY = y;
		}

		// The closing cap covers the top 2 * capSize of the bar, above all segments.
		final Paint emptyPaint = getEmptyPaint(false, left, top, right, top);
		final RectF empty = new RectF(left, top, right, top + 2 * capSize);
		canvas.drawRoundRect(empty, barWidth / 2, capSize, emptyPaint);

		String title = model.getBarTitle(bar);
		labelPaint.setTextAlign(Align.CENTER);
		// The title is centred on x, with its baseline descent + 2 above the view bottom, inside
		// the band kept free above.
		canvas.drawText(title, x, height - metrics.descent - 2, labelPaint);
	}

	/**
	 * Draws valueLabel unless it is null. The horizontal position depends on the paint's
	 * alignment: CENTER keeps x, LEFT moves x half a slot left, and RIGHT moves it so the
	 * right-aligned text starts 4 dp past the bar's right edge.
	 */
	public void paintValueLabel(Canvas canvas, String valueLabel, int x, int space, int barWidth, int y, int lastY,
			Paint valuePaint) {
		if (valueLabel != null) {
			// Density turns the 4 dp gap used for right-aligned labels into pixels.
			float density = getResources().getDisplayMetrics().density;

			FontMetrics fontMetrics = valuePaint.getFontMetrics();

			// The label is vertically centred on the segment from lastY to y; the max keeps the
			// baseline at least the text's height (-ascent, ascent being negative) plus 2 down.
			float verticalShift = Math.max((y + lastY) / 2 + fontMetrics.descent,
					-fontMetrics.ascent + 2);

			// The text width is only needed by RIGHT, because right-aligned text ends at x.
			float valueWidth = valuePaint.measureText(valueLabel);

			Align align = valuePaint.getTextAlign();
			switch (align) {
			case CENTER:
				break;
			case LEFT:
				x -= space / 2;
				break;
			case RIGHT:
				x = (int) (x + barWidth / 2 + valueWidth + 4 * density);
				break;
			default:
				throw new RuntimeException(String.valueOf(align));
			}
			canvas.drawText(valueLabel, x, verticalShift, valuePaint);
		}
	}

}
