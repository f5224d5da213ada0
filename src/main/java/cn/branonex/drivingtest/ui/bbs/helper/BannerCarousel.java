/*
 * Drives an endlessly looping banner pager. setup builds an adapter that reports a huge page count
 * and maps each page to an item by modulo, starts near the middle of that range, and binds the
 * indicator. Auto-scrolling is a self-reposting runnable on the caller's Handler that advances
 * currentPosition by one page per interval. Touches pause it through the pager's down/up listener,
 * and page selections write the position back so scrolling resumes from the page the user left.
 * Calling setup again releases the previous adapter before replacing it.
 */
package cn.branonex.drivingtest.ui.bbs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.OpenableItem;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.MainViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BannerCarousel {
    /**
     * Auto-scroll interval in milliseconds, passed to postDelayed.
     */
    private final int DEFAULT_DELAY = 5000;

    private MainViewPager viewPager;
    private InfiniteIconPageIndicator indicator;
    private BannerAdapter2 adapter;
    /**
     * Page index the next tick advances from; written by setup, by each tick and by
     * onPageSelected.
     */
    private int currentPosition;
    private int autoScrollInterval = DEFAULT_DELAY;
    private boolean autoScrolling;
    private int iconResId;

    private Handler handler;
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick moves one page forward and, if still within the adapter count, schedules
            // the next tick. With several items the count is Integer.MAX_VALUE. With one item it
            // is 1, so from 0 the first tick goes to page 1 and the second tick (2 > 1) ends the
            // loop. With no items the first tick stops it.
            currentPosition++;
            int itemCount = adapter != null ? adapter.getCount() : 0;

            if (currentPosition <= itemCount) {
                viewPager.setCurrentItem(currentPosition, true);
                startAutoScroll();
            }
        }
    };

    /**
     * The handler decides which thread the runnable runs on, and that must be the pager's UI
     * thread because each tick moves the pager.
     */
    public BannerCarousel(Handler handler) {
        this.handler = handler;
    }

    public <T extends OpenableItem> void setup(Activity context, MainViewPager viewPager, List<T> items,
                                           InfiniteIconPageIndicator indicator,int iconResId) {
        this.viewPager = viewPager;
        this.indicator = indicator;
        this.iconResId = iconResId;

        this.viewPager.setScrollDurationFactor(2.0);

        // The old adapter releases its resources. release clears the adapter's own copy of the
        // list, not the list the caller passed in.
        if (adapter != null) {
            adapter.release();
        }

        // Touch-down cancels the pending tick and touch-up schedules a fresh one, so the banner
        // does not jump while the user drags.
        viewPager.setDownUpListener(new MainViewPager.OnDownUpListener() {
            @Override
            public void onDown() {
                stopAutoScroll();
            }
            @Override
            public void onUp() {
                startAutoScroll();
            }
        });
        // The adapter copies the list, so later changes to items reach the pager only through
        // another setup call.
        adapter = new BannerAdapter2<>(context, items);
        viewPager.setAdapter(adapter);
        if (indicator != null) {
            this.indicator.setViewPager(viewPager);
            // With several items the start page is items.size() * 10000, which is a multiple of
            // the size and so maps to item 0 while leaving many pages to swipe back. For 3 items
            // it is 30000, and 30000 % 3 = 0.
            if (items.size() > 1) {
                this.indicator.setVisibility(View.VISIBLE);
                currentPosition = items.size() * 10000;
            } else {
                this.indicator.setVisibility(View.GONE);
                currentPosition = 0;
            }
            // onPageSelected feeds manual swipes back into currentPosition so the next tick
            // continues from the visible page.
            this.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Without an indicator this whole block is skipped, so currentPosition keeps its
            // previous value and the pager is not moved.
            viewPager.setCurrentItem(currentPosition);
        }
        // Removing before posting leaves exactly one pending tick; two posted runnables would each
        // repost themselves and advance the banner twice per interval.
        stopAutoScroll();
        startAutoScroll();
    }

    public boolean getAutoScrolling() {
        return autoScrolling;
    }

    public void setAutoScrolling(boolean autoScrolling) {
        this.autoScrolling = autoScrolling;
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    public void startAutoScroll() {
        handler.postDelayed(autoScrollRunnable, autoScrollInterval);
    }

    /**
     * Pager adapter over a private copy of the items; it also gives the indicator its icon and the
     * real item count.
     */
    private class BannerAdapter2<T extends OpenableItem> extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {

        private Context context;
        private List<T> items;
        private DisplayImageOptions displayOptions;

        public BannerAdapter2(Context context, List<T> items) {
            this.context = context;
            this.items = new ArrayList<>(items);
            // Loading, empty-URL and failed images all show the same solid colour. Images are
            // cached in memory and on disk and decoded as RGB_565.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(new ColorDrawable(0xFFE9E9E9))
                    .showImageForEmptyUri(new ColorDrawable(0xFFE9E9E9))
                    .showImageOnFail(new ColorDrawable(0xFFE9E9E9))
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            // More than one item reports Integer.MAX_VALUE pages for endless swiping, one item
            // gives a single page, and an empty list gives an empty pager.
            if (items.size() > 1) {
                return Integer.MAX_VALUE;
            } else if (items.size() == 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (View) arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (context != null) {

                view = View.inflate(context, R.layout.row_main_bannner, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.row_img);
                // A page maps to an item by modulo the real count, so with 3 items page 30001
                // shows item 1. The divisor comes from the outer adapter field, which setup points
                // at this adapter before attaching it.
                final int index = position % adapter.getIndicatorCount();
                final OpenableItem item = items.get(index);
                if (AppUtils.shouldLoadOriginalImage()) {
                    ImageLoader.getInstance().displayImage(
                            item.getShowUrl(), imageView, displayOptions);
                } else {
                    ImageLoader.getInstance().displayImage(
                            ImageUrlHelper.buildImageUrl(3, item.getShowUrl()),
                            imageView, displayOptions);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The open URL is trimmed, and a missing or blank one makes the tap do
                        // nothing; otherwise WebActivity starts with the item's title and URL as
                        // extras.
                        String url = item.getOpenUrl();
                        if (url != null) {
                            url = url.trim();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            Intent i = new Intent(context, WebActivity.class);
                            i.putExtra("title", item.getTitle());
                            i.putExtra("url", url);
                            context.startActivity(i);
                        }
                    }
                });
                ((MainViewPager) container).addView(view, 0);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are not recycled: a page leaving the pager is removed here, and
            // instantiateItem inflates a new view each time.
            container.removeView((View) object);
        }

        @Override
        public int getIconResId(int i) {
            return iconResId;
        }

        @Override
        public int getIndicatorCount() {
            // The result is never below 1, so the modulo in instantiateItem cannot divide by zero.
            return items.size() > 1 ? items.size() : 1;
        }

        public void release() {
            // After release the adapter can no longer build pages, and its emptied list makes
            // getCount return 0.
            this.context = null;
            this.displayOptions = null;
            if (this.items != null) {
                this.items.clear();
            }
        }

    }
}
