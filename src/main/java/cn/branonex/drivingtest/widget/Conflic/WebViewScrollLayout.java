/*
 * Stacks a MyWebViewV9 and a BottomListView as two full-size pages, one above the other, and
 * switches between them by scrolling this layout itself. A scrollY of 0 shows the web view, and a
 * scrollY equal to the height shows the list. Each child is given a ParentScrollListener wrapping
 * this layout, and onChildOverScrolled records their edge flags and can jump the layout off a
 * resting page. onInterceptTouchEvent uses those flags, the current scrollY and the list's first
 * row to decide whether this layout takes a gesture. onTouchEvent then moves the layout, passes
 * downward drags to the web view, and flings on release. One Scroller, advanced in computeScroll,
 * animates both smooth scrolls and flings.
 */
package cn.branonex.drivingtest.widget.Conflic;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

public class WebViewScrollLayout extends ViewGroup
{
    /**
     * Tag for the Log calls in this class.
     */
    public static String LOG_TAG       = "TAG";
    /**
     * Means no pointer is tracked. It is set on up and cancel, and while it holds, moves seen in
     * onInterceptTouchEvent are claimed.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * The top page, laid out over 0..height. Touch handling reads its scrollY and forwards
     * downward drags and flings to it.
     */
    public MyWebViewV9           webView;

    /**
     * The lower page, laid out over height..2×height. It is visible when this layout's scrollY
     * equals its height.
     */
    public BottomListView        bottomListView;
    /** 双方是否到底部 了 */
    private boolean              listViewBottomOverScroll;
    private boolean              webViewBottomOverScroll;

    private boolean              listViewTopOverScroll;
    /**
     * Set from the web view's clamp flag on a positive delta. onInterceptTouchEvent consumes it
     * once at scrollY 0 to take the next move.
     */
    private boolean              webViewTopOverScroll;

    /** 手动 */
    private boolean              bottomScrolling;
    /**
     * Becomes true once a downward drag on the first page is passed to the web view. On release it
     * decides whether the fling goes to the web view or to this layout, and it is cleared on up
     * and cancel.
     */
    private boolean              webViewScrolling;

    /**
     * Obtained lazily and cleared on each down. It is recycled on up, on cancel, or when a child
     * disallows interception, so it can be null between and during gestures.
     */
    public VelocityTracker       velocityTracker;
    /**
     * The fling velocities come from the platform's scaled configuration. The minimum decides
     * whether a release flings, and the maximum caps the measured speed.
     */
    private int                  maxFlingVelocity;
    /** The system's minimum flinging velocity */
    private int                  minFlingVelocity;
    /** maximum distance to overfling for edge effects */
    private int                  overflingDistance;

    /** Scroller */
    private Scroller             scroller;

    /**
     * True while this layout owns the gesture. When it is false, the first move larger than
     * touchSlop in onTouchEvent sets it and removes the slop from that step.
     */
    private boolean              isDragging;
    /** 手指触碰距离 */
    private int                  touchSlop;
    /** 最后一次手指滑动y坐标 */
    private float                lastTouchY;
    private float                lastTouchX;
    /**
     * Time of the previous smoothScrollBy call. It is compared with SCROLL_INTERVAL_MS to choose
     * between an animated and an immediate scroll.
     */
    private long                 lastAnimationTime;
    /**
     * Id of the first pointer of the current gesture. It is used to find that pointer's index in
     * later moves and to read its velocity on release.
     */
    private int                  activePointerId;
    /** 最后一次横向滑动坐标 */
    private int                  lastScrollX;
    /**  最后一次纵向滑动坐标 */
    private int                  lastScrollY;

    /** 两次滚动间隔小于此值时直接滚动, 不做动画 */
    static final int             SCROLL_INTERVAL_MS = 250;

    /**
     * 默认的滑动偏移.默认禁忌的间隔
     */
    private final int            defaultScrollOffset = 8;
    /**
     * 真实的滑动偏移
     */
    private int                  scrollOffset = defaultScrollOffset;

    private int                  pendingScroll;

    private Context context;

    public WebViewScrollLayout(Context context)
    {
        super(context);
        this.context=context;
        initTouchConfig();
    }

