/*
 * Shows a set of ads as a banner that pages endlessly and moves forward every five seconds. Ad
 * requests land in onReqAdsSuccess, which reveals the view, refreshes ToolAdBannerVPagerAdapter
 * and starts scrolling. The adapter asks the BannerAdapter for the previous or next node relative
 * to the current page, so ad order comes from that node chain rather than from the page index.
 * Selecting a page records when it appeared and reports its ad through showAd. Touches pause
 * scrolling and resume it with the rest of the five seconds, and the view stays GONE while there
 * are no ads.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.dratetia.support.clad.R;
import com.dratetia.support.clad.adapter.BannerAdapter;
import com.dratetia.support.clad.adapter.ClMsgAdapter;
import com.dratetia.support.clad.api.AdAgent;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.model.ClMsgForCustomView;
import com.dratetia.support.clad.model.Node;
import com.dratetia.support.clutils.utils.L;
import com.viewpagerindicator.InfiniteIconPageIndicator;
import com.viewpagerindicator.InfiniteIconPagerAdapter;

import java.util.List;

/**
 * 类描述：带viewpager的广告view
 */
public class AdInfoBannerView extends AdBaseGroup implements ClMsgAdapter.DataChangeListener {

    WrapContentViewPager mPager;
    InfiniteIconPageIndicator pageIndicator;
    ToolAdBannerVPagerAdapter adBannerVPagerAdapter;
    BannerAdapter dataAdapter;
    long reqAdTime;
    /**
     * Time the current page was selected; onCancelEvent compares it with stopTime to pick the
     * delay before scrolling resumes.
     */
    long showTimeStart;
    boolean isShowIndicate;
    long stopTime;
    ViewPager.SimpleOnPageChangeListener pageChangeListener;


