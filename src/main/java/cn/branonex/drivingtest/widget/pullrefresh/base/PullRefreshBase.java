/*
 * Hosts one content child plus an optional header laid out above it and an optional footer laid
 * out below it, and moves all of them by scrolling the container itself, so scrollY is the pull
 * offset. onInterceptTouchEvent decides when a vertical drag belongs to the container, and
 * onTouchEvent turns finger travel into offsets at half rate through moveTo. On release, release
 * picks a resting offset, smoothScrollTo animates there, and computeScroll applies each frame.
 * Header or footer views that implement PullRefreshHost get every offset change and the start,
 * release and settled actions. The touch logic relies on onFinishInflate having bound the three
 * child fields, and subclasses supply child classification and resting distances.
 */
package cn.branonex.drivingtest.widget.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.branonex.drivingtest.widget.pullrefresh.api.ScrollEdgeDetector;
import cn.branonex.drivingtest.widget.pullrefresh.api.ScrollEdgeHelper;

/**
 * 下拉刷新/上拉加载的容器：内容在顶部时下拉露出上方的头部视图，在底部时上拉露出下方的尾部视图。
 * 偏移量是容器的scrollY：下拉为负，上拉为正。拖动时通知宿主onPullMove，松手后滚到停靠位置，
 * 滚动停下时通知宿主onPullAction(ACTION_SETTLED, 停靠的偏移)。
 */
public abstract class PullRefreshBase extends ViewGroup {

    /**
     * 头部或尾部视图：随拖动和停靠得到通知。
     */
    public interface PullRefreshHost {
        void onPullMove(PullRefreshBase parent, int yOffset);

        void onPullAction(PullRefreshBase parent, int action, int yOffset);
    }

    public static final int ACTION_PULL_START = 0;
    public static final int ACTION_RELEASE = 1;
    public static final int ACTION_SETTLED = 2;

    /**
     * Finger travel is halved before it changes the offset: a 100 px drag moves scrollY by 50 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of every settle animation started by smoothScrollTo.
     */
    private static final int SCROLL_DURATION = 300;

    /**
     * Bound once in onFinishInflate and protected so subclasses can wire and query them.
     */
    protected View headerView;
    protected View footerView;
    protected View contentView;

    /**
     * Drives the settle animation; computeScroll copies its current Y into scrollY.
     */
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downY is where the gesture began and is used for the touch-slop test; lastY is the previous
     * event's Y, the base for each incremental move.
     */
    private float downY;
    private float lastY;
    /**
     * dragging is true once the container owns the gesture; settling is true only while
     * computeScroll should keep applying the scroller, so a stopped or interrupted animation never
     * writes scrollY again.
     */
    private boolean dragging;
    private boolean settling;

    public PullRefreshBase(Context context) {
        this(context, null);
    }

    public PullRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 头部视图（是否是头部由子类判断） */
    protected abstract boolean isHeader(View child);

    /** 尾部视图 */
    protected abstract boolean isFooter(View child);

    /** 头部停靠（刷新）所需的下拉距离 */
    protected abstract int getHeaderRefreshOffset();

