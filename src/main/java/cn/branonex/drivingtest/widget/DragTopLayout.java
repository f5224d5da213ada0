/*
 * Frame layout holding a top view and a content view stacked below it; the content can be dragged
 * or animated between a collapsed top (top padding plus collapseOffset) and an expanded top equal
 * to the measured height of the top view. A ViewDragHelper moves the content, and each position
 * change stores currentTop, requests layout, and reports a slide ratio and a state to the
 * listener. onLayout then places the content at currentTop and shifts the top view up by as much
 * as it is covered. When fully collapsed, touch moves are forwarded to the content so it can
 * scroll, until the finger moves downward.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ViewUtils2;

/**
 * Dragging panel layout.
 *
 */
public class DragTopLayout extends FrameLayout {

    // Dragging state
    public enum State {
        /**
         * Each int is the value written by onSaveInstanceState and read back by fromValue, so the
         * two mappings must stay in step.
         */
        COLLAPSED(0), EXPANDED(1), SLIDING(2);

        private int value;

        State(int value) {
            this.value = value;
        }

        static State fromValue(int value) {
            switch (value) {
                case 0:
                    return COLLAPSED;
                case 1:
                    return EXPANDED;
                case 2:
                    return SLIDING;
            }
            // Any unknown stored value falls back to EXPANDED.
            return EXPANDED;
        }

        public int getValue() {
            return value;
        }
    }

    public interface DragListener {

        void onStateChanged(State newState);

        /**
         * call when dragging or collapsing or expanding
         *
         * @param positionRatio ratio of the content top between the collapsed and the expanded offset
         */
        void onSlide(float positionRatio);

        /**
         * called once when the slide ratio passes the trigger ratio
         */
        void onDragPastThreshold();
    }

    private ViewDragHelper dragHelper;

    /**
     * Resolved in onFinishInflate, either by the ids below or as children 0 and 1; most other
     * methods dereference both without checks.
     */
    private View topView, contentView;
    /**
     * Set to the layout height on every layout pass and returned to ViewDragHelper as the vertical
     * drag range.
     */
    private int dragRange;
    /**
     * Top edge of the content view in this layout's coordinates; drag callbacks and slideTo write
     * it, and onLayout applies it to both children.
     */
    private int currentTop;
    private boolean dragEnabled = true;
    /**
     * Latch that makes onDragPastThreshold fire once; it stays true until setRefreshing(false) or
     * stopRefreshing.
     */
    private boolean refreshing;
    /**
     * Slide ratio above which onDragPastThreshold fires; at the default 1.5 the ratio must exceed
     * 1, which only happens when the content goes below expandedOffset, that is with reverseDrag.
     */
    private float triggerRatio = 1.5f;
    private boolean reverseDrag = false;
    /**
     * 展开偏移量
     */
    private int expandedOffset;
    private int collapseOffset;
    /**
     * Last ratio computed by notifySlide; exactly 0 means fully collapsed and switches
     * onTouchEvent into forwarding mode.
     */
    private float slideOffset;
    private int topViewId = -1, contentViewId = -1;
    private boolean topDraggable = true;

    /**
     * dispatchedDown marks that the synthetic ACTION_DOWN was sent, touchDownY is where forwarding
     * began, and Float.MAX_VALUE means no forwarding is active.
     */
    private boolean dispatchedDown = false;
    private boolean forwardingTouch = false;
    private float touchDownY = Float.MAX_VALUE;

    /**
     * Replaced in the constructor from the initial-state attribute, which defaults to collapsed.
     */
    private State state = State.EXPANDED;

    private DragListener listener;

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A touch on the top view starts a drag of the content view instead, and returning
            // false keeps the top view itself from being captured.
            if (child == topView && topDraggable) {
                dragHelper.captureChildView(contentView, pointerId);
                return false;
            } else {
                return child == contentView;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            // requestLayout makes onLayout reapply currentTop, so the top view follows the content
            // during the drag.
            currentTop = top;

            requestLayout();
            notifySlide(currentTop);
            updateState();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return dragRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Example with no padding, collapseOffset 100 and expandedOffset 400: a requested top
            // of 50 becomes 100 and 500 becomes 400, while with reverseDrag 500 is kept because
            // only the upper limit applies.
            final int topBound = getPaddingTop() + collapseOffset;
            final int bottomBound = expandedOffset;
            return reverseDrag ? Math.max(top, topBound) : Math.min(bottomBound, Math.max(top, topBound));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Any downward fling, or a release below the expanded top, snaps open; otherwise the
            // content snaps closed, and computeScroll carries the settle to the end.
            final int top = yvel > 0 || currentTop > expandedOffset ? expandedOffset + getPaddingTop()
                    : getPaddingTop() + collapseOffset;
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            postInvalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    };