    /**
     * Does nothing unless the base status is non-negative. After one step it reposts itself every
     * 5000 ms while more than one ad exists. With exactly one ad it only refreshes the pager, and
     * with none it reports onNoneAd and hides the banner, so the loop ends in both of those cases.
     */
    Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (status >= 0) {
                scrollOnce();
                if (getAdCount() > 1) {
                    postDelayed(this, 5000);
                } else if (getAdCount() == 1) {
                    adBannerVPagerAdapter.notifyDataSetChanged();
                } else {
                    if (adStatuListener != null) adStatuListener.onNoneAd();
                    setVisibility(GONE);
                }
            }
        }
    };

    /**
     * Called by the data adapter, and from getCount when the ad count has moved. The pager refresh
     * rebuilds every page because getItemPosition returns POSITION_NONE, and a hidden banner that
     * now has ads is shown again.
     */
    @Override
    public void notifiyDataChange() {
        if (adBannerVPagerAdapter != null) {
            adBannerVPagerAdapter.notifyDataSetChanged();

        }
        if (getAdCount() > 0 && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }


    @Override
    public void startScrollDelay() {

        startScrollDelay(5000);
    }

    /**
     * A single ad with no extra views locks paging instead of scheduling anything. Otherwise any
     * pending scrollTask is removed before posting, so repeated calls leave only one timer.
     */
    void startScrollDelay(long delayTime) {
        if (isSingleAd()) mPager.setCanScroll(false);
        else {
            mPager.setCanScroll(true);
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, delayTime);
        }
    }

    public AdInfoBannerView(Context context) {
        super(context);
        init();
    }

    public AdInfoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.clmsg_marquee_wrap_view, null);
        mPager = (WrapContentViewPager) root.findViewById(R.id.ad_marquee_viewpager);

        mPager.setViewPagerScrollSpeed(800);

        pageIndicator = (InfiniteIconPageIndicator) root.findViewById(R.id.ad_marquee_indicator);
        addView(root);
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showTimeStart = System.currentTimeMillis();
                if (adBannerVPagerAdapter != null) {
                    String clMsgId = adBannerVPagerAdapter.getClMsgId(position);
                    ClMsg clMsg = AdAgent.instance().getAd(clMsgId);
                    showAd(clMsg);
                }

            }
        };
        // isShowIndicate is still false at this point, so createAdapter does not bind the
        // indicator during init.
        createAdapter();
        mPager.addOnPageChangeListener(pageChangeListener);
        mPager.setTouchListener(new MyViewPager.TouchListener() {

            @Override
            public void onDownEvent() {
                stopScroll();
            }

            @Override
            public void onUpEvent() {
                onCancelEvent();
            }

            // Resumes with whatever is left of the five seconds the page would have shown. A page
            // shown at 0 and touched at 3000 ms gives a 2000 ms delay; 4000 ms or more already
            // elapsed gives the 1000 ms floor. stopTime comes from the stopScroll call on touch
            // down.
            @Override
            public void onCancelEvent() {
                if (getAdCount() > 1) {
                    if (stopTime - showTimeStart >= 4 * 1000) {
                        startScrollDelay(1000);
                    } else {
                        startScrollDelay(5 * 1000 - (stopTime - showTimeStart));
                    }
                }

            }
        });

        // Stays hidden until onReqAdsSuccess or notifiyDataChange finds ads.
        setVisibility(View.GONE);
    }


    /**
     * Besides the base behaviour, cancels the pending page step and stamps stopTime for the resume
     * delay after a touch.
     */
    @Override
    public void stopScroll() {
        super.stopScroll();
        removeCallbacks(scrollTask);
        stopTime = System.currentTimeMillis();
    }


    /**
     * Maps the pager's current position to an ad id through the adapter's node record and looks
     * that id up in AdAgent. Once onDestroy has dropped the adapter, the base class answer is used
     * instead.
     */
    @Override
    public ClMsg getCurrentAd() {
        ClMsg adClMsg = null;
        if (adBannerVPagerAdapter != null && mPager != null) {
            int currentItem = mPager.getCurrentItem();
            String clMsgId = adBannerVPagerAdapter.getClMsgId(currentItem);
            adClMsg = AdAgent.instance().getAd(clMsgId);
        } else {
            adClMsg = super.getCurrentAd();
        }
        return adClMsg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPager.clearOnPageChangeListeners();
        mPager.removeAllViews();
        if (adBannerVPagerAdapter != null) {
            adBannerVPagerAdapter.clear();
        }
        // With the adapter nulled, the null-guarded callbacks here skip their work; createAdapter
        // would build a fresh adapter if ads arrive later.
        adBannerVPagerAdapter = null;
    }

    void createAdapter() {
        if (adBannerVPagerAdapter == null) {
            setAdBannerVPagerAdapter(new ToolAdBannerVPagerAdapter(getContext()));
            if (isShowIndicate) pageIndicator.setViewPager(mPager);
        }
    }


    public void setDataAdapter(BannerAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        dataAdapter.setDataChangeListener(this);
    }

    public BannerAdapter getDataAdapter() {
        return dataAdapter;
    }

    public void setAdBannerVPagerAdapter(ToolAdBannerVPagerAdapter adBannerVPagerAdapter) {
        mPager.setAdapter(adBannerVPagerAdapter);
        this.adBannerVPagerAdapter = adBannerVPagerAdapter;
    }

    @Override
    public int getAdCount() {
        // Adds the data adapter's extra views to the base ad count, so custom views take part in
        // paging and in the indicator count.
        return (dataAdapter != null) ? dataAdapter.getOtherViewCount() + super.getAdCount() : super.getAdCount();
    }


    @Override
    public void onReqAdsSuccess(List<ClMsg> clMsgs) {
        if (getAdCount() > 0) {
            setVisibility(VISIBLE);
            createAdapter();
            adBannerVPagerAdapter.notifyDataSetChanged();
            reqAdTime = System.currentTimeMillis();
            // Fires the selection handler directly for position 0, so the first ad gets its showAd
            // report and its display start time before any swipe.
            pageChangeListener.onPageSelected(0);
            startAd();
        } else {
            setVisibility(GONE);
            stopAd();
        }
    }


    /**
     * True only with no extra views and a total count of one; a single extra view and no ads also
     * gives a count of one, but it is not treated as single.
     */
    public boolean isSingleAd() {
        int otherViewCount = (dataAdapter != null) ? dataAdapter.getOtherViewCount() : 0;
        return otherViewCount == 0 && getAdCount() == 1;
    }

    /**
     * Refreshes the pager only when the count differs from the value the adapter cached on its
     * last refresh, then restarts auto-scroll when several ads exist.
     */
    @Override
    protected void notifyViews() {
        if (adBannerVPagerAdapter != null) {
            if (adBannerVPagerAdapter.getmAdCount() != getAdCount()) {
                adBannerVPagerAdapter.notifyDataSetChanged();
            }
            if (getAdCount() > 1) {
                startScrollDelay();
            }
        }
    }

    /**
     * Each new id set replaces the data adapter with one built over adArray, and setDataAdapter
     * registers this view as its change listener.
     */
    @Override
    public void setIds(String... ids) {
        super.setIds(ids);
        setDataAdapter(new BannerAdapter(adArray));
    }

    /**
     * Does nothing when the pager has no adapter or only one page.
     */
    public void scrollOnce() {

        PagerAdapter adapter = mPager.getAdapter();
        int currentItem = mPager.getCurrentItem();
        if (adapter != null && adapter.getCount() > 1) {
            mPager.setCurrentItem(currentItem + 1, true);
        }
    }

    /**
     * Pages the ads for the outer view. recordArray keeps the Node shown at each live position and
     * viewArray keeps the inflated view for ordinary ads. Both are keyed by pager position and
     * pruned in destroyItem, while currentNode and curIndex carry the anchor across a refresh.
     */
    public class ToolAdBannerVPagerAdapter extends PagerAdapter implements InfiniteIconPagerAdapter {
        int mAdCount;
        Node currentNode;

        int curIndex;
        int prePosition;
        final int LIMIT_CACHE_SIZE = 4;
        SparseArray<Node> recordArray = new SparseArray<>();
        SparseArray<View> viewArray = new SparseArray<>();
        Context mContext;

        public int getmAdCount() {
            return mAdCount;
        }

        int width, height;

        public ToolAdBannerVPagerAdapter(Context context) {
            super();

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            // Height keeps a 64:11 ratio to the screen width; for example 1080 px wide gives 1080
            // * 11 / 64 = 185.6, truncated to 185.
            height = (int) (width * 11f / 64);
            mContext = context;
            mAdCount = getAdCount();
        }

        /**
         * Re-anchors before refreshing. If the current position has a recorded node and the data
         * adapter has nodes, the predecessor of the node at that index in the current array is
         * stored for the current position. instantiateItem then steps forward from it through
         * getNextClMsg for that position. Without a usable anchor every record is dropped, and
         * cached views are dropped in both cases because every page is rebuilt.
         */
        @Override
        public void notifyDataSetChanged() {
            mAdCount = getAdCount();
            curIndex = mPager.getCurrentItem();
            L.v("viewPage notifyDataSetChanged =" + curIndex);
            currentNode = recordArray.get(curIndex);
            if (!(dataAdapter != null && currentNode != null && dataAdapter.getNodeArray() != null && dataAdapter.getNodeArray().length > 0)) {
                recordArray.clear();
                viewArray.clear();
            } else {
                if (currentNode.position < dataAdapter.getNodeArray().length) {
                    currentNode = dataAdapter.getNodeArray()[currentNode.position].pre;
                    recordArray.put(curIndex, currentNode);
                } else {
                    recordArray.clear();
                }
                viewArray.clear();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * The anchor is the node recorded for the current item, or the refresh anchor when that
         * record is gone and the pager has not moved since the refresh. Positions left of the
         * current item take the previous ad from the anchor and all others take the next. The node
         * that comes back is recorded for the position so lookups by id work later. Custom-view
         * entries reuse the data adapter's view and are not cached in viewArray.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int currentItem = mPager.getCurrentItem();
            View view = null;
            if (dataAdapter != null) {
                Node node = recordArray.get(currentItem);
                if (node == null && currentNode != null && currentItem == curIndex) node = currentNode;

                ClMsg clMsg;
                if (position < currentItem) {
                    Pair<Node, ClMsg> pair = dataAdapter.getPreClMsg(node);
                    clMsg = pair.second;
                    recordArray.put(position, pair.first);
                } else {

                    Pair<Node, ClMsg> pair = dataAdapter.getNextClMsg(node);
                    clMsg = pair.second;
                    recordArray.put(position, pair.first);

                }
                if (clMsg instanceof ClMsgForCustomView) {
                    ClMsgForCustomView clMsgForCustomView = (ClMsgForCustomView) clMsg;
                    view = dataAdapter.getView(clMsgForCustomView.adapterPosition);
                } else {
                    view = createView(clMsg);
                    viewArray.put(position, view);
                }
                container.addView(view);
                prePosition = position;
            }
            return view;
        }

        View createView(ClMsg clMsg) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.clmsg_item, null);

            AdInfoView wrapperView = (AdInfoView) view.findViewById(R.id.img_wrapper_view);
            wrapperView.fillAd(clMsg);
            final String msgId = String.valueOf(clMsg.getZoneid());
            // The handler looks the ad up again by zone id at click time and does nothing if
            // AdAgent no longer has it.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClMsg adClMsg = AdAgent.instance().getAd(msgId);

                    if (adClMsg != null) {
                        clickAd(adClMsg);
                        openAd(v, adClMsg);
                    }
                }
            });
            return view;
        }

        public String getClMsgId(int position) {


            // Gives null for positions without a recorded node, such as pages already destroyed.
            return recordArray.get(position) != null ? recordArray.get(position).aid : null;
        }

        public View getView(int position) {

            return viewArray.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            L.v("viewPage destroyItem=" + object.getClass().getSimpleName());
            container.removeView((View) object);
            recordArray.remove(position);
            viewArray.remove(position);

        }


        /**
         * Also acts as a change check: a count that differs from the cached mAdCount triggers
         * notifiyDataChange, whose refresh updates the cache. More than one ad gives
         * Integer.MAX_VALUE pages so the pager can keep moving forward; one ad gives one page and
         * none gives zero.
         */
        @Override
        public int getCount() {
            int currCount = getAdCount();
            int count = 0;
            if (mAdCount != currCount) {
                L.v("viewPage getCount= has change mAdCount: " + mAdCount + " new Count: " + currCount);
                notifiyDataChange();
            }
            if (currCount > 1) {
                count = Integer.MAX_VALUE;
            } else if (currCount == 1) {
                count = 1;
            }

            return count;
        }

        /**
         * Forces every page to be destroyed and rebuilt on each refresh, which the node
         * re-anchoring in notifyDataSetChanged relies on.
         */
        @Override
        public int getItemPosition(Object object) {

            return PagerAdapter.POSITION_NONE;
        }


        @Override
        public int getIconResId(int index) {

            return R.drawable.clmsg_indicate_drawable;
        }


        /**
         * The indicator shows the real ad count, not the endless page count.
         */
        @Override
        public int getIndicatorCount() {

            return getAdCount();
        }

        public void clear() {
            recordArray.clear();
            viewArray.clear();
        }
    }

    /**
     * Glide target that sets the loaded drawable and then advances the given flipper, if there is
     * one. getSize reports Integer.MIN_VALUE for both sides, which is Glide's value for loading
     * the original size.
     */
    static class BannerVierTarget extends ImageViewTarget<GlideDrawable> {
        ViewFlipper mViewFlipper;

        public BannerVierTarget(ImageView view, ViewFlipper viewFlipper) {
            super(view);
            mViewFlipper = viewFlipper;
        }

        @Override
        protected void setResource(GlideDrawable resource) {
            view.setImageDrawable(resource);
            if (mViewFlipper != null) mViewFlipper.showNext();
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }
}
