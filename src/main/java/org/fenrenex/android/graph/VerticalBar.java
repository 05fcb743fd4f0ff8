/*
 * Draws one stacked vertical bar from a BarGraphModel inside a rectangle given by the caller. It
 * uses the same geometry as BarGraph's vertical mode, but centres the bar in the rectangle and
 * applies one alpha to every gradient paint. draw works out the bar column and a title band, then
 * paints the background, the segments with their labels, the closing cap and finally the title.
 * The model, visuals and bar index are fixed at construction; alpha is read on each draw.
 */
package org.fenrenex.android.graph;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;

public class VerticalBar {
	private final Resources res;
	
	private final BarGraphModel model;

	private final BarGraphVisuals visuals;
	
	private final int bar;

	private int alpha;

	/**
	 * While false, segments after the first whose value is zero have their body and cap skipped.
	 */
	private boolean showEmptySegments;

	public VerticalBar(final Resources res, final BarGraphModel model, final BarGraphVisuals visuals, final int bar){
		this.res = res;
		this.model = model;
		this.visuals = visuals;
		this.bar = bar;
		// 255 is the top of Paint's 0–255 alpha range, so bars start fully opaque.
		this.alpha = 255;
	}

	/**
	 * Applies only to the gradient paints built here; label and title paints from the visuals are
	 * used unchanged.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void draw(Canvas canvas, int left, int top, int right, int bottom) {
		// The bar is centred in the rectangle and takes 55% of its width, e.g. left 100 and right
		// 200 give x 150, barWidth 55, barLeft 123 and capSize 13.
		int x = (right + left) / 2;
		int space = right - left;
		int barWidth = space * 55 / 100;
		int widthOffset = barWidth / 2;
		int barLeft = x - widthOffset;

		int segmentCount = model.getBarSegmentCount(bar);

		Paint labelPaint = visuals.getLabelPaint(bar);

		FontMetrics metrics = labelPaint.getFontMetrics();

		// ascent is negative, so the bar stops one text line plus 2 px above bottom, leaving the
		// band for the title.
		int barBottom = bottom + (int) metrics.ascent - (int) metrics.descent - 2;
		// The top eighth of the rectangle is kept free, as BarGraph does for its view.
		top = top + (barBottom - top) / 8;

		final int capSize = barWidth / 4;

		final RectF rect = new RectF(barLeft, top, barLeft + barWidth, barBottom);
		final Paint barPaint = getEmptyPaint(true, barLeft, top, barLeft + barWidth, top);
		canvas.drawRoundRect(rect, barWidth / 2, capSize, barPaint);

		// y grows downward, so filling starts at paintTop near barBottom and rises by at most
		// fullHeight towards paintBottom.
		int paintTop = barBottom - capSize;
		int paintBottom = top + capSize;

		int fullHeight = paintTop - paintBottom;

		final float maxValue = model.getMaxValue();

		int lastY = paintTop;
		int barRight = barLeft + barWidth;

		float sum = 0;

		for (int segment = 0; segment < segmentCount; segment++) {
			final float delta = model.getBarSegmentValue(bar, segment);
			sum += delta;

			// The running sum is scaled against the maximum, e.g. fullHeight 388, a sum of 50 and
			// a max of 100 give y = paintTop - 194.
			int y = paintTop - (int) (fullHeight * sum / maxValue);

			Paint anchorPaint = getPaint(bar, segment, true, barLeft, top, barRight, top);
			final RectF body = new RectF(barLeft, y - capSize, barRight, lastY + capSize);
			// The first segment is always drawn; zero-value segments after it are drawn only when
			// showEmptySegments is set.
			if (segment == 0 || delta != 0 || showEmptySegments)
				canvas.drawRoundRect(body, barWidth / 2, capSize, anchorPaint);

			Paint capPaint = getPaint(bar, segment, false, barLeft, top, barRight, top);
			final RectF cap = new RectF(barLeft, y - capSize, barRight, y + capSize);
			if (segment == 0 || delta != 0 || showEmptySegments)
				canvas.drawRoundRect(cap, barWidth / 2, capSize, capPaint);

			String valueLabel = model.getBarSegmentValueLabel(bar, segment);
			Paint valuePaint = visuals.getSegmentValuePaint(bar, segment);
			// Labels are positioned from the bar centre x, even for segments whose shapes were
			// skipped.
			paintValueLabel(canvas, valueLabel, x, space, barWidth, y, lastY, valuePaint);

			// The last segment also carries the bar's total label at its position.
			if (segment == segmentCount - 1) {
				valueLabel = model.getBarValueLabel(bar);
				valuePaint = visuals.getValuePaint(bar);
				paintValueLabel(canvas, valueLabel, x, space, barWidth, y, lastY, valuePaint);
			}

			lastY = y;
		}

		// The closing cap covers the top 2 * capSize of the bar column.
		final Paint emptyPaint = getEmptyPaint(false, barLeft, top, barRight, top);
		final RectF empty = new RectF(barLeft, top, barRight, top + 2 * capSize);
		canvas.drawRoundRect(empty, barWidth / 2, capSize, emptyPaint);

		String title = model.getBarTitle(bar);
		labelPaint.setTextAlign(Align.CENTER);
		// The title baseline sits descent + 2 above the rectangle's bottom, inside the band left
		// below the bar.
		canvas.drawText(title, x, bottom - metrics.descent - 2, labelPaint);
	}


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

		// Set after the shader so the shared alpha scales the gradient's opacity.
		paint.setAlpha(alpha);
		
		return paint;
	}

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

		paint.setAlpha(alpha);
			
		return paint;
	}


	/**
	 * Draws valueLabel unless it is null, placing it by the paint's alignment as BarGraph does:
	 * CENTER keeps x, LEFT moves half the rectangle width left, and RIGHT starts the text 4 dp
	 * past the bar's edge.
	 */
	public void paintValueLabel(Canvas canvas, String valueLabel, int x, int space, int barWidth, int y, int lastY,
			Paint valuePaint) {
		if (valueLabel != null) {
			float density = res.getDisplayMetrics().density;

			FontMetrics fontMetrics = valuePaint.getFontMetrics();

			// The midpoint of lastY and y uses integer division before descent is added, e.g. y
			// 266 and lastY 460 give 363 + descent. The lower bound -ascent + 2 is measured from
			// the canvas origin, not from the rectangle's top.
			float verticalShift = Math.max((y + lastY) / 2 + fontMetrics.descent, -fontMetrics.ascent + 2);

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