    public DragTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(AttributeSet attrs) {
        dragHelper = ViewDragHelper.create(this, 1f, dragCallback);

        // indices within R.styleable.DragTopLayout
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DragTopLayout);
        // contentView is still null here, so setCollapseOffset only stores the value and
        // updateContentHeight returns early.
        setCollapseOffset(ta.getDimensionPixelSize(0, collapseOffset));
        reverseDrag = ta.getBoolean(1, reverseDrag);
        contentViewId = ta.getResourceId(4, -1);
        topViewId = ta.getResourceId(3, -1);
        // Attribute index 2 defaults to false, so without it the layout starts COLLAPSED despite
        // the field default.
        applyInitialState(ta.getBoolean(2, false));
        topDraggable = ta.getBoolean(5, true);
        ta.recycle();
    }

    private void applyInitialState(boolean expanded) {
        if (expanded) {
            state = State.EXPANDED;
        } else {
            state = State.COLLAPSED;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Ids must be given both or neither; with neither, the first two children are used as top
        // and content.
        if (getChildCount() < 2)
            throw new RuntimeException("Content view must contains two child views at least.");

        if (topViewId != -1 && contentViewId == -1) {
            throw new IllegalArgumentException("You have set \"dtlTopView\" but not \"dtlDragContentView\". Both are required!");
        }
        if (contentViewId != -1 && topViewId == -1) {
            throw new IllegalArgumentException("You have set \"dtlDragContentView\" but not \"dtlTopView\". Both are required!");
        }
        if (contentViewId == -1 || topViewId == -1) {
            topView = getChildAt(0);
            contentView = getChildAt(1);
        } else {
            findDragViews(this);
        }
    }

    private void findDragViews(View parent) {
        topView = parent.findViewById(topViewId);
        contentView = parent.findViewById(contentViewId);

        if (topView == null) {
            throw new IllegalArgumentException("\"dtlTopView\""
                    + " with id = \"@id/" + getResources().getResourceEntryName(topViewId)
                    + "\" has NOT been found. "
                    + "Is a child with that id in this "
                    + getClass().getSimpleName() + "?");
        }
        if (contentView == null) {
            throw new IllegalArgumentException("\"dtlDragContentView\""
                    + " with id = \"@id/" + getResources().getResourceEntryName(contentViewId)
                    + "\" has NOT been found. "
                    + "Is a child with that id in this "
                    + getClass().getSimpleName() + "?");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dragRange = getHeight();
        // parentTop is taken before syncTopOffset may change currentTop, so this pass keeps the
        // content at its old position and the new top is reached through the posted slide or a
        // later layout.
        final int parentTop = currentTop;
        syncTopOffset();

        updateContentHeight();

        // When expanded with zero top padding the top view sits at 0; at currentTop 150 with
        // expandedOffset 400 it moves to -250, scrolling off as the content rises.
        topView.setY(Math.min(topView.getPaddingTop(), currentTop - expandedOffset));
        contentView.layout(l, parentTop, getWidth(), parentTop + contentView.getHeight());
    }

    /**
     * 同步默认偏移量
     */
    private void syncTopOffset() {
        // expandedOffset tracks the top view's measured height; when that height changes the
        // content is moved to match the current state, and while SLIDING only the new value is
        // recorded.
        final int offset = ViewUtils2.measureHeight(topView);
        if (expandedOffset != offset) {
            if (state == State.EXPANDED) {
                currentTop = offset;
                // Posted rather than run now because this runs inside onLayout and the slide has
                // to start after the current pass.
                postSlideTo(offset);
            } else if (state == State.COLLAPSED) {
                currentTop = collapseOffset;
            }
            expandedOffset = offset;
        }
    }

    /**
     * 展开/关闭过程，自动同步偏移量
     */
    public void slideToTopOffset() {
        // Same resync as syncTopOffset but starts the expanded slide at once, for callers outside
        // layout such as the WithSync methods.
        final int offset = ViewUtils2.measureHeight(topView);
        if (expandedOffset != offset) {
            if (state == State.EXPANDED) {
                currentTop = offset;
                dragHelper.smoothSlideViewTo(contentView, getPaddingLeft(), offset);
                postInvalidate();
            } else if (state == State.COLLAPSED) {
                currentTop = collapseOffset;
            }
            expandedOffset = offset;
        }
    }

    private void updateContentHeight() {
        // A content view not yet laid out is left alone; otherwise its height becomes the layout
        // height minus collapseOffset, e.g. 1000 - 100 = 900, so it fills the space below the
        // collapsed top.
        if (contentView == null || contentView.getHeight() == 0) {
            return;
        }
        ViewGroup.LayoutParams p = contentView.getLayoutParams();
        p.height = getHeight() - collapseOffset;
        contentView.setLayoutParams(p);
    }

    /**
     * Posts a smooth slide of the content view to {@code offset}.
     *
     * @param offset position.
     */
    private void postSlideTo(final int offset) {
        // new Handler() binds to the calling thread's Looper, which inside onLayout is the UI
        // thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dragHelper.smoothSlideViewTo(contentView, getPaddingLeft(), offset);
                postInvalidate();
            }
        });
    }

    /**
     * Moves the content view to {@code offset}, either animated or by a new layout pass.
     *
     * @param animation do with animation or not
     * @param offset    position.
     */
    private void slideTo(boolean animation, int offset) {
        currentTop = offset;
        // The animated path moves through ViewDragHelper and computeScroll, so the drag callbacks
        // fire along the way; the other path only relayouts, and onLayout jumps the content
        // straight to currentTop.
        if (animation) {
            dragHelper.smoothSlideViewTo(contentView, getPaddingLeft(), currentTop);
            postInvalidate();
        } else {
            requestLayout();
        }
    }


    private void notifySlide(float newTop) {
        // Example: collapseOffset 100, expandedOffset 400, top 250 gives (250 - 100) / 300 = 0.5;
        // newTop is a float, so equal offsets give Infinity or NaN rather than an exception.
        slideOffset = (newTop - collapseOffset) / (expandedOffset - collapseOffset);
        // Any dragged or animated movement ends touch forwarding.
        if (forwardingTouch) resetTouchState();
        if (listener != null) {
            listener.onSlide(slideOffset);
            if (slideOffset > triggerRatio && !refreshing) {
                refreshing = true;
                listener.onDragPastThreshold();
            }
        }
    }

    private void updateState() {
        final int nOffset = getPaddingTop() + collapseOffset;
        if (currentTop <= nOffset) {
            state = State.COLLAPSED;
        } else if (currentTop >= topView.getHeight()) {
            state = State.EXPANDED;
        } else {
            state = State.SLIDING;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.stateValue = this.state.getValue();

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable restores the superclass from an empty state and keeps the current
        // drag state.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        this.state = State.fromValue(savedState.stateValue);

        // Only COLLAPSED is restored as collapsed; SLIDING and EXPANDED both expand, without
        // animation.
        if (this.state == State.COLLAPSED) {
            this.collapse(false);
        } else {
            this.expand(false);
        }
    }

    @Override
    public void computeScroll() {
        // Advances a settle started by smoothSlideViewTo or settleCapturedViewAt by one step per
        // animation frame until ViewDragHelper reports it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean res = false;
        try {
            // canScrollVertically(-1) is true while the content can still scroll toward its top,
            // so when collapsed the content keeps the gesture until it is scrolled back to the
            // start.
            if (getState() == State.COLLAPSED && ViewCompat.canScrollVertically(contentView, -1)) {
                // if contentView can scroll down, disable intercept
            } else {
                res = dragHelper.shouldInterceptTouchEvent(ev) && dragEnabled;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        // While forwarding, the drag helper gets no events, so the content alone handles the move.
        if (!forwardingTouch) {
            try {
                dragHelper.processTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When fully collapsed, forward move events to the content view,
        // starting with a single ACTION_DOWN so it can track the gesture.
        if (action == MotionEvent.ACTION_MOVE && slideOffset == 0.0f) {
            // Example: collapsed and dragging upward, the first move is rewritten into ACTION_DOWN
            // at its y, and later moves pass through unchanged.
            forwardingTouch = true;
            if (!dispatchedDown) {
                touchDownY = ev.getY();
                ev.setAction(MotionEvent.ACTION_DOWN);
                dispatchedDown = true;
            }
            contentView.dispatchTouchEvent(ev);
        }

        // Stop forwarding once the touch moves below the point where forwarding began
        if (forwardingTouch && touchDownY < ev.getY()) {
            // A move below the starting y is a downward drag, so forwarding ends and later events
            // reach the drag helper again, letting the panel expand.
            resetTouchState();
        }

        // pass along the finishing touch events
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            // Up and cancel always reach the content view, ending any gesture it was tracking.
            resetTouchState();
            contentView.dispatchTouchEvent(ev);
        }

        // Always consumes the event so this layout keeps receiving the rest of the gesture.
        return true;
    }

    private void resetTouchState() {
        dispatchedDown = false;
        forwardingTouch = false;
        touchDownY = Float.MAX_VALUE;
    }

    public State getState() {
        return state;
    }

    public void expand(boolean animation) {
        // Zero height means the content has not been laid out, so the state is set directly and
        // the listener gets the end ratio without any movement.
        if (contentView.getHeight() == 0) {
            state = State.EXPANDED;
            if (listener != null) {
                listener.onSlide(1.0f);
            }
            return;
        }
        slideTo(animation, expandedOffset);
    }

    public void expandWithSync(boolean animation) {
        // Resyncs expandedOffset first, so expansion targets the top view's current height.
        slideToTopOffset();
        if (contentView.getHeight() == 0) {
            state = State.EXPANDED;
            if (listener != null) {
                listener.onSlide(1.0f);
            }
            return;
        }
        slideTo(animation, expandedOffset);
    }

    public void collapse(boolean animation) {
        if (contentView.getHeight() == 0) {
            state = State.COLLAPSED;
            if (listener != null) {
                listener.onSlide(0f);
            }
            return;
        }
        slideTo(animation, getPaddingTop() + collapseOffset);
    }

    public void collapseWithSync(boolean animation) {
        slideToTopOffset();
        if (contentView.getHeight() == 0) {
            state = State.COLLAPSED;
            if (listener != null) {
                listener.onSlide(0f);
            }
            return;
        }
        slideTo(animation, getPaddingTop() + collapseOffset);
    }

    public void setTopViewHeight(int height) {
        // Only changes layout params; the next layout's syncTopOffset picks up the new height and
        // moves the content when EXPANDED or COLLAPSED.
        ViewGroup.LayoutParams p = topView.getLayoutParams();
        p.height = height;
        topView.setLayoutParams(p);
    }

    public void toggle() {
        toggleWithDragMode(false);
    }

    /**
     * expand/collapse with animation and enable dragging or not
     *
     * @param dragMode enable dragging or not
     */
    public void toggleWithDragMode(boolean dragMode) {
        // A SLIDING state matches no case, so a toggle mid-drag does nothing.
        switch (state) {
            case COLLAPSED:
                expand(true);
                if (dragMode) setDragEnabled(true);
                break;
            case EXPANDED:
                collapse(true);
                if (dragMode) setDragEnabled(false);
                break;
        }
    }

    public DragTopLayout setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        return this;
    }

    public DragTopLayout setListener(DragListener listener) {
        this.listener = listener;
        return this;
    }

    public DragTopLayout setTriggerRatio(float triggerRatio) {
        this.triggerRatio = triggerRatio;
        return this;
    }

    public DragTopLayout setReverseDrag(boolean reverseDrag) {
        this.reverseDrag = reverseDrag;
        return this;
    }

    public DragTopLayout setContentViewId(int id) {
        // The ids are read only in onFinishInflate, so setting them after inflation does not
        // change which views are used.
        this.contentViewId = id;
        return this;
    }

    public DragTopLayout setTopViewId(int topViewId) {
        this.topViewId = topViewId;
        return this;
    }

    public boolean isReverseDrag() {
        return reverseDrag;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void stopRefreshing() {
        this.refreshing = false;
    }

    public DragTopLayout setCollapseOffset(int collapseOffset) {
        // Does not move the content; the new value applies to clamping, snapping and content
        // height from the next drag or layout.
        this.collapseOffset = collapseOffset;
        updateContentHeight();
        return this;
    }

    public int getCollapseOffset() {
        return collapseOffset;
    }

    /**
     * A listener that does nothing for all methods
     */
    public static class SimpleListener implements DragListener {
        @Override
        public void onStateChanged(State state) {
        }

        @Override
        public void onSlide(float slideOffset) {
        }

        @Override
        @Deprecated
        public void onDragPastThreshold() {
        }
    }

    private static class SavedState extends BaseSavedState {
        /**
         * Holds only the value from State.getValue; positions are recomputed by expand or collapse
         * on restore.
         */
        int stateValue;

        SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
