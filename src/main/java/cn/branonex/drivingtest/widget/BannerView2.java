/*
 * An auto-scrolling banner pager, sized by an aspect ratio, that loads its slides from one of two
 * network sources and opens a tapped slide's link in WebActivity. It starts hidden. Inflation and
 * each reattach request the sign-up banners, unless setSupplierIds has switched the view to
 * supplier adverts, whose replies are mapped into BannerItem slides in id order. showBanners
 * builds BannerPagerAdapter, jumps deep into its near-endless page range and starts a timer that
 * advances one page per interval, paused while a finger is down and on detach. setVisibility and
 * applyVisibility also notify the visibility listener, and needHide keeps the view gone and halts
 * rotation.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.BannerItem;
import cn.branonex.drivingtest.model.advert.AdvertModel;
import cn.branonex.drivingtest.model.advert.BannerResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.ui.WebActivity;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerView2 extends MainViewPager {

    /**
     * Told the new visibility each time applyVisibility changes it, so a host can show or hide
     * surrounding layout together with the banner.
     */
    public static interface OnVisibilityChangeListener {

        void onVisibilityChanged(int visibility);

    }

    /**
     * Hears a tapped banner first, with its advert (null for a sign-up banner); returning true
     * keeps the banner from opening its link.
     */
    public static interface OnBannerClickListener {

        boolean onBannerClick(AdvertModel banner, int position);

    }


    OnVisibilityChangeListener visibilityListener;

    OnBannerClickListener clickListener;

    /**
     * Width-to-height ratio; while resizeEnable is on, onMeasure sets height = width / whRatio.
     */
    protected float whRatio = 1f;

    protected boolean resizeEnable;

    private BannerPagerAdapter pagerAdapter;

    /**
     * Milliseconds between automatic page advances.
     */
    private int interval = 5000;

    private boolean needHide;

    /**
     * Time of the last automatic advance, checked by autoScrollTask before it moves the pager.
     */
    private long lastScrollTime;

    private boolean canScroll;

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Advances only while not hidden, with more than one slide, and once at least interval
            // ms have passed since the last advance. When any check fails the task does not repost
            // itself, so rotation stays stopped until startAutoScroll runs again, on touch
            // release, setNeedHide(false) or showBanners.
            if (!needHide && pagerAdapter!=null && pagerAdapter.getCount() > 1 && System.currentTimeMillis() - interval >= lastScrollTime) {
                lastScrollTime = System.currentTimeMillis();
                // With several slides the adapter's count is Integer.MAX_VALUE, so the index can
                // keep rising without wrapping back to zero.
                setCurrentItem(getCurrentItem() + 1);
                startAutoScroll();
            }
        }
    };

    public void startAutoScroll() {
        // Removing any pending post first keeps at most one timer queued, so repeated starts do
        // not speed up rotation.
        stopAutoScroll();
        postDelayed(autoScrollTask, interval);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * needHide outranks any requested visibility: showBanners also keeps the view gone while it is
     * set.
     */
    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
        // Goes through the overridden setVisibility, so the listener is told and the request is
        // recorded.
        setVisibility(needHide ? View.GONE:View.VISIBLE);
        if (!needHide) {
            startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    public void start() {
        startAutoScroll();
    }

    public void stop() {
        stopAutoScroll();
    }

    public BannerView2(Context context) {
        this(context, null);
    }

    public BannerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is read as the ratio (default 1) and index 1 as the resize switch (default
        // true).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        whRatio = typedArray.getFloat(0, 1f);
        resizeEnable = typedArray.getBoolean(1, true);
        typedArray.recycle();
        setScrollDurationFactor(2);
        // Touching cancels the pending advance and lifting the finger restarts a full interval, so
        // the slide does not change mid-touch.
        setDownUpListener(new MainViewPager.OnDownUpListener() {

            @Override
            public void onDown() {
                stopAutoScroll();
            }

            @Override
            public void onUp() {
                startAutoScroll();
            }

        });
        // Starts hidden through applyVisibility, which bypasses this class's setVisibility
        // override; it stays gone until slides arrive.
        applyVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requests the sign-up banners as soon as the XML is inflated; onAttachedToWindow requests
        // again through reloadIfAttached.
        getData();
    }

    void getData() {
        ApiRequests.addToRequestQueue(ApiRequests.getApplyBanner(new ResponseListener<DataResponse<BannerItem>>() {

            @Override
            public void onResponse(DataResponse<BannerItem> response) {
                // Once setSupplierIds has been called, a late sign-up reply is dropped so it
                // cannot replace the supplier adverts.
                if (supplierIds != null) {
                    return;
                }
                DataResponse<BannerItem> res = response;
                handleBanners(res);
            }

            public void handleBanners(DataResponse<BannerItem> res) {
                // A null or empty reply hides the view and clears hasBanners, but leaves any
                // adapter already set in place.
                if (res == null || res.getData()==null || res.getData().size() == 0) {
                    hasBanners = false;
                    applyVisibility(View.GONE);
                    return;
                }

                hasBanners = true;

                ArrayList<BannerItem> data = res.getData();
                showBanners(data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides the view only when nothing is shown yet, so an error on
                // reload keeps the earlier banners.
                if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                    applyVisibility(View.GONE);
                }
            }
        }), "get apply banner");
    }

    /**
     * Shows the adverts of these supplier zones (comma separated ids, in that order) instead of
     * the sign-up banners: each advert's picture and link become one banner.
     */
    public void setSupplierIds(final String ids) {
        // Stored before the request so getData replies are ignored from now on and
        // reloadIfAttached repeats this source.
        this.supplierIds = ids;
        ApiRequests.addToRequestQueue(ApiRequests.getSupplier(ids, CachePolicy.NETWORK_ONLY,
                new ResponseListener<BannerResponse>() {

            @Override
            public void onResponse(BannerResponse response) {
                ArrayList<BannerItem> data = new ArrayList<BannerItem>();
                // adverts is cleared and refilled in step with data, so adverts.get(i) is the
                // advert behind slide i; ids with no advert or no image are skipped in both lists.
                adverts.clear();
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    // Ids are trimmed and matched in the caller's order: "12, 7" looks up "12" and
                    // then "7", so slide order follows the id string, not the reply.
                    for (String id : ids.split(",")) {
                        AdvertModel advert = response.getData().get(id.trim());
                        if (advert != null && !TextUtils.isEmpty(advert.getImgURL())) {
                            BannerItem item = new BannerItem();
                            item.setPicUrl(advert.getImgURL());
                            item.setJumpUrl(advert.getOpenURL());
                            data.add(item);
                            adverts.add(advert);
                        }
                    }
                }
                hasBanners = !data.isEmpty();
                if (hasBanners) {
                    showBanners(data);
                } else {
                    applyVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                    applyVisibility(View.GONE);
                }
            }
        }), "get supplier banner");
    }

    boolean needsReload;

    private boolean hasBanners;

    private String supplierIds;

    // The supplier banners' adverts, in banner order.
    private final ArrayList<AdvertModel> adverts = new ArrayList<AdvertModel>();

    void showBanners(ArrayList<BannerItem> data) {
        // Stops the old timer before the adapter is swapped, so it cannot advance the outgoing
        // pager.
        stopAutoScroll();
        // set adapter
        pagerAdapter = new BannerPagerAdapter(getContext(), data);
        setAdapter(pagerAdapter);

        // Starts far from index 0 so the user can also swipe backwards; with 4 slides this is page
        // 4000, which shows slide 4000 % 4 = 0, the first one.
        setCurrentItem(pagerAdapter.getIndicatorCount() * 1000);

        startAutoScroll();

        // Visibility is routed through setVisibility so that the listener fires and needHide and
        // the last requested visibility are honoured.
        setVisibility(needHide ? View.GONE:visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (resizeEnable) {
            int width = getMeasuredWidth();
            // Height follows width: a 1080 px width with whRatio 2.5 gives 432 px. Measuring again
            // with EXACTLY specs makes the pager lay out at that size.
            int height = (int) ((float) width / whRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    height, MeasureSpec.EXACTLY));
        }
    }

    public float getWHRatio() {
        return whRatio;
    }

    public void setWHRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    public boolean isResizeEnable() {
        return resizeEnable;
    }

    public void setResizeEnable(boolean resizeEnable) {
        this.resizeEnable = resizeEnable;
    }

    private class BannerPagerAdapter extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {

        /**
         * Page views keyed by position modulo (slide count × offscreen limit × 2), reused across
         * the endless index range so the number of inflated views stays bounded.
         */
        private SparseArray<View> viewCache = new SparseArray<View>();

        private Context context;

        private List<BannerItem> banners;

        private DisplayImageOptions imageOptions;

        public BannerPagerAdapter(Context context, ArrayList<BannerItem> banners) {
            super();
            this.context = context;
            this.banners = banners;
            // A flat colour placeholder shows while loading, for a missing URL and on failure;
            // RGB_565 uses half the bitmap memory of ARGB_8888.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(new ColorDrawable(0xFFE9E9E9))
                    .showImageForEmptyUri(new ColorDrawable(0xFFE9E9E9))
                    .showImageOnFail(new ColorDrawable(0xFFE9E9E9)).cacheOnDisk(true)
                    .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // more than one banner pages (almost) endlessly
        @Override
        public int getCount() {
            if (banners.size() > 1) {
                return Integer.MAX_VALUE;
            }
            // A single slide gives one page and no looping. An empty list gives none, which keeps
            // setVisibility and refresh from acting.
            if (banners.size() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (this.context == null) {
                return null;
            }

            // With 3 slides, page 3001 shows slide 3001 % 3 = 2.
            int itemPosition = position % pagerAdapter.getIndicatorCount();// 每個pagePosition 对应一个item的position

            // With 3 slides and an offscreen limit of 1, pages 3001 and 3007 share key 1. The
            // cycle is a multiple of the slide count, so a key always maps to the same slide and a
            // cached view never needs rebinding.
            int modPos = position % (pagerAdapter.getIndicatorCount() * getOffscreenPageLimit() * 2);

            View cacheView = this.viewCache.get(modPos);
            if (cacheView == null) {
                cacheView = View.inflate(this.context, R.layout.row_main_bannner, null);
                viewCache.put(modPos, cacheView);

                ImageView imageView = (ImageView) cacheView.findViewById(R.id.row_img);

                final BannerItem item = this.banners.get(itemPosition);
                ImageLoader.getInstance().displayImage(item.getPicUrl(), imageView, imageOptions);

                final String jumpUrl = item.getJumpUrl();
                if (!TextUtils.isEmpty(jumpUrl) && !"http://".equalsIgnoreCase(jumpUrl)) {
                    cacheView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // adverts is indexed by slide in the order setSupplierIds filled it,
                            // and the size check yields null for sign-up slides.
                            if (clickListener != null && clickListener.onBannerClick(
                                    itemPosition < adverts.size() ? adverts.get(itemPosition) : null, itemPosition)) {
                                return;
                            }
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", jumpUrl);
                            context.startActivity(intent);
                        }
                    });
                }
            }

            try {
                // A cached view may still belong to a parent from an earlier page with the same
                // key, so it is detached before being added again; any exception here is ignored
                // and the view is returned anyway.
                if (cacheView.getParent() != null) {
                    ((ViewGroup) cacheView.getParent()).removeView(cacheView);
                }
                ((MainViewPager) container).addView(cacheView, 0);
            } catch (Exception ex) {
            }
            return cacheView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged, called by refresh, re-instantiate every
            // page, which here reuses the cached views.
            return POSITION_NONE;
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.selector_main_marquee_indicator;
        }

        @Override
        public int getIndicatorCount() {
            // The number of real slides, but at least 1, so the modulo arithmetic and the start
            // page stay defined even for an empty list.
            if (banners.size() > 1) {
                return banners.size();
            }

            return 1;
        }

        public void clearBanners() {
            context = null;
            imageOptions = null;
            banners.clear();
        }

    }

    @Override
    public void setVisibility(int visibility) {
        // Applied only when there are pages, so a VISIBLE request made before data arrives keeps
        // the view hidden; the request is still stored in visibility for showBanners to reapply.
        if (pagerAdapter!=null && pagerAdapter.getCount() > 0) {
            applyVisibility(visibility);
        }

        // If visible but without an adapter, the current one is reattached, the pager returns to
        // the deep start page and rotation restarts.
        if (getVisibility() == View.VISIBLE) {
            if (getAdapter() == null) {
                setAdapter(pagerAdapter);
                setCurrentItem(pagerAdapter.getIndicatorCount() * 1000);
                startAutoScroll();
            }
        }

        this.visibility = visibility;
    }

    void applyVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    boolean pinned = false;

    public void pin() {
        pinned = true;
    }

    /**
     * The last visibility requested through setVisibility; showBanners reapplies it once slides
     * exist.
     */
    int visibility = View.VISIBLE;

    public void refresh() {
        // Only when slides exist; with POSITION_NONE this rebuilds every page from the view cache.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setOnClickBannerListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Each return to a window fetches the banners again from whichever source is active.
        reloadIfAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        // Marks the view stale and stops the timer so it does not keep posting while detached.
        markStale();
    }

    /**
     * needsReload marks that banners should be fetched again; reloadIfAttached clears it when it
     * fetches.
     */
    public void markStale() {
        needsReload = true;
        stopAutoScroll();
    }

    public void reloadIfAttached() {
        // Fetches only while attached; a supplier id string set earlier takes precedence over the
        // sign-up banners.
        if (attached) {
            needsReload = false;
            if (supplierIds != null) {
                setSupplierIds(supplierIds);
            } else {
                getData();
            }
        }
    }





}
