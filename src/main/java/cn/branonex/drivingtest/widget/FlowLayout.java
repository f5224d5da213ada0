/*
 * Places children in lines along a chosen orientation, starting a new line when the next child
 * would overflow the available length or its params ask for one. onMeasure does all the placement:
 * it measures each visible child, tracks the running line length and the offset of the current
 * line, and stores each child's top-left corner in its FlowLayoutParams. onLayout only applies
 * those stored positions, so it relies on measuring having run first. Spacing comes from per-child
 * params when set and otherwise from the layout's attributes, and a debug attribute draws the
 * spacing and line breaks over each child.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;

public class FlowLayout extends ViewGroup {

	/**
	 * Values of the orientation attribute; the code checks only for HORIZONTAL, so any other value
	 * lays out like VERTICAL.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int horizontalSpacing = 0;

	private int verticalSpacing = 0;

	private int orientation = HORIZONTAL;

	private boolean drawDebugLines = false;

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
		return createLayoutParams(p);
	}

	public FlowLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Available sizes exclude padding; in UNSPECIFIED mode the size is never compared, so
		// lines break only where a child's params ask for it.
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingRight() - getPaddingLeft();
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingTop() - getPaddingBottom();

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		// "length" runs along the orientation, "thickness" across it
		int specSize = (orientation == HORIZONTAL) ? widthSpecSize : heightSpecSize;
		int specMode = (orientation == HORIZONTAL) ? widthSpecMode : heightSpecMode;

		// lineLengthWithSpacing is where the next child would start on the current line, and
		// prevLinePosition is the current line's offset from the padding edge across the
		// orientation.
		int lineThicknessWithSpacing = 0;
		int lineThickness = 0;
		int lineLengthWithSpacing = 0;
		int prevLinePosition = 0;

		int controlMaxLength = 0;
		int controlMaxThickness = 0;

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == View.GONE) {
				continue;
			}

			FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

			// Children are measured against the whole parent spec minus padding, not the space
			// left on the line, so a child longer than the remaining space is not shrunk but moved
			// to a new line.
			child.measure(
					getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

			int horizontalSpace = getHorizontalSpacing(lp); // Get the custom horizontal space or the default horizontal space.
			int verticalSpace = getVerticalSpacing(lp); // Get the custom vertical space or the default vertical space.
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			int childLength;
			int childThickness;
			int spacingLength;
			int spacingThickness;
			if (orientation == HORIZONTAL) {
				childLength = childWidth;
				childThickness = childHeight;
				spacingLength = horizontalSpace;
				spacingThickness = verticalSpace;
			} else {
				childLength = childHeight;
				childThickness = childWidth;
				spacingLength = verticalSpace;
				spacingThickness = horizontalSpace;
			}

			// Example, horizontal, spacing 10, available 200, three children 80 wide: lineLength
			// becomes 80, then 90 + 80 = 170, then 180 + 80 = 260, which exceeds 200, so the third
			// child starts a new line with lineLength 80 and lineLengthWithSpacing 90.
			int lineLength = lineLengthWithSpacing + childLength;
			lineLengthWithSpacing = lineLength + spacingLength;

			// A first child longer than the available size also breaks, but since no line
			// thickness has been gathered yet, it stays at offset 0.
			boolean newLine = lp.newLine
					|| (specMode != MeasureSpec.UNSPECIFIED && lineLength > specSize);
			if (newLine) {
				// need new line
				// The finished line's thickness plus spacing, read before it is reset below; 0
				// when no line has been started yet.
				prevLinePosition += lineThicknessWithSpacingBefore(lineThicknessWithSpacing, childThickness, spacingThickness);
				lineThickness = childThickness;
				lineThicknessWithSpacing = childThickness + spacingThickness;
				lineLengthWithSpacing = spacingLength + childLength;
				lineLength = childLength;
			}

			// The max keeps each line as thick as its thickest child plus spacing; children in a
			// line all share the line's start edge, because their cross position comes only from
			// prevLinePosition.
			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, spacingThickness + childThickness);
			lineThickness = Math.max(lineThickness, childThickness);

			// reset the child's location
			int x;
			int y;
			if (orientation == HORIZONTAL) {
				// lineLength already includes this child, so subtracting its length gives its
				// start; the second child in the example above starts at paddingLeft + 170 - 80 =
				// paddingLeft + 90.
				x = getPaddingLeft() + lineLength - childLength;
				y = getPaddingTop() + prevLinePosition;
			} else {
				x = getPaddingLeft() + prevLinePosition;
				y = getPaddingTop() + lineLength - childHeight;
			}
			lp.setPosition(x, y);

			controlMaxLength = Math.max(controlMaxLength, lineLength);
			// Assigned rather than maxed because the latest child is always on the furthest line,
			// so after the loop this is the total thickness of all lines.
			controlMaxThickness = prevLinePosition + lineThickness;
		}

		int totalLength;
		int totalThickness;
		if (orientation == HORIZONTAL) {
			totalLength = getPaddingLeft() + getPaddingRight() + controlMaxLength;
			totalThickness = controlMaxThickness + (getPaddingBottom() + getPaddingTop());
		} else {
			totalLength = getPaddingBottom() + getPaddingTop() + controlMaxLength;
			totalThickness = controlMaxThickness + (getPaddingLeft() + getPaddingRight());
		}
		
		// resolveSize keeps the wanted size under an AT_MOST limit, takes an EXACTLY size as
		// given, and uses the wanted size when UNSPECIFIED.
		if (orientation == HORIZONTAL) {
			setMeasuredDimension(
					resolveSize(totalLength, widthMeasureSpec), 
					resolveSize(totalThickness, heightMeasureSpec));
		} else {
			setMeasuredDimension(
					resolveSize(totalThickness, widthMeasureSpec), 
					resolveSize(totalLength, heightMeasureSpec));
		}
	}

	/**
	 * A per-child value wins even when it is 0, because only the -1 marker counts as unset.
	 */
	private int getVerticalSpacing(FlowLayoutParams lp) {
		return lp.hasVerticalSpace() ? lp.verticalSpace : verticalSpacing;
	}

	/**
	 * How far a new line starts below the one before it: the thickness with spacing that the
	 * caller passes in.
	 */
	private int lineThicknessWithSpacingBefore(int lineThicknessWithSpacing, int childThickness, int spacingThickness) {
		return lineThicknessWithSpacing;
	}

	private int getHorizontalSpacing(FlowLayoutParams lp) {
		return lp.hasHorizontalSpace() ? lp.horizontalSpace : horizontalSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The stored positions already include padding, so the l and t arguments are not added.
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

			child.layout(
					lp.x, 
					lp.y, 
					lp.x + child.getMeasuredWidth(), 
					lp.y + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The debug marks are drawn after the child so they appear on top of it.
		boolean more = super.drawChild(canvas, child, drawingTime);
		
		drawDebugLines(canvas, child);
		
		return more;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Returning false for other params makes ViewGroup pass them through
		// generateLayoutParams(LayoutParams), which keeps only width and height.
		return p instanceof FlowLayoutParams;
	}

	protected FlowLayoutParams createDefaultLayoutParams() {
		return new FlowLayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	protected FlowLayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
		return new FlowLayoutParams(p);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Attributes are read by index within the styleable array: 0 horizontal spacing, 1
		// vertical spacing, 2 orientation, 3 debug flag; changing the order of the styleable
		// declaration changes which value is read. Recycling in finally releases the array even if
		// a read throws.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayoutKjz);

		try {
			horizontalSpacing = a.getDimensionPixelSize(0, 0);
			verticalSpacing = a.getDimensionPixelSize(1, 0);
			orientation = a.getInteger(2, HORIZONTAL);
			drawDebugLines = a.getBoolean(3, false);
		} finally {
			a.recycle();
		}
	}
	
	
	private void drawDebugLines(Canvas canvas, View child) {
		if (drawDebugLines) {
			// New paints are made on each child draw, but only while the debug flag is on.
			final Paint yellowPaint = createPaint(Color.YELLOW);
			final Paint greenPaint = createPaint(Color.GREEN);
			final Paint redPaint = createPaint(Color.RED);
			
			FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
			
			// draw horizontal space
			if (lp.horizontalSpace > 0) {
				// Per-child spacing is drawn in yellow and the layout default in green; the line
				// runs right from the child's edge, and the two short strokes form an arrowhead at
				// its end.
				float startX = child.getRight();
				float startY = child.getTop() + child.getHeight() / 2.0F;
				float endX = startX + lp.horizontalSpace;
				float endY = startY;
				canvas.drawLine(startX, startY, endX, endY, yellowPaint);
				canvas.drawLine(endX - 4.0F, endY - 4.0F, endX, endY, yellowPaint);
				canvas.drawLine(endX - 4.0F, endY + 4.0F, endX, endY, yellowPaint);
			} else if (horizontalSpacing > 0) {
				float startX = child.getRight();
				float startY = child.getTop() + child.getHeight() / 2.0F;
				float endX = startX + horizontalSpacing;
				float endY = startY;
				canvas.drawLine(startX, startY, endX, endY, greenPaint);
				canvas.drawLine(endX - 4.0F, endY - 4.0F, endX, endY, greenPaint);
				canvas.drawLine(endX - 4.0F, endY + 4.0F, endX, endY, greenPaint);
			}
			
			// draw vertical space
			if (lp.verticalSpace > 0) {
				// Same scheme downward from the child's bottom edge, with the arrowhead strokes
				// mirrored left and right.
				float startX = child.getLeft() + child.getWidth() / 2.0F;
				float startY = child.getBottom();
				float endX = startX;
				float endY = startY + lp.verticalSpace;
				
				canvas.drawLine(startX, startY, endX, endY, yellowPaint);
				canvas.drawLine(endX - 4.0F, endY - 4.0F, endX, endY, yellowPaint);
				canvas.drawLine(endX + 4.0F, endY - 4.0F, endX, endY, yellowPaint);
			} else if (verticalSpacing > 0) {
				float startX = child.getLeft() + child.getWidth() / 2.0F;
				float startY = child.getBottom();
				float endX = startX;
				float endY = startY + verticalSpacing;
				
				canvas.drawLine(startX, startY, endX, endY, greenPaint);
				canvas.drawLine(endX - 4.0F, endY - 4.0F, endX, endY, greenPaint);
				canvas.drawLine(endX + 4.0F, endY - 4.0F, endX, endY, greenPaint);
			}
			
			// draw new line
			if (lp.newLine) {
				// A short red tick across the child's start edge marks a child whose params force
				// a new line.
				if (orientation == HORIZONTAL) {
					float startX = child.getLeft();
					float startY = child.getTop() + child.getHeight() / 2.0F;
					canvas.drawLine(startX, startY - 6.0F, startX, startY + 6.0F, redPaint);
				} else {
					float startX = child.getLeft() + child.getWidth() / 2.0F;
					float startY = child.getTop();
					canvas.drawLine(startX - 6.0F, startY, startX + 6.0F, startY, redPaint);
				}
			}
		}
	}
	
	private Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(2.0F);
		return paint;
	}
	
	
	/**
	 * Holds per-child spacing overrides, a forced line break, and the position that onMeasure
	 * writes and onLayout reads. The -1 marker means unset, so a spacing of 0 given in XML still
	 * overrides the layout default.
	 */
	public static class FlowLayoutParams extends ViewGroup.LayoutParams {
		private static int UNSPECIFIED = -1;

		private int horizontalSpace = UNSPECIFIED;

		private int verticalSpace = UNSPECIFIED;

		private boolean newLine = false;
		
		private int x;
		private int y;

		public FlowLayoutParams(int width, int height) {
			super(width, height);
		}

		public FlowLayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			readAttributes(context, attrs);
		}

		/**
		 * Copying from plain params keeps only width and height; spacing stays unset and newLine
		 * false.
		 */
		public FlowLayoutParams(LayoutParams p) {
			super(p);
		}

		public boolean hasHorizontalSpace() {
			return horizontalSpace != UNSPECIFIED;
		}

		public boolean hasVerticalSpace() {
			return verticalSpace != UNSPECIFIED;
		}
		
		public void setPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}

		private void readAttributes(Context context, AttributeSet attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.FlowLayout_LayoutParams_Kjz);

			try {
				// Index 0 is the new-line flag and 1 and 2 the spacings; a spacing attribute that
				// is absent returns the -1 marker as its default.
				horizontalSpace = a.getDimensionPixelSize(1, UNSPECIFIED);
				verticalSpace = a.getDimensionPixelSize(2, UNSPECIFIED);
				newLine = a.getBoolean(0, false);
			} finally {
				a.recycle();
			}
		}
	}
	
}
