/*
 * Draws a horizontal slider with a fixed number of evenly spaced stops, a bar filled up to a
 * draggable thumb, and an optional label under the thumb. updatePositions turns the padded width
 * into the X centre of each stop and puts the thumb on currentIndex. It runs at construction, on
 * the first pre-draw and on every size change. onTouchEvent moves the thumb freely while a finger
 * is down, then snapToNearest settles it on the closest stop and tells the OnSlideListener if the
 * index changed. onDraw paints from the shared positions and thumbX fields, and the saved instance
 * state holds only the index.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.branonex.drivingtest.R;

public class RangeSliderView extends View {

    private static final int DEFAULT_RANGE_COUNT = 5;
    /**
     * The bar, dot and thumb defaults go straight to getDimensionPixelSize, which returns a
     * default unchanged, so they are raw pixels; only DEFAULT_HEIGHT is converted from dp, in
     * measureHeight.
     */
    private static final int DEFAULT_BAR_HEIGHT = 5;
    private static final int DEFAULT_DOT_RADIUS = 10;
    private static final int DEFAULT_THUMB_RADIUS = 10;
    private static final int DEFAULT_TEXT_OFFSET = 5;

    private static final int DEFAULT_HEIGHT = 50;

    private static final String TAG = RangeSliderView.class.getSimpleName();

    private static final int DEFAULT_FILLED_COLOR = Color.parseColor("#FFA500");
    private static final int DEFAULT_EMPTY_COLOR = Color.parseColor("#C3C3C3");

    private boolean touched = false;

    private int filledColor = DEFAULT_FILLED_COLOR;
    private int emptyColor = DEFAULT_EMPTY_COLOR;
    private int rangeCount = DEFAULT_RANGE_COUNT;

    /**
     * Read only by setRadius, where a positive value turns on the text gradient.
     */
    private float radius = 0;

    /**
     * X centre of each stop, in ascending order, one entry per range; every entry equals the left
     * padding until the view has a width.
     */
    private float[] positions;

    /**
     * thumbX/thumbY follow the finger during a drag, while snappedX/snappedY hold the resting
     * point on the current stop, which hit-testing and ACTION_CANCEL go back to.
     */
    private float thumbX, thumbY, snappedX, snappedY;

    /**
     * Selected stop, 0 to rangeCount - 1; updatePositions places the thumb from it.
     */
    private int currentIndex;

    /**
     * Set to the touch-down point and then to each snapped point; setRadius centres its gradient
     * here.
     */
    private float touchDownX, touchDownY;

    //  attrs
    private int layoutHeight;
    /**
     * Bar thickness in pixels; drawBar halves it with a shift, so an odd value loses one pixel.
     */
    private int barHeight;

    protected float dotRadius;
    protected float thumbRadius;

    protected Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Drawable thumbDrawable;

    /**
     * Label drawn below the thumb; null or empty hides it.
     */
    String text;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw hides the label meanwhile.
     */
    private boolean dragging;

    private OnSlideListener onSlideListener;

    /**
     * Called from snapToNearest only when a release lands on a different stop; setInitialIndex and
     * state restore do not call it.
     */
    public interface OnSlideListener {
        public void onIndexSelected(int index);
    }

    public RangeSliderView(Context context) {
        this(context, null);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Without attrs, barHeight, dotRadius, thumbRadius and layoutHeight stay 0 and text stays
     * null.
     */
    public RangeSliderView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setTextAlign(Paint.Align.CENTER);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSliderView);
            // A second lookup reads android:layout_height so measureHeight can tell a fixed size
            // from wrap_content or match_parent.
            TypedArray taLayout = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_height });
            try {
                layoutHeight = taLayout.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These are raw positions in R.styleable.RangeSliderView; each must match the
                // index of the intended attribute in that array.
                rangeCount = ta.getInt(0, DEFAULT_RANGE_COUNT);
                filledColor = ta.getColor(1, DEFAULT_FILLED_COLOR);
                emptyColor = ta.getColor(2, DEFAULT_EMPTY_COLOR);
                barHeight = ta.getDimensionPixelSize(6, DEFAULT_BAR_HEIGHT);

                dotRadius = ta.getDimensionPixelSize(7, DEFAULT_DOT_RADIUS);
                thumbRadius = ta.getDimensionPixelSize(8, DEFAULT_THUMB_RADIUS);
                thumbDrawable = ta.getDrawable(4);
                textPaint.setColor(ta.getColor(3, Color.GRAY));
                textPaint.setTextSize(ta.getDimensionPixelSize(5, 30));
                text = ta.getString(9);
            } finally {
                // The finally block recycles both arrays even if a read throws.
                ta.recycle();
                taLayout.recycle();
            }
        }

        // setRangeCount throws if the attribute count is below 2; the view has no size yet, so the
        // stops it computes are placeholders until onPreDraw or onSizeChanged.
        positions = new float[rangeCount];
        setRangeCount(rangeCount);

        // One-shot listener: it removes itself on the first pre-draw. Later size changes
        // recompute the stops in onSizeChanged.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                updatePositions();
                return true;
            }
        });

        currentIndex = 0;
    }

    public int getRangeCount() {
        return rangeCount;
    }

    /**
     * currentIndex is left as is; if it is not below the new count, no stop matches in
     * updatePositions and the thumb keeps its old X.
     */
    public void setRangeCount(int rangeCount) {
        if (rangeCount < 2) {
            throw new IllegalArgumentException("rangeCount must be >= 2");
        }
        this.rangeCount = rangeCount;
        positions = new float[rangeCount];
        updatePositions();
    }

    /**
     * A positive radius puts a radial gradient on the text paint, centred on the last touch-down
     * or snap point and reaching three times the radius; zero or less keeps any shader set before.
     */
    public void setRadius(float radius) {
        this.radius = radius;

        if (this.radius > 0) {
            RadialGradient shader = new RadialGradient(
                    touchDownX,
                    touchDownY,
                    this.radius * 3,
                    0,
                    Color.BLACK,
                    Shader.TileMode.MIRROR
            );
            textPaint.setShader(shader);
        }
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    private void updatePositions() {
        int barWidth = getWidthWithPadding();
        int barHeight = getHeightWithPadding();
        // Integer spacing: a 503 px padded width with 5 stops gives 100, so stops sit at left
        // padding + 50, 150, 250, 350, 450, and the 3 spare pixels fall on the right.
        int dotSpacing = barWidth / rangeCount;

        int cy = getPaddingTop() + barHeight / 2;

        // Every drawing step uses this same vertical centre of the padded area.
        thumbY = snappedY = cy;

        int cx = getPaddingLeft() + dotSpacing / 2;

        for (int i = 0; i < rangeCount; i++) {

            positions[i] = cx;

            // Only the stop at currentIndex moves the thumb, so a resize keeps the selection and
            // resets any drag under way.
            if (i == currentIndex) {
                thumbX = snappedX = cx;
            }

            cx += dotSpacing;
        }
    }

    /**
     * Valid indices are 0 to rangeCount - 1; the listener is not told. If called before layout,
     * the next updatePositions still puts the thumb on this index.
     */
    public void setInitialIndex(int initialIndex) {
        if (initialIndex < 0 || initialIndex >= rangeCount) {
            throw new IllegalArgumentException("Attempted to set index=" + initialIndex + " out of range [0," + rangeCount + "]");
        }
        currentIndex = initialIndex;
        thumbX = snappedX = positions[currentIndex];
        invalidate();
    }

    public int getFilledColor() {
        return filledColor;
    }

    public void setFilledColor(int filledColor) {
        this.filledColor = filledColor;
        invalidate();
    }

    public int getEmptyColor() {
        return emptyColor;
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The one-shot pre-draw listener covers only the first frame; this keeps the stops right
        // after later resizes.
        updatePositions();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * For wrap_content at density 2, desired is 100 + vertical padding + 10, and an AT_MOST of 80
     * cuts it to 80; match_parent reuses the last measured height, 0 on the first pass; with no
     * attrs layoutHeight is 0, giving padding + 10.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // decide on the height
            int desired = (layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? dp2px(getContext(), DEFAULT_HEIGHT) : (layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT ? this.getMeasuredHeight() : layoutHeight))
                    + this.getPaddingTop() + this.getPaddingBottom() + 10;
            result = desired;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(desired, specSize);
            }
        }
        return result;
    }

    /**
     * Outside EXACTLY, desired adds padding, 10 px and the thumb diameter to the spec size, so
     * AT_MOST always ends at the full spec size; under UNSPECIFIED the spec size is added as
     * given.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // decide on the width
            int desired = this.getPaddingLeft() + specSize + this.getPaddingRight() + 10 + (int) (2 * thumbRadius);
            result = desired;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(desired, specSize);
            }
        }
        return result;
    }

    /**
     * Linear scan for the stop nearest the thumb: with stops at 50, 150 and 250, a release at 190
     * snaps to index 1.
     */
    private void snapToNearest() {
        float minDist = Float.MAX_VALUE;
        int snappedTo = 0;

        for (int i = 0; i < rangeCount; i++) {
            float d = Math.abs(thumbX - positions[i]);
            // Strict comparison: on a tie, such as 200 between 150 and 250, the lower index wins.
            if (d < minDist) {
                minDist = d;
                snappedTo = i;
            }
        }

        // The listener runs before currentIndex and the thumb fields change.
        if (snappedTo != currentIndex && onSlideListener != null) {
            onSlideListener.onIndexSelected(snappedTo);
        }

        currentIndex = snappedTo;
        thumbX = positions[currentIndex];
        snappedX = thumbX;

        // The snap point becomes the centre used by setRadius.
        touchDownX = thumbX;
        touchDownY = thumbY;

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The local y takes the horizontal coordinate and x the vertical one, so y is what gets
        // compared with and stored into the X fields below.
        float x = event.getY();
        float y = event.getX();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test uses the resting thumb; its result is stored, but dragging starts
                // on any touch.
                touched = isInsideThumb(y, x);

                touchDownX = y;
                touchDownY = x;

                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:

                // Moves past the first or last stop are ignored, so the thumb stays at its last
                // in-range X rather than pinning to the end.
                if (y < positions[0] || y > positions[rangeCount - 1]) {
                    break;
                }

                thumbX = y;
                thumbY = x;
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                touched = false;
                // A cancelled gesture returns the thumb to its current stop.
                thumbX = snappedX;
                thumbY = snappedY;
                dragging = false;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:

                touched = false;

                // The release point is taken even if it lies outside the bar; snapToNearest then
                // picks the end stop nearest to it.
                thumbX = y;
                thumbY = x;

                snapToNearest();

                dragging = false;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here, whether or not the DOWN
        // hit the thumb.
        return true;
    }

    /**
     * Box test around the snapped point, not the dragged one: the drawable's intrinsic box if
     * there is one, otherwise a square of side 2 * thumbRadius. Halves are integer, so a 25 px
     * wide drawable has a 12 px half-width.
     */
    private boolean isInsideThumb(float x, float y) {
        boolean sufficientX, sufficientY;
        if (thumbDrawable != null) {
            sufficientX = snappedX - thumbDrawable.getIntrinsicWidth() / 2 <= x && x <= snappedX + thumbDrawable.getIntrinsicWidth() / 2;
            sufficientY = snappedY - thumbDrawable.getIntrinsicHeight() / 2 <= y && y <= snappedY + thumbDrawable.getIntrinsicHeight() / 2;
            return sufficientX && sufficientY;
        } else {
            sufficientX = snappedX - thumbRadius <= x && x <= snappedX + thumbRadius;
            sufficientY = snappedY - thumbRadius <= y && y <= snappedY + thumbRadius;
            return sufficientX && sufficientY;
        }
    }


    /**
     * Every stop gets the empty colour; drawFilledDots paints over the filled ones next.
     */
    private void drawEmptyDots(Canvas canvas) {
        barPaint.setColor(emptyColor);

        int barHeight = getHeightWithPadding();
        int cy = getPaddingTop() + (barHeight >> 1);

        for (int i = 0; i < rangeCount; i++) {
            canvas.drawCircle(
                    positions[i],
                    cy,
                    dotRadius,
                    barPaint
            );
        }
    }

    /**
     * Sizes inside the padding; 0 before layout, and negative if padding exceeds the view.
     */
    public int getHeightWithPadding() {
        return this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
    }

    public int getWidthWithPadding() {
        return this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    private void drawFilledDots(Canvas canvas) {
        barPaint.setColor(filledColor);

        int barHeight = getHeightWithPadding();
        int cy = getPaddingTop() + (barHeight >> 1);

        for (int i = 0; i < rangeCount; i++) {
            // Stops at or left of the live thumb X are filled, so during a drag dots fill as the
            // thumb passes them.
            if (positions[i] <= thumbX) {
                canvas.drawCircle(
                        positions[i],
                        cy,
                        dotRadius,
                        barPaint
                );
            }
        }
    }

    private void drawBar(Canvas canvas, int startX, int endX, int color) {
        barPaint.setColor(color);

        int barHeight = getHeightWithPadding();

        // A barHeight of 5 gives halfHeight 2, so the rectangle runs from cy - 2 to cy + 2 and is
        // 4 px tall.
        int halfHeight = this.barHeight >> 1;
        int cy = (barHeight >> 1) + getPaddingTop();
        canvas.drawRect(startX, cy - halfHeight, endX, cy + halfHeight, barPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int barWidth = getWidthWithPadding();
        int barHeight = getHeightWithPadding();

        int dotSpacing = barWidth / rangeCount;

        // Same formula as updatePositions, so leftX equals positions[0] for the current size.
        int leftX = getPaddingLeft() + (dotSpacing >> 1);
        int cy = getPaddingTop() + (barHeight >> 1);

        // Order matters: dots first, then the empty bar, the filled bar and the thumb over them,
        // then the label.
        drawEmptyDots(canvas);

        drawFilledDots(canvas);

        // draw the whole bar
        drawBar(canvas, (int) positions[0], (int) positions[rangeCount - 1], emptyColor);

        // draw the filled bar
        drawBar(canvas, leftX, (int) thumbX, filledColor);

        // draw the thumb
        if (thumbDrawable != null) {
            // Bounds centre the drawable on (thumbX, cy), using integer halves of its intrinsic
            // size.
            thumbDrawable.setBounds((int) thumbX - thumbDrawable.getIntrinsicWidth() / 2, cy - thumbDrawable.getIntrinsicHeight() / 2, (int) thumbX + thumbDrawable.getIntrinsicWidth() / 2, thumbDrawable.getIntrinsicHeight() / 2 + cy);
            thumbDrawable.draw(canvas);

        } else {
            barPaint.setColor(filledColor);
            canvas.drawCircle(
                    thumbX,
                    cy,
                    thumbRadius,
                    barPaint
            );
        }

        if (dragging || TextUtils.isEmpty(text)) {
            return;
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float drawX = thumbX;

        // Half the font height minus its descent puts the text's vertical centre on the thumb's
        // lower edge (half the drawable height, or thumbRadius); drawText then adds a fixed 15 px
        // gap.
        float y = cy + (thumbDrawable != null ? (float)(thumbDrawable.getIntrinsicHeight() / 2) : thumbRadius) +
                ((fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom);

        canvas.drawText(text, drawX, y + 15, textPaint);

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the selected index is saved.
        ss.savedIndex = currentIndex;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Parcels that are not a SavedState go straight to the parent.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // thumbX is not moved here; the thumb follows the restored index the next time
        // updatePositions runs, and the listener is not called.
        currentIndex = ss.savedIndex;
    }


    public void setText(String text) {
        // Null or empty text hides the label.
        this.text = text;
        invalidate();
    }

    static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The int cast truncates: 137.5 at density 2.75 gives 50 one way, and 50 dp gives 137 px
        // in dp2px.
        return (int) (pxValue / scale);
    }

    static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * Parcels the index after the parent's state; the Parcel constructor must read in the order
     * writeToParcel writes.
     */
    static class SavedState extends BaseSavedState {

        int savedIndex;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedIndex);
        }

        /**
         * Android finds this static field by name to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