    /** 尾部停靠（加载）所需的上拉距离 */
    protected abstract int getFooterRefreshOffset();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are classified in order: the first header-like child fills headerView, the
        // first footer-like child fills footerView, and the first child that claims neither free
        // slot becomes contentView; any further children stay unbound but are still measured.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView == null && isHeader(child)) {
                headerView = child;
            } else if (footerView == null && isFooter(child)) {
                footerView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        // Runs once, after all three fields are bound, so subclasses can hand themselves to the
        // header and footer.
        onChildrenBound();
    }

    protected void onChildrenBound() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inner size after padding; content is forced to exactly this size so it fills the
        // container, while header and footer get the full width and at most this height.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                // measureChild combines these specs with the child's own layout params, so header
                // and footer can be shorter than the container.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            // The header sits entirely above the top padding edge, so it is off screen until
            // scrollY goes negative, and fully shown at minus its height.
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            // bottom is the inner bottom edge in the container's own coordinates (height minus
            // bottom padding); the footer starts there, below the visible area, and appears as
            // scrollY goes positive.
            int bottom = b - t - getPaddingBottom();
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
        }
    }

    /**
     * When the helper gives no detector for the content, the content counts as being at the edge,
     * so pulling is allowed.
     */
    private boolean contentAtTop() {
        ScrollEdgeDetector detector = ScrollEdgeHelper.createScrollChecker(contentView);
        return detector == null || detector.isAtTop();
    }

    private boolean contentAtBottom() {
        ScrollEdgeDetector detector = ScrollEdgeHelper.createScrollChecker(contentView);
        return detector == null || detector.isAtBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both are reset on every down so the slop test and the first move measure from
                // the new touch point.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Intercepts when an offset is already showing, so a docked header can be dragged
                // again, or when the finger has passed touch slop toward a side that has a view
                // and the content cannot scroll further that way. Example: with touchSlop 8, a 12
                // px downward move over content at its top, with a header present, takes the
                // gesture.
                if (getScrollY() != 0
                        || (dy > touchSlop && headerView != null && contentAtTop())
                        || (dy < -touchSlop && footerView != null && contentAtBottom())) {
                    dragging = true;
                    // Restarting lastY here means the first move in onTouchEvent counts only
                    // travel after interception, not the slop already covered.
                    lastY = ev.getY();
                    // At offset 0 notifyAction has no side, so both header and footer hear the
                    // pull start.
                    notifyAction(ACTION_PULL_START, getScrollY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claims the gesture when no child consumed the down, so later moves reach this
                // method.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A new drag stops any running settle, and settling is cleared so computeScroll
                // does not pull the view back mid-drag.
                scroller.forceFinished(true);
                settling = false;
                // The offset moves against the finger at half rate: from scrollY 0, a 40 px
                // downward move gives 0 - 40 * 0.5 = -20, showing 20 px of header. The int cast
                // truncates toward zero.
                int offset = (int) (getScrollY() - (ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                // Without a header the offset never goes negative; without a footer it never goes
                // positive.
                if (headerView == null && offset < 0) offset = 0;
                if (footerView == null && offset > 0) offset = 0;
                moveTo(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Hosts hear the release offset before release chooses where to settle.
                notifyAction(ACTION_RELEASE, getScrollY());
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Docks only if pulled at least the resting distance, otherwise returns to 0. Example: header
     * distance 120, scrollY -150 settles at -120, while -80 settles at 0; the footer side works
     * the same way with positive offsets.
     */
    private void release() {
        int offset = getScrollY();
        int target = 0;
        if (offset < 0 && -offset >= getHeaderRefreshOffset()) {
            target = -getHeaderRefreshOffset();
        } else if (offset > 0 && offset >= getFooterRefreshOffset()) {
            target = getFooterRefreshOffset();
        }
        smoothScrollTo(target);
    }

    private void moveTo(int offset) {
        // All children are laid out relative to the container, so scrolling it moves them
        // together.
        scrollTo(0, offset);
        // At offset 0 the footer receives the move, because only negative offsets select the
        // header.
        View host = offset < 0 ? headerView : footerView;
        if (host instanceof PullRefreshHost) {
            ((PullRefreshHost) host).onPullMove(this, offset);
        }
    }

    private void notifyAction(int action, int offset) {
        // Offset 0 belongs to neither side, so both hosts are told, for example when settling back
        // to 0.
        View host = offset < 0 ? headerView : offset > 0 ? footerView : null;
        if (host == null) {
            notifyBoth(action, offset);
        } else if (host instanceof PullRefreshHost) {
            ((PullRefreshHost) host).onPullAction(this, action, offset);
        }
    }

    private void notifyBoth(int action, int offset) {
        if (headerView instanceof PullRefreshHost) {
            ((PullRefreshHost) headerView).onPullAction(this, action, offset);
        }
        if (footerView instanceof PullRefreshHost) {
            ((PullRefreshHost) footerView).onPullAction(this, action, offset);
        }
    }

    /**
     * 滚动到偏移target，停下后通知宿主ACTION_SETTLED。
     */
    protected void smoothScrollTo(int target) {
        // Stops any running animation first so the new one starts from the offset actually shown.
        scroller.forceFinished(true);
        int start = getScrollY();
        settling = true;
        // Already at the target: settles at once, so hosts still receive ACTION_SETTLED.
        if (start == target) {
            settle();
            return;
        }
        scroller.startScroll(0, start, 0, target - start, SCROLL_DURATION);
        // Requests a redraw, which calls computeScroll for the next animation frame.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        // While the scroller runs, each frame applies its Y and requests another frame; once it
        // ends, the final Y is applied exactly and settle reports it.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            moveTo(scroller.getFinalY());
            settle();
        }
    }

    private void settle() {
        // Cleared before notifying, so a host that starts a new smoothScrollTo from the callback
        // sets it again and keeps the animation alive.
        settling = false;
        notifyAction(ACTION_SETTLED, getScrollY());
    }
}