    public WebViewScrollLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
        initTouchConfig();
    }

    public WebViewScrollLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context=context;
        initTouchConfig();
    }

    /**
     * Every constructor stores the context first, because this method needs it to read the scaled
     * touch slop and fling thresholds.
     */
    private void initTouchConfig()
    {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        overflingDistance = configuration.getScaledOverflingDistance();

        scrollOffset = defaultScrollOffset;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The Scroller is only created here, so the touch and scroll methods assume inflation has
        // finished before they run.
        scroller = new Scroller(getContext());

        // The fields webView and bottomListView are taken from the inflated children when not
        // already set, otherwise no child listener is registered.
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (webView == null && child instanceof MyWebViewV9)
            {
                webView = (MyWebViewV9) child;
            } else if (bottomListView == null && child instanceof BottomListView)
            {
                bottomListView = (BottomListView) child;
            }
        }
        if (webView != null)
        {
            webView.setCustomScrollerListener(new ParentScrollListener(this));
        }

        if (bottomListView != null)
        {
            bottomListView.setCustomScrollerListener(new ParentScrollListener(
                    this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Every child is measured at exactly this layout's size, whatever its own layout params.
        // For example, a 1080x1920 layout measures each child at 1080x1920, so each page fills the
        // viewport.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int specModeWidth = MeasureSpec.makeMeasureSpec(specSizeWidth,
                MeasureSpec.EXACTLY);
        int specModeHeight = MeasureSpec.makeMeasureSpec(specSizeHeight,
                MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            child.measure(specModeWidth, specModeHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom)
    {
        int childCount = this.getChildCount();
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            // The list is placed one full height below, outside the visible bounds, and appears
            // only when this layout scrolls by its height. Other children are not positioned.
            if (child == webView)
            {
                child.layout(0, 0, width, height);
            } else if (child == bottomListView)
            {
                child.layout(0, height, width, height + height);
            }
        }
    }

    /**
     * 子控件越界滚动时的回调, 合理的控制超出上下边界
     * 
     * */
    public void onChildOverScrolled(View sender, int scrollY, boolean clamp,
                                    int ovarScrollDeltaY, int scrollRangeY)
    {
        // For the web view, a positive delta records its top clamp flag. If its new scrollY has
        // reached its scroll range, the layout jumps to scrollY 8 (scrollOffset). The layout is
        // then neither at 0 nor at the height, so onInterceptTouchEvent hands the following moves
        // to this layout's own drag code.
        if(sender instanceof MyWebViewV9)
        {
            if(ovarScrollDeltaY > 0)
            {
                webViewTopOverScroll = clamp;
                if(scrollY >= scrollRangeY)
                {
                    //滑动后的值 >= webview内容高度  实际高度不足演示高度
                    scrollTo(0, scrollOffset);
                }
            }else
            {
                webViewBottomOverScroll = clamp;
            }
        }else if(sender instanceof BottomListView)
        {
            // For the list, a negative delta at scrollY 0 with a clamp means it is pinned at its
            // first row. The layout then jumps to height minus scrollOffset (for example, 1912 in
            // a 1920 px layout), off the list page, so the next drag can pull back toward the web
            // view.
            if(ovarScrollDeltaY < 0)
            {
                listViewTopOverScroll = clamp;
                if(scrollY == 0 && listViewTopOverScroll)
                {
                    scrollTo(0, getHeight() - scrollOffset);
                }

            }else
            {
                listViewBottomOverScroll = clamp;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                /** scroller 动画还没结束时视为正在拖动 */
                isDragging = !scroller.isFinished();
                if (isDragging)
                {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                /** 触摸坐标 */
                final float y = ev.getY();
                final float x = ev.getX();
                lastTouchX = x;
                lastTouchY = y;
                // Only the first pointer is tracked. Its id, not its index, is kept because
                // indices can change between events.
                activePointerId = ev.getPointerId(0);
                // Cleared or newly obtained so that each gesture's velocity starts fresh.
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                // A move with no tracked pointer, for example one arriving after up or cancel, is
                // claimed by this layout.
                if (activePointerId == INVALID_POINTER) {
                    return true;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.e(LOG_TAG, "Invalid pointerId=" + activePointerId
                            + " in onInterceptTouchEvent");
                    return true;
                }
                final int y = (int) ev.getY(pointerIndex);
                final float yDiff = y - lastTouchY;
                final float xDiff = ev.getX(pointerIndex) - lastTouchX;
                // Any move of at least 1 px on either axis is considered, which is far below
                // touchSlop.
                if (Math.abs(yDiff) >= 1 || Math.abs(xDiff) >= 1)/** 灵敏度很高 */
                {
                    int scrollY = getScrollY();
                    if (scrollY == 0)/** webview 顶部 */
                    {
                        // At rest on the web view page, the children keep the gesture unless the
                        // web view reported a top clamp. That flag is consumed here so that only
                        // one move is claimed because of it.
                        if (webViewTopOverScroll)
                        {
                            webViewTopOverScroll = false;
                            return true;
                        }
                        break;
                    } else if (scrollY == getHeight()) {
                        /** 底部列表顶部。根据不同情况判断处理 */
                        int top = bottomListView.getTop();
                        Log.v(LOG_TAG, "yDiff =  " + yDiff);
                        // At rest on the list page, the list keeps the gesture unless it sits in
                        // place with its first row exactly at the top and the finger is moving
                        // down. In that case this layout takes the gesture to pull back toward the
                        // web view.
                        if (bottomListView.getChildCount() != 0) {
                            // 开始拉上去 移动到底部
                            View first = bottomListView.getChildAt(0);
                            @SuppressWarnings("unused")
                            int firstTop = first.getTop();
                            if (top == getHeight() && yDiff <= 0
                                    && first != null && first.getTop() <= 0
                                    && first.getParent() == bottomListView) {
                                // 继续拉上去
                                Log.v(LOG_TAG, "LISTVIEW 滑动");
                            } else if (top == getHeight() && yDiff > 0
                                    && first != null && first.getTop() == 0
                                    && first.getParent() == bottomListView) {
                                return true;
                            }
                            break;
                        } else {
                            // An empty list page gives the gesture to this layout.
                            Log.v(LOG_TAG, "SCROLLView 滑动");
                            return true;
                        }
                    }
                    // Between the pages, for example after a jump by scrollOffset or
                    // mid-animation, this layout takes the move and stops its ancestors from
                    // intercepting the rest of the gesture.
                    isDragging = true;
                    lastTouchY = y;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
        }
        // Moves not claimed above go to the base ViewGroup, which by default leaves them to the
        // children.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker may have been recycled by an up, a cancel or a child's disallow request, so
        // it is obtained again if it is null.
        ensureVelocityTracker();
        velocityTracker.addMovement(event);

        final int height = getHeight();

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                final int y = (int) event.getY();
                int eY = (int) (event.getY() - lastTouchY);/**
                 * 最后一次的移动所产生的间隔 会根据每次拖动不一样
                 */
                lastTouchY = y;
                // The first move beyond touchSlop starts a drag and subtracts the slop from that
                // step. For example, with a slop of 16, a 40 px jump counts as 24 px.
                if (!isDragging
                        && Math.abs(eY) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    /** 如果已经开始拖动了 拖动步长也是变化的 手指速度快了 步长越大 */
                    isDragging = true;
                    if (eY > 0) {
                        eY -= touchSlop;
                    } else {
                        eY += touchSlop;
                    }
                }
                int scrollY = getScrollY();
                // A downward drag on the web view page scrolls the web view, and only if its
                // scroll stays at or above 0. For example, at webViewScrollY 30 a 20 px drag
                // scrolls it to 10, but a 40 px drag is dropped.
                if (eY > 0 && scrollY == 0)/** webview */
                {
                    int webViewScrollY = webView.getScrollY();// 滚动的y 下拉
                    if (webViewScrollY >= 0) {
                        webViewScrolling = true;
                        // 未超出webview顶部时才滚动webview
                        if ((webViewScrollY - eY) >= 0) {
                            Log.v(LOG_TAG, "ey = " + eY);
                            webView.scrollBy(0, -eY);
                        }
                    }
                    return true;
                } else if (eY < 0 && scrollY == getHeight())/** listview */
                {
                    // An upward drag on the list page is consumed without moving this layout.
                    Log.v(LOG_TAG, "底部数量少来了 滑动");
                    int listViewScrollY = bottomListView.getScrollY();// 滚动的y 上拉
                    int topY = Math.abs(eY) + listViewScrollY;
                    if (topY < bottomListView.getComputedVerticalScrollRange()) {
                        bottomScrolling = true;
                    }
                    return true;
                }
                // Otherwise the step is clamped to the space between the pages: upward by at most
                // height minus scrollY, downward by at most scrollY. For example, with height
                // 1920, scrollY 1900 and eY -50, eY becomes -20, which stops exactly at the list
                // page.
                if (eY <= 0) {
                    // 手动移动手指 最多滑到listview顶部
                    int margh = height - scrollY;
                    eY = -Math.min(margh, Math.abs(eY));
                } else {
                    eY = Math.min(scrollY, Math.abs(eY));
                }
                smoothScrollBy(0, -eY);
                Log.v(LOG_TAG, "getScrollY = " + getScrollY());
                break;
            case MotionEvent.ACTION_CANCEL:
                webViewScrolling = false;
                activePointerId = INVALID_POINTER;
                endTouch();
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is measured in pixels per second and capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);/** 计算手指离开的时候movelocatiy大小 */
                final int initialVelocityY = (int) velocityTracker
                        .getYVelocity(activePointerId);
                if ((getChildCount() > 0)
                        && (Math.abs(initialVelocityY) > minFlingVelocity))/** 手指抬起时会带有一个惯性的速度值 */
                {
                    // A fast release after a drag passed to the web view flings the web view;
                    // otherwise this layout flings. The sign is flipped because a downward finger
                    // speed means scrolling content up.
                    if (webViewScrolling) {
                        webView.flingScroll(0, -initialVelocityY);
                    } else {
                        fling(-initialVelocityY);
                    }
                }
                webViewScrolling = false;
                endTouch();
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void resetVelocityTracker()
    {
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        } else
        {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker()
    {
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker()
    {
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        if (disallowIntercept)
        {
            // A child asking for the gesture means this layout will not see the rest of it, so the
            // tracker is released. The next down or onTouchEvent obtains a new one.
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void fling(int velocityY)
    {
        if (getChildCount() > 0)
        {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            int height = getHeight();
            // The fling starts from lastScrollX and the current scrollY, and y is bounded to
            // 0..height, so it ends on or between the two pages. postInvalidateOnAnimation leads
            // to computeScroll, which applies each step.
            scroller.fling(lastScrollX, scrollY,// start
                    0, velocityY,// velocities
                    0, 0,// x
                    0, Math.max(0, getHeight()));// y
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void endTouch()
    {
        isDragging = false;
        recycleVelocityTracker();
    }

    /**
     * Like {@link View#scrollBy}, but scroll smoothly instead of immediately.
     * @param dx the number of pixels to scroll by on the X axis
     * @param dy the number of pixels to scroll by on the Y axis
     */
    public final void smoothScrollBy(int dx, int dy)
    {
        if (getChildCount() == 0)
        {
            // Nothing to do.
            return;
        }

        long duration = AnimationUtils.currentAnimationTimeMillis()
                - lastAnimationTime;
        // Calls more than SCROLL_INTERVAL_MS apart animate through the scroller. Closer calls,
        // such as moves during a drag a few milliseconds apart, stop any running animation and
        // scroll at once, so the layout follows the finger.
        if (duration > SCROLL_INTERVAL_MS)
        {

            int height = getHeight();
            int bottom = getChildAt(0).getHeight();
            int maxY = Math.max(0, height);
            int scrollY = getScrollY();
            scroller.startScroll(0, getScrollY(), dx, dy);
            invalidate();
        } else
        {
            if (!scroller.isFinished())
            {
                scroller.abortAnimation();
            }
            scrollBy(dx, dy);
        }
        lastAnimationTime = AnimationUtils.currentAnimationTimeMillis();
    }

    @Override
    public void computeScroll()
    {
        // Runs on each redraw. While the scroller is active, it copies the scroller's position
        // into this layout and invalidates to schedule the next frame.
        if (scroller.computeScrollOffset())
        {
            int oldY = getScrollY();
            int oldX = getScrollX();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The view keeps redrawing until the scroller finishes.
            if ((oldX != x || oldY != y))// 移动
            {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            invalidate();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clamp,
                                  boolean clampedY)
    {
        // While the scroller runs, only lastScrollX/Y are updated and onScrollChanged is told of
        // the change. When the scroller is idle, the position is applied through super.scrollTo.
        if (!scroller.isFinished())
        {

            final int oldX = lastScrollX;
            final int oldY = lastScrollY;
            lastScrollX = scrollX;
            lastScrollY = scrollY;
            onScrollChanged(lastScrollX, lastScrollY, oldX, oldY);
        } else
        {
            super.scrollTo(scrollX, scrollY);
        }
        awakenScrollBars();
    }

    public void resetScrollPosition()
    {
        // Returns to the first page: the list scrolls back to its first row, this layout scrolls
        // back by its current scrollY to 0, and the web view goes to its top. Both children must
        // be set.
        bottomListView.smoothScrollToPosition(0);
        smoothScrollBy(0, -getScrollY());
        webView.scrollTo(0, 0);
    }
}
