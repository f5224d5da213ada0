/*
 * A framed image carousel: XML attributes choose the crop mode, whether a tap opens a full-screen
 * preview, whether a counter or dot indicator is shown, and an optional tracking event. setBanners
 * and setBannersWithPreview both go through updateBanners, which refills the shared banners list,
 * builds a new inner adapter over it and puts it on the pager. setBanners can then hand the pager,
 * adapter and list to the auto-scroller. The inner adapter reads the outer fields when a click
 * happens, so later changes to the title or preview info apply without rebuilding. Auto-scroll
 * stops when the view is detached.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.BannerAdapter2;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.ui.apply.FieldPicsActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ViewPagerMarqueeUtils;
import cn.branonex.drivingtest.widget.MainViewPager;
import cn.branonex.drivingtest.widget.RatioFrameLayout;
import cn.branonex.drivingtest.widget.indicator.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class SchoolNetworkDetailBannerView extends FrameLayout {
    //1裁剪，其他为默认
    private int scaleMode;
    private String statEventId;
    private String statEventLabel;
    //图片预览信息
    private int previewSourceId;
    private int previewSourceType;
    private String previewTag;
    private ArrayList<String> previewExtras;

    private RatioFrameLayout ratioLayout;
    private MainViewPager viewPager;
    private TextView pageCounterView;
    private PageIndicatorView indicatorView;
    private ViewPagerMarqueeUtils autoScroller;
    private BannerAdapter2 adapter;
    /**
     * One list instance, cleared and refilled but never replaced, so each adapter built in
     * updateBanners and the page listener see the same contents.
     */
    private ArrayList<TopicBanner> banners = new ArrayList<>();
    private boolean useCounterText = false;
    private boolean clickToPreview = false;
    /**
     * Default heading passed to the preview screen; setTitle replaces it.
     */
    private String title = "驾校图片";

    /**
     * The two shorter constructors chain here, so initView runs once per construction whichever
     * one is used.
     */
    public SchoolNetworkDetailBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public SchoolNetworkDetailBannerView(Context context) {
        this(context, null);
    }

    public SchoolNetworkDetailBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    private void initView(Context context, AttributeSet attrs) {
        // Attributes are read by position in the styleable: 0 scale mode, 1 event id, 2 event
        // label, 3 counter flag, 4 preview flag; reordering the styleable shifts these.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SchoolNetworkDetailBannerView);
        scaleMode = ta.getInt(0, 0);
        statEventId = ta.getString(1);
        statEventLabel = ta.getString(2);
        useCounterText = ta.getBoolean(3, false);
        clickToPreview = ta.getBoolean(4, false);
        ta.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_schoolinternetdetail_bannerview,
                this);
        viewPager = (MainViewPager) findViewById(R.id.bannerViewPager);
        ratioLayout = (RatioFrameLayout) findViewById(R.id.bannerPagerC);
        indicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        pageCounterView = (TextView) findViewById(R.id.tvPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (useCounterText == true && adapter != null && banners != null) {
                    // Pager positions can run past the list, so they are reduced modulo the
                    // adapter's indicator count; with an indicator count of 3 and three banners,
                    // position 7 gives real 1 and the text 2/3.
                    int real = position % adapter.getIndicatorCount();
                    pageCounterView.setText(TextHelper.joinStrings(new String[]{(real + 1) + "", "/", banners.size() + ""}));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops ancestors such as a scrolling parent from intercepting the gesture so
                // swipes stay with the pager; returning false still lets the pager handle the
                // event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The Handler binds to the Looper of the thread that builds the view, which is where
        // scroll steps will run.
        autoScroller = new ViewPagerMarqueeUtils(new Handler());
    }

    public void setRatio(float ratio) {
        if (ratioLayout != null) {
            ratioLayout.setWHRatio(ratio);
        }
    }

    /**
     * The auto-scroller is attached after updateBanners so that it receives the adapter just
     * built, not the previous one.
     */
    public void setBanners(List<TopicBanner> newBanners, boolean autoScroll) {
        setBannersWithPreview(newBanners, 0, 0, null, "");

        if (autoScroll && autoScroller != null) {
            autoScroller.attachTopicBanners(viewPager, adapter, newBanners);
        }
    }

    public void setBannersWithPreview(List<TopicBanner> newBanners, int sourceId, int sourceType, ArrayList<String> extras, String tag) {
        updateBanners(newBanners);
        //图片预览信息
        this.previewSourceId = sourceId;
        this.previewSourceType = sourceType;
        this.previewExtras = extras;
        this.previewTag = tag;
    }

    /**
     * Null input leaves an empty list. With zero or one banner, both the counter and the indicator
     * end hidden; for example, one banner with the counter flag gets the text 1/1 and is then set
     * to GONE.
     */
    public void updateBanners(List<TopicBanner> newBanners) {
        if(getContext()!=null){
            banners.clear();
            if (newBanners != null) {
                banners.addAll(newBanners);
            }
            adapter = new BannerPagerAdapter(getContext(), banners);
            viewPager.setAdapter(adapter);
            if (useCounterText == true) {
                pageCounterView.setVisibility(VISIBLE);
                pageCounterView.setText("1/" + banners.size());
                indicatorView.setVisibility(GONE);
            } else {
                indicatorView.setViewPager(viewPager);
                pageCounterView.setVisibility(GONE);
                indicatorView.setVisibility(VISIBLE);
            }
            if (banners.size() <= 1) {
                indicatorView.setVisibility(GONE);
                pageCounterView.setVisibility(GONE);
            }
            adapter.notifyDataSetChanged();
        }


    }

    public void stopAutoScroll() {
        if (autoScroller != null) {
            autoScroller.stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        if (autoScroller != null) {
            autoScroller.startAutoScroll();
        }
    }

    /**
     * Non-static inner class: it reads scaleMode, clickToPreview, banners, title and the preview
     * fields from the enclosing view each time it is called.
     */
    public class BannerPagerAdapter extends BannerAdapter2 {

        public BannerPagerAdapter(Context context, List<TopicBanner> banners) {
            super(context, banners);
        }

        @Override
        public ImageView.ScaleType getScaleType() {
            // Only mode 1 forces CENTER_CROP; any other value keeps the base adapter's scale type.
            if (scaleMode == 1) {
                return ImageView.ScaleType.CENTER_CROP;
            }
            return super.getScaleType();
        }

        @Override
        public void onBannerClick(int index) {
            super.onBannerClick(index);
            if (clickToPreview) {
                    ArrayList<String> picUrls = new ArrayList<>();
                    if (banners!=null&&banners.size()>0) {
                        for (int i = 0; i < banners.size(); ++i) {
                            picUrls.add(banners.get(i).getPicUrl());
                        }
                    }
                    if (picUrls != null && picUrls.size() > 0) {
                        FieldInfo previewInfo = new FieldInfo();
                        previewInfo.setPics(picUrls);
                        FieldPicsActivity.start(SchoolNetworkDetailBannerView.this.getContext(), previewInfo, index, false,
                                title, previewSourceId, previewSourceType, previewExtras, previewTag);
                        Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "形象图片");
                    }
            }
        }

        @Override
        public void onBannerClickFinished() {
            if (TextUtils.isEmpty(statEventId) == false && TextUtils.isEmpty(statEventLabel) == false) {
                Analytics.trackEvent(CustomApplication.getInstance(), statEventId, statEventLabel);
            }
        }
    }


    public void setTitle(String title){
        this.title=title;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
