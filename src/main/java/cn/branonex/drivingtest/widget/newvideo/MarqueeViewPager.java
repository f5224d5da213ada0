/*
 * A ViewPager that moves forward one page every 6.5 seconds while it is attached to a window.
 * Timing uses a single delayed message on a handler that holds the pager weakly. Each tick moves
 * to the next page and schedules the following tick, and both detaching and stopAutoScroll cancel
 * the pending message.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class MarqueeViewPager extends ViewPager {

    public static final int MSG_SCROLL = 0;
    public static final int SCROLL_DELAY_MS = 6500;
    /**
     * Checked by scheduleNext, so no new tick is queued once auto-scroll is off.
     */
    private boolean autoScrolling;

    private Handler scrollHandler;

    public MarqueeViewPager(Context context) {
        super(context);
        initHandler();
    }

    public MarqueeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        scrollHandler = new PagerTickHandler(this);
    }

    @Override
    protected void onAttachedToWindow() {
        startAutoScroll();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void startAutoScroll() {
        autoScrolling = true;
        scheduleNext(SCROLL_DELAY_MS);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        scrollHandler.removeMessages(MSG_SCROLL);
    }

    /**
     * Removing first keeps at most one scroll message pending, so repeated starts do not stack
     * ticks.
     */
    private void scheduleNext(long delayMs) {
        if (autoScrolling) {
            scrollHandler.removeMessages(MSG_SCROLL);
            scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, delayMs);
        }
    }

    /**
     * Does nothing with no adapter or with fewer than two pages. Otherwise it adds one to the
     * index and never wraps back to page 0 itself.
     */
    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(currentItem + 1, true);
        }
    }

    /**
     * Static and holding the pager weakly, so a queued message does not keep a detached pager
     * alive; if the pager has been collected, the tick is dropped and the chain ends. The
     * no-argument Handler constructor binds it to the looper of the thread that creates the view.
     */
    private static class PagerTickHandler extends Handler {
        private final WeakReference<MarqueeViewPager> pagerRef;

        public PagerTickHandler(MarqueeViewPager pager) {
            super();
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLL:
                    MarqueeViewPager pager = pagerRef.get();
                    if (pager != null) {
                        pager.scrollToNext();
                        pager.scheduleNext(SCROLL_DELAY_MS);
                    }
                    break;
            }
        }
    }
}
