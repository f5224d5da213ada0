/*
 * Shows a city's group-buy offers as a list. The list header carries a countdown to the group's
 * end time, a rotating notice line and a banner carousel, and the footer holds a note. onCreate
 * binds views, builds the header and footer holders and attaches the adapter, then fires three
 * independent network requests for groups, banners and notices, each keyed by the current city id.
 * Their callbacks fill the adapter and the header fields that onCreate set up. Scrolling fades a
 * background view behind the toolbar in as the header moves up, and onDestroy stops the notice
 * rotation.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.GrouponAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.school.DriverBannerResponse;
import cn.branonex.drivingtest.model.wrap.ApplyItemListResponse;
import cn.branonex.drivingtest.model.wrap.GroupNotice;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.bbs.helper.BannerCarousel;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.MarqueeTextSwitcher;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.MainViewPager;
import cn.branonex.drivingtest.widget.countdown.CountdownView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GrouponActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Intent key for the end time passed to launch; onCreate reads it back with 0 as the default.
     */
    static final String EXTRA_GROUP_END_TIME = "extra_group_end_time";

    /**
     * endTime is a millisecond timestamp, later compared against System.currentTimeMillis to start
     * the countdown.
     */
    public static void launch(Context context, long endTime) {
        Intent intent = new Intent(context, GrouponActivity.class);
        intent.putExtra(EXTRA_GROUP_END_TIME, endTime);
        context.startActivity(intent);
    }

    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;
    @Bind(R.id.listview)
    LoadMoreListView mListView;
    /**
     * Placeholder behind the toolbar whose alpha onScroll changes.
     */
    @Bind(R.id.abs_toolbar_fake)
    View fakeBg;

    /**
     * Rotates notice texts inside the header's TextSwitcher; created in onCreate and stopped in
     * onDestroy.
     */
    private MarqueeTextSwitcher noticeSwitcher;

    GrouponAdapter adapter;

    Toolbar toolbar;
    HeaderHolder headerHolder;
    FooterHolder footerHolder;

    /**
     * Created lazily on the first non-empty banner response and reused by later ones.
     */
    BannerCarousel bannerController;

    /**
     * Group end time in milliseconds from the launching intent, or 0 when the extra is absent.
     */
    long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupon);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(null);
        endTime = getIntent().getLongExtra(EXTRA_GROUP_END_TIME, 0);

        // Pull-to-refresh and load-more are switched off, so the list is filled only by
        // loadGroups.
        refreshLayout.setEnabled(false);
        mListView.setHasMore(false);
        mListView.setShowNomore(false);

        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params without attaching it; addHeaderView below does the attaching.
        View listHeader = getLayoutInflater().inflate(R.layout.layout_apply_groupon_header, mListView, false);
        headerHolder = new HeaderHolder(listHeader);
        View listFooter = getLayoutInflater().inflate(R.layout.lay_singe_text, mListView, false);
        footerHolder = new FooterHolder(listFooter);
        // Header and footer are added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(listHeader);
        mListView.addFooterView(listFooter);

        SpannableString spannableString = new SpannableString("以上学车场地为蓝鲸行路宝签约场地, \n学员可享受平台提 供的同等学车服务和保障");
        // Colors the characters from index 7 up to, but not including, 17 red, a ten-character
        // run; the indices are tied to this exact text, so editing the sentence means moving them
        // too.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerHolder.text.setText(spannableString);
        footerHolder.text.setTextSize(12);
        footerHolder.text.setBackgroundColor(getResources().getColor(R.color.transparent));

        adapter = new GrouponAdapter(this, null);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);

        // Needs headerHolder, so it must come after the header is bound; texts arrive later from
        // loadNotices.
        noticeSwitcher = new MarqueeTextSwitcher(this, headerHolder.text, null);

        // The three requests are independent: groups fill the adapter and countdown, banners the
        // carousel, notices the switcher, so any completion order works.
        loadGroups();
        loadBanners();
        loadNotices();

        // The analytics event is sent only when city info exists, labelled with the city name.
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        if (cityInfo != null) {
            Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_group", cityInfo.getCityName());
        }
    }

    /**
     * Last notice list received by loadNotices.
     */
    List<String> notices;

    /**
     * Requests the city's group list, network first with cache fallback, tagged with the request
     * prefix.
     */
    void loadGroups() {
        String cityId = CustomApplication.getInstance().getCityInfo().getCityId();
        ApiRequests.addToRequestQueue(ApiRequests.groupList(cityId, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<ApplyItemListResponse>() {
            @Override
            public void onResponse(ApplyItemListResponse response) {
                handleGroupResponse(response);
            }
            // On code 1 the adapter gets the data sorted by distance and the countdown starts; a
            // null response or any other code shows a toast with the server message, or a generic
            // failure text when there is no response.
            public void handleGroupResponse(ApplyItemListResponse response) {
                if (response != null && response.getCode() == 1) {
                    adapter.setContents(response.getData());
                    adapter.sortByDistance();
                    adapter.notifyDataSetChanged();

                    // show left time of group
                    long left = endTime - System.currentTimeMillis();
                    // 86400000 ms is one day. With more than a day left only the first time-unit
                    // flag is on; otherwise the next three are on instead. For example, 3 days
                    // left takes the first branch and 5 hours left the second.
                    if (left > 86400000) {
                        headerHolder.leftTime.showTimeUnits(true, false, false, false, false);
                    } else {
                        headerHolder.leftTime.showTimeUnits(false, true, true, true, false);
                    }
                    // Counts down from the remaining milliseconds; each successful response
                    // restarts it.
                    headerHolder.leftTime.start(left);

                } else {
                    ToastUtils.createCustomToast(CustomApplication.getInstance(),
                            response == null ? getString(R.string.fetch_data_failed) : response.getMsg());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs the listener's own error handling before showing the generic network error
                // toast.
                super.onErrorResponse(error);
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix() + "get groupon");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noticeSwitcher != null) noticeSwitcher.stopRotation();
    }

    /**
     * While the header is the first visible row, alpha grows with how far it has scrolled up; a
     * header top of -250 px gives 250 / 500 = 0.5. Once the header is off screen, the background
     * is fully opaque.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListView.getFirstVisiblePosition() == 0) {
            fakeBg.setAlpha((float) Math.abs(headerHolder.rootView.getTop()) * 1 / 500);
        } else {
            fakeBg.setAlpha(1f);
        }
    }

    private void showNotice(String notice) {
        headerHolder.text.setText(notice);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        headerHolder.text.startAnimation(anim);
    }

    /**
     * Holds the list header's views; rootView is kept so onScroll can read the header's top
     * offset.
     */
    class HeaderHolder {

        @Bind(R.id.apply_groupon_header_left_time)
        CountdownView leftTime;
        @Bind(R.id.apply_groupon_header_inform)
        TextSwitcher text;

        @Bind(R.id.apply_groupon_header_banner_container)
        View bannerContainer;
        @Bind(R.id.apply_groupon_header_banner)
        MainViewPager banner;
        @Bind(R.id.apply_groupon_header_indicator)
        InfiniteIconPageIndicator indicator;

        View rootView;

        /**
         * Binds the fields through the header view binder, then keeps the view itself.
         */
        public HeaderHolder(View view) {
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

    /**
     * Holds the footer's single text view, which onCreate styles.
     */
    class FooterHolder {
        @Bind(R.id.tv_text)
        TextView text;

        public FooterHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A success with a non-empty list sets up the carousel on the header pager and indicator and
     * shows them. An empty list, a code other than 1 or a network error hides them, and only the
     * network error shows a toast.
     */
    void loadBanners() {
        String cityId = CustomApplication.getInstance().getCityInfo().getCityId();
        ApiRequests.addToRequestQueue(ApiRequests.groupBanner(cityId, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<DriverBannerResponse>() {
            @Override
            public void onResponse(DriverBannerResponse response) {
                handleBannerResponse(response);
            }
            public void handleBannerResponse(DriverBannerResponse response) {
                if (response != null && response.getCode() == 1) {
                    ArrayList banners = response.getData();
                    if (banners == null || banners.size() <= 0) {
                        setBannerVisible(false);
                    } else {
                        if (headerHolder.bannerContainer != null) {
                            if (bannerController == null) {
                                // The Handler binds to the looper of the thread running this
                                // callback.
                                bannerController = new BannerCarousel(new Handler());
                            }
                            // setup runs on every successful response with the new list, reusing
                            // the same carousel.
                            bannerController.setup(GrouponActivity.this, headerHolder.banner,
                                    banners, headerHolder.indicator, R.drawable.selector_main_marquee_indicator);
                            setBannerVisible(true);
                        }
                    }
                } else {
                    setBannerVisible(false);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                setBannerVisible(false);
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix() + "get group banner");
    }

    /**
     * Only the pager and indicator change visibility; the container around them keeps its own.
     */
    void setBannerVisible(boolean visible) {
        if (visible) {
            headerHolder.banner.setVisibility(View.VISIBLE);
            headerHolder.indicator.setVisibility(View.VISIBLE);
        } else {
            headerHolder.banner.setVisibility(View.GONE);
            headerHolder.indicator.setVisibility(View.GONE);
        }
    }

    /**
     * On code 1 with a non-empty list the notices go to the switcher; errors and empty results are
     * ignored, leaving the switcher without texts.
     */
    void loadNotices() {
        String cityId = CustomApplication.getInstance().getCityInfo().getCityId();
        ApiRequests.addToRequestQueue(ApiRequests.groupNotice(cityId, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<GroupNotice>() {
            @Override
            public void onResponse(GroupNotice response) {
                handleNoticeResponse(response);
            }
            public void handleNoticeResponse(GroupNotice response) {
                if (response != null && response.getCode() == 1) {
                    notices = response.getData();
                    if (notices != null && notices.size() > 0)
                        noticeSwitcher.setTexts(response.getData());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }), getReqPrefix() + "get group notice");
    }

    /**
     * Overrides the base activity's hooks: its own up-indicator drawable, no dark status bar, and
     * a translucent status bar.
     */
    @Override
    protected int homeAsUpIndicator() {
        return R.drawable.nav_icon_back_blackbg;
    }

    @Override
    protected boolean useDarkStatusBar() {
        return false;
    }

    @Override
    protected boolean windowTranslucentStatus() {
        return true;
    }
}
