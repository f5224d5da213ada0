/*
 * Positions the panel from one slideOffset value shared by layout and dragging. topFor turns an
 * offset from 0 to 1 into the panel's top, onLayout places the panel there, and the drag callback
 * turns a dragged top back into slideOffset. A ViewDragHelper handles drags and animated moves,
 * and computeScroll advances each animation frame by frame. setState records the state and tells
 * the listener, but DRAGGING is marked separately without a callback. The panel is always child
 * index 1, and the panel methods return early when there are fewer than two children.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;

/**
 * Layout with a panel that slides up from the bottom: the first child is the main content, the
 * second the panel. Collapsed, only panelHeight of the panel shows; expanded, the whole panel
 * does. The panel can be dragged or set with setPanelState; a PanelSlideListener follows it.
 * With overlayContent the main content takes the whole height under the panel (its owner pads it).
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);

        void onPanelShadowClick(View view);
    }

    private final ViewDragHelper dragHelper;
    private PanelSlideListener listener;
    private PanelState state = PanelState.COLLAPSED;
    private int panelHeight;
    private final boolean overlayContent;
    /** 0 collapsed .. 1 expanded */
    private float slideOffset = 0f;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default collapsed peek is 68 dp; setPanelHeight overrides it.
        panelHeight = (int) (68 * getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        overlayContent = a.getBoolean(R.styleable.SlidingUpPanelLayout_overlayContent, false);
        a.recycle();
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // DRAGGING cannot be requested here; only a drag sets it.
        if (newState == PanelState.DRAGGING || getChildCount() < 2) {
            return;
        }
        View panel = getChildAt(1);
        if (newState == PanelState.HIDDEN) {
            panel.setVisibility(GONE);
        } else if (panel.getVisibility() != VISIBLE) {
            panel.setVisibility(VISIBLE);
        }
        // Only EXPANDED targets offset 1. COLLAPSED, ANCHORED and HIDDEN all move to the collapsed
        // position.
        float target = newState == PanelState.EXPANDED ? 1f : 0f;
        // The panel animates only once laid out and when the helper reports that a move is needed.
        // Otherwise it jumps by storing the offset and requesting a layout. Either way the state
        // is set at once, not when the animation ends.
        if (getHeight() > 0 && dragHelper.smoothSlideViewTo(panel, panel.getLeft(), topFor(target))) {
            postInvalidateOnAnimation();
        } else {
            slideOffset = target;
            requestLayout();
        }
        setState(newState);
    }

    private int slideRange() {
        // This is how far the panel can travel: a 400 px panel with a 136 px peek has a 264 px
        // range. A panel no taller than the peek cannot move.
        return getChildCount() < 2 ? 0 : Math.max(0, getChildAt(1).getMeasuredHeight() - panelHeight);
    }

    private int topFor(float offset) {
        // With height 1000 and no bottom padding, topFor(0) = 864 shows only the 136 px peek, and
        // topFor(1) = 600 shows all 400 px.
        return getHeight() - getPaddingBottom() - panelHeight - (int) (offset * slideRange());
    }

    private void setState(PanelState newState) {
        // Repeats are ignored so each callback fires once per change. DRAGGING has no callback.
        if (state == newState) {
            return;
        }
        state = newState;
        if (listener == null || getChildCount() < 2) {
            return;
        }
        View panel = getChildAt(1);
        switch (newState) {
            case EXPANDED:
                listener.onPanelExpanded(panel);
                break;
            case COLLAPSED:
                listener.onPanelCollapsed(panel);
                break;
            case ANCHORED:
                listener.onPanelAnchored(panel);
                break;
            case HIDDEN:
                listener.onPanelHidden(panel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Without overlay the content stops above the peek. With overlay it gets the full
            // inner height and the panel is drawn over it.
            int childHeight = i == 0 && !overlayContent ? innerHeight - panelHeight : innerHeight;
            int lpHeight = child.getLayoutParams().height;
            // An explicit height is capped at the space available, and a wrap-content panel may be
            // shorter than that space. Match-parent and the other cases fill the space exactly.
            int heightSpec = lpHeight >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(lpHeight, childHeight), MeasureSpec.EXACTLY)
                    : lpHeight == LayoutParams.WRAP_CONTENT && i > 0 ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child after the first is placed at the panel position, so a relayout keeps the
            // panel where slideOffset says.
            int top = i == 0 ? getPaddingTop() : topFor(slideOffset);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 展开时点在面板外（阴影处）由 onTouchEvent 处理
        if (state == PanelState.EXPANDED && ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isUnderPanel(ev)) {
            // Claiming the gesture on down sends the rest of it to onTouchEvent, which treats it
            // as a touch on the shadow.
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While expanded, a touch outside the panel is consumed. Only its up event reports a
        // shadow click, so the listener gets one call per tap.
        if (state == PanelState.EXPANDED && !isUnderPanel(ev)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                listener.onPanelShadowClick(this);
            }
            return true;
        }
        dragHelper.processTouchEvent(ev);
        // In other states, touches outside the panel return false, which leaves them to the views
        // below.
        return isUnderPanel(ev);
    }

    private boolean isUnderPanel(MotionEvent ev) {
        return getChildCount() > 1 && dragHelper.isViewUnder(getChildAt(1), (int) ev.getX(), (int) ev.getY());
    }

    @Override
    public void computeScroll() {
        // This keeps a settle animation running until the helper reports it has finished.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be dragged, never the content.
            return indexOfChild(child) == 1;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The top stays between the expanded and collapsed positions, so the panel can't sink
            // below its peek or rise above its full height.
            return Math.max(topFor(1f), Math.min(topFor(0f), top));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = slideRange();
            // The top is turned back into an offset: with the numbers above, top 732 gives
            // (864-732)/264 = 0.5.
            slideOffset = range == 0 ? 0f : (float) (topFor(0f) - top) / range;
            if (listener != null) {
                listener.onPanelSlide(changedView, slideOffset);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling expands and a downward fling collapses. With no vertical speed the
            // panel expands only when more than half open.
            float target = yvel < 0 || (yvel == 0 && slideOffset > 0.5f) ? 1f : 0f;
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(target));
            // The state changes when the settle starts, before the panel arrives.
            setState(target == 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                // DRAGGING is set directly rather than through setState, so the listener is not
                // told. The settle that follows then reports its state, even if it matches the
                // state before the drag.
                state = PanelState.DRAGGING;
            }
        }
    }
}
