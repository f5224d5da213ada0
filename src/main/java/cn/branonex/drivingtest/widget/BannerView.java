/*
 * A pager of advert images for a set of supplier ids. setSupplierIds or attaching to a window
 * starts request, whose reply is filtered and passed to showAdverts. showAdverts refreshes the
 * adapter, sets visibility, tells the listener and restarts the auto-scroll runnable. The runnable
 * reschedules itself only while there are at least two adverts, and it is removed on detach.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.advert.AdvertModel;
import cn.branonex.drivingtest.model.advert.BannerResponse;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位横幅：按广告位id（逗号分隔）向广告服务器要广告，有广告时逐张显示并每5秒翻页，点击交给
 * OnBannerClickListener；有无广告都通过OnVisibilityChangeListener告诉宿主（VISIBLE/GONE）。
 */
public class BannerView extends MainViewPager {

    public interface OnBannerClickListener {
        boolean onBannerClick(AdvertModel advert, int index);
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 5000;

    private final List<AdvertModel> adverts = new ArrayList<AdvertModel>();
    private final AdvertAdapter adapter = new AdvertAdapter();
    private OnBannerClickListener clickListener;
    private OnVisibilityChangeListener visibilityListener;
    /**
     * Defaults to false, so ids set before the view is attached wait for onAttachedToWindow.
     */
    private boolean allowRequestBackground = false;
    private String supplierIds;

    /**
     * Moves one page forward and wraps from the last page to the first, so index 2 of 3 goes to 0.
     * It stops rescheduling itself when fewer than two adverts remain.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void setOnClickBannerListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * true: 请求在调用setSupplierIds时立即发出；false: 等视图附着到窗口时再发。
     */
    public void setAllowRequestBackground(boolean allow) {
        this.allowRequestBackground = allow;
    }

    public void setSupplierIds(String ids) {
        this.supplierIds = ids;
        // A window token exists only while attached, so an attached view requests at once even
        // when background requests are off.
        if (allowRequestBackground || getWindowToken() != null) {
            request();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests only when nothing is shown yet, so attaching again after a load does not fetch
        // again. With background requests on, the request was already sent from setSupplierIds.
        if (!allowRequestBackground && supplierIds != null && adverts.isEmpty()) {
            request();
        }
        // Removed first so repeated attaches never queue two runnables, which would turn pages
        // twice per interval.
        removeCallbacks(autoScroll);
        if (adverts.size() > 1) {
            postDelayed(autoScroll, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private void request() {
        // Captures the ids when the request is made, so the reply is matched against the ids it
        // was asked for even if setSupplierIds changes them later.
        final String ids = supplierIds;
        ApiRequests.addToRequestQueue(ApiRequests.getSupplier(ids, CachePolicy.NETWORK_ONLY,
                new ResponseListener<BannerResponse>() {
                    @Override
                    public void onResponse(BannerResponse response) {
                        List<AdvertModel> list = new ArrayList<AdvertModel>();
                        // Only code 0 with data counts as success here; any other reply shows no
                        // adverts.
                        if (response != null && response.getCode() == 0 && response.getData() != null) {
                            // Keeps adverts in the order of the ids string, trims spaces, and
                            // drops those with no image URL. For ids "12, 15" where only 15 has an
                            // image, one page is shown.
                            for (String id : ids.split(",")) {
                                AdvertModel advert = response.getData().get(id.trim());
                                if (advert != null && !TextUtils.isEmpty(advert.getImgURL())) {
                                    list.add(advert);
                                }
                            }
                        }
                        showAdverts(list);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error hides the banner in the same way as an empty reply.
                        showAdverts(new ArrayList<AdvertModel>());
                    }
                }), getContext().getClass().getName());
    }

    /**
     * Replaces the list and tells the listener every time, even when visibility did not change.
     */
    void showAdverts(List<AdvertModel> list) {
        adverts.clear();
        adverts.addAll(list);
        adapter.notifyDataSetChanged();
        int visibility = adverts.isEmpty() ? GONE : VISIBLE;
        setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
        removeCallbacks(autoScroll);
        if (adverts.size() > 1) {
            postDelayed(autoScroll, INTERVAL);
        }
    }

    private class AdvertAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return adverts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Builds a new ImageView for each page. The image loads only if the ImageLoader singleton
         * was initialised; otherwise the page shows just the grey background.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final AdvertModel advert = adverts.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFE9E9E9);
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(advert.getImgURL(), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Passes the page index along with the advert; the listener's boolean
                        // result is not used.
                        clickListener.onBannerClick(advert, position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a new advert
         * list always replaces the old views.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
