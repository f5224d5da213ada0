/*
 * Builds the community home screen: a header with an auto-paging banner carousel and a grid of
 * forum topics, above four swipeable list tabs, all inside a ScrollableLayout with
 * pull-to-refresh. Loading is a chain of calls. The first time the fragment becomes visible it
 * requests banners. The banner callback, on success or failure, requests the topic menu. The menu
 * callback, whether it gets fresh data, a cached copy or nothing, builds the tab pager, so the
 * tabs appear only after both requests have finished. headerHeight starts at the tab height and
 * grows by each header part that actually loads. The tab fragments report back through
 * onLoadFinished, and the scrollable layout asks the current tab whether its list can still
 * scroll.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.forum.ForumTag;
import cn.branonex.drivingtest.model.forum.KYQForumModel;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.CommunityPostOptionActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSendTopicActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.fragment.InfoVideoFragment;
import cn.branonex.drivingtest.ui.fragment.InformationListFragment;
import cn.branonex.drivingtest.ui.fragment.BaseListFragment;
import cn.branonex.drivingtest.ui.fragment.ScrollTabHolder;
import cn.branonex.drivingtest.utils.AnalyticsUtils;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.vip.AdManager;
import cn.branonex.drivingtest.widget.LoadingView;
import cn.branonex.drivingtest.widget.MainViewPager;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;
import cn.branonex.drivingtest.widget.RatioFrameLayout;
import cn.branonex.drivingtest.widget.bbs.CommunityTopicView;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.clutils.utils.DipUtils;
import com.dratetia.support.clutils.utils.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.OverScrollListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 论坛和资讯视频
 */
public class CLCommunityFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        FixedSwipeRefreshLayout.OnRefreshListener, ForumTopicListFragment.OnLoadFinishedListener {
    public static final String TAG = CLCommunityFragment.class.getSimpleName();

    /**
     * Pages the banner pager automatically through a Handler. autoScrollTask moves forward one
     * page and posts itself again, a touch down cancels the pending run, and a touch up posts it
     * again. If a run fires before start has supplied an adapter, the count is 0, so the run ends
     * without touching the pager.
     */
    public static class BannerScroller {
        private MainViewPager bannerPager;
        private InfiniteIconPageIndicator bannerIndicator;
        private BannerPagerAdapter adapter;
        /**
         * The page the next automatic step moves forward from. Manual swipes also update it
         * through the indicator's page listener, so automatic paging continues from the page the
         * user left.
         */
        private int currentPosition;
        /**
         * The delay between automatic steps: 5 × 1000 = 5000 ms.
         */
        private int intervalMs = 5 * 1000;
        /**
         * Read and written only through isPaused and setPaused; autoScrollTask does not check it.
         */
        private boolean paused;

        /**
         * Created in onViewCreated on the main thread, so autoScrollTask runs on the thread that
         * is allowed to change views.
         */
        private Handler handler;

        public BannerScroller(Handler handler) {
            this.handler = handler;
        }

        /**
         * Attaches the scroller to the pager and the adapter, picks the start page from the banner
         * count, and then restarts the timer.
         */
        public void start(MainViewPager pager, BannerPagerAdapter adapter, List<TopicBanner> banners, InfiniteIconPageIndicator indicator) {
            this.adapter = adapter;

            bannerPager = pager;
            bannerIndicator = indicator;
            bannerPager.setScrollDurationFactor(2d);
            // Pausing on touch down keeps an automatic step from moving the page while the user's
            // finger is on it. The timer restarts when the finger lifts.
            bannerPager.setDownUpListener(new MainViewPager.OnDownUpListener() {
                @Override
                public void onDown() {
                    stopScroll();
                }

                @Override
                public void onUp() {
                    scheduleNext();
                }
            });
            // Without an indicator or a banner list, the start page and the listener are left as
            // they were, and only the timer is restarted.
            if (indicator != null && banners != null) {
                if (banners.size() > 1) {
                    bannerIndicator.setVisibility(View.VISIBLE);
                    // Starting far from page 0 lets the user swipe backwards as well. For example,
                    // 3 banners start at page 30000, which maps to banner 30000 % 3 = 0.
                    currentPosition = banners.size() * 10000;
                } else {
                    bannerIndicator.setVisibility(View.GONE);
                    // A single banner gives an adapter count of 1, so page 0 is the only page.
                    currentPosition = 0;
                }
                // Swipes reported by the indicator overwrite currentPosition, which keeps
                // automatic steps in line with manual paging.
                bannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        currentPosition = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                bannerPager.setCurrentItem(currentPosition);
            }
            // Removing pending runs first means this call leaves exactly one run pending.
            stopScroll();

            scheduleNext();
        }

        public boolean isPaused() {
            return paused;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public void stopScroll() {
            // Removes every pending post of the task, including several copies if scheduleNext ran
            // more than once.
            handler.removeCallbacks(autoScrollTask);
        }

        public void scheduleNext() {
            // Adds one more delayed run and does not remove earlier ones. start calls stopScroll
            // before it for that reason.
            handler.postDelayed(autoScrollTask, intervalMs);
        }

        /**
         * Each run moves forward one animated page and posts itself again until currentPosition
         * passes the adapter count. For example, with one banner (count 1) starting at 0, the
         * first run reaches 1, which is still within 1. The second run reaches 2 and ends the
         * chain.
         */
        private Runnable autoScrollTask = new Runnable() {
            @Override
            public void run() {
                currentPosition++;
                int bannerCount = 0;
                if (adapter != null) {
                    bannerCount = adapter.getCount();
                }
                if (currentPosition <= bannerCount) {
                    //如果大于最大值，也不让它再往上加了
                    bannerPager.setCurrentItem(currentPosition, true);

                    scheduleNext();
                }
            }
        };
    }

    /**
     * Hidden once setupPager has attached the tab pager.
     */
    @Bind(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Enabled only while the scrollable layout is at its top; see the scroll listener in
     * onViewCreated.
     */
    @Bind(R.id.forum_main_swipe_container)
    FixedSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * setupPager connects this strip to mViewPager and makes this fragment its page listener.
     */
    @Bind(R.id.forum_tabs)
    PagerSlidingTabStrip mTabs;
    @Bind(R.id.forum_view_pager)
    ViewPager mViewPager;
    /**
     * Filled from kyqForums by refreshTopicView.
     */
    @Bind(R.id.community_topic_view)
    CommunityTopicView mCommunityTopicView;

    /**
     * Shown or hidden as a whole by showBanners, depending on whether any banners arrived.
     */
    @Bind(R.id.bannerPagerC)
    RatioFrameLayout bannerPagerContainer;
    @Bind(R.id.bannerViewPager)
    MainViewPager bannerViewPager;

    @Bind(R.id.bannerContainer)
    RelativeLayout bannerContainer;
    /**
     * Displays the title of the banner currently shown, set by updateBannerTitle.
     */
    @Bind(R.id.pagerTitle)
    TextView pagerTitle;
    @Bind(R.id.indicator)
    InfiniteIconPageIndicator indicator;
    /**
     * Its background turns dark when the current banner has a title and transparent when it has
     * none.
     */
    @Bind(R.id.indicator_container)
    LinearLayout indicatorContainer;

    //kyq menu
    @Bind(R.id.kaoyou_circle_back_top)
    ImageButton mKaoyouCircleBackTop;
    @Bind(R.id.kaoyou_circle_post)
    ImageButton mKaoyouCirclePost;
    //ScrollableLayout
    @Bind(R.id.scrollable_layout)
    ScrollableLayout scrollableLayout;
    @Bind(R.id.llHead)
    LinearLayout llHead;

    /**
     * bannder 高度
     */
    private int bannerHeight;
    /**
     * 考友圈主题高度
     */
    private int kyqMenuHeight;
    /**
     * tab 高度
     */
    private int tabHeight;
    /**
     * Header View height
     */
    private int headerHeight;

    /**
     * Set in setupPager to -headerHeight + 48dp. Since tabHeight is also 48dp, this comes to minus
     * the height of the banner and menu parts that loaded.
     */
    private int stickyOffset;

    /**
     * Created in onViewCreated. onVisibleToUserChanged starts and stops it, and showBanners hands
     * it the pager.
     */
    private BannerScroller bannerScroller;
    private View rootView;
    /**
     * Null until setupPager runs. Callers that can run before then check it for null.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Mirrors the lifecycle: true between onPause and onResume.
     */
    private boolean paused;
    /**
     * The topic-menu entries from the last successful or cached load, applied again by
     * refreshTopicView.
     */
    private List<KYQForumModel> kyqForums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the toolbar's send-topic
        // button gets its click handler.
        setHasOptionsMenu(true);

        // Makes the first onVisibleToUserChanged(true) start the loading chain.
        needsLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this call the bound view fields are null, which is why later callbacks such as
        // onLoadFinished check them.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields are looked up in this root, so bind has to happen here, before
        // onViewCreated uses them.
        rootView = inflater.inflate(R.layout.home_community_view, null);

        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public static CLCommunityFragment newInstance() {
        return new CLCommunityFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner keeps a width-to-height ratio of 3.2. For example, a 1080 px wide screen
        // gives 1080 / 3.2 = 337.5, which the cast truncates to 337.
        bannerHeight = (int) (DensityUtils2.getScreenWidth(getActivity()) / 3.2);
        kyqMenuHeight = DipUtils.dip2px(122);
        tabHeight = DipUtils.dip2px(48);
        // The header starts as the tab strip alone. showBanners and onKyqMenuLoaded add the banner
        // and menu heights only when those parts load.
        headerHeight = tabHeight;

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setLongDrag(true);

        mTabs.setTitles(null, 0);

        // Asking the parents not to intercept keeps horizontal banner drags from being taken by
        // the scrollable layout or the refresh container. Returning false still lets the pager
        // handle the event.
        bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        bannerScroller = new BannerScroller(new Handler());

        // ScrollableLayout asks this delegate whether the current tab's list can scroll in the
        // given direction. The answer comes from canScrollChild. As a side effect, the back-to-top
        // button is shown exactly when that answer is true.
        scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                boolean can = false;
                if (pagerAdapter != null && mViewPager != null) {
                    can = pagerAdapter.canScrollChild(mViewPager.getCurrentItem(), direction);
                    if (can) {
                        mKaoyouCircleBackTop.setVisibility(View.VISIBLE);
                    } else {
                        mKaoyouCircleBackTop.setVisibility(View.GONE);
                    }
                }
                return can;
            }
        });

        // hasOverScroll returns false for every delta, so the layout never starts its over-scroll
        // handling.
        scrollableLayout.setOverScrollListener(new OverScrollListener() {
            @Override
            public void onOverScrolled(ScrollableLayout scrollableLayout, int deltaY) {

            }

            @Override
            public boolean hasOverScroll(ScrollableLayout scrollableLayout, int deltaY) {
                return false;
            }

            @Override
            public void onCancelled(ScrollableLayout scrollableLayout) {

            }

            @Override
            public void clear() {

            }
        });

        scrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                if (mSwipeRefreshLayout != null) {
                    // Pull-to-refresh works only when the header is fully expanded (y <= 0).
                    // Otherwise a downward drag in the middle of a scroll would start a refresh.
                    mSwipeRefreshLayout.setEnabled(y <= 0);
                }
            }
        });

        mKaoyouCircleBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEvent(CustomApplication.getInstance(), "676_plate_home", "回到顶部");

                // Scrolls only when the adapter has recorded a fragment for the current tab
                // position.
                if (pagerAdapter != null && pagerAdapter.getFragments() != null && mViewPager != null &&
                        pagerAdapter.getFragments().size() > mViewPager.getCurrentItem()) {
                    pagerAdapter.getFragments().get(mViewPager.getCurrentItem()).scrollToTop();
                }
            }
        });

        mKaoyouCirclePost.setOnClickListener(new View.OnClickListener()

                                             {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AnalyticsUtils.trackEvent(CustomApplication.getInstance(), "676_plate_home", "发帖悬浮按钮");
                                                     openPostOption();
                                                 }
                                             }

        );
    }

    /**
     * Opens the post-options screen with no transition animation, because
     * overridePendingTransition(0, 0) removes both animations.
     */
    private void openPostOption() {
        Intent intent = new Intent(getActivity(), CommunityPostOptionActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // getActivity is null once the fragment is detached, and the toolbar lookup below needs
        // the activity.
        if (getActivity() == null) {
            return;
        }

        // The host activity must be a SlidingMainActivity, or this cast throws.
        Toolbar toolbar = ((SlidingMainActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            View btn = toolbar.findViewById(R.id.menu_send_topic);
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new-topic screen opens only when both the login check and the
                        // user-info check pass.
                        if (!LoginChecker.checkLoginOrRedirect(getActivity())) {
                            return;
                        }
                        if (!LoginChecker.checkUserInfoComplete(getActivity())) {
                            return;
                        }

                        AnalyticsUtils.trackEvent(getActivity(), "400_forum_post");
                        AnalyticsUtils.trackEvent(getActivity(), "676_plate_home", "发帖");
                        ForumSendTopicActivity.startForNewTopic(getActivity());
                    }
                });
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean createView) {
        // When the fragment becomes visible, the banner timer resumes, and the load runs only the
        // first time. When it is hidden, the timer is cancelled so no page changes happen off
        // screen.
        if (visibleToUser) {
            bannerScroller.scheduleNext();
            if (needsLoad) {
                loadData();
                // Cleared right after the asynchronous chain starts, so later visibility changes
                // only restart the timer.
                needsLoad = false;
            }

            GuideCommentHelper.checkGoodCommentTimeout();
        } else {
            bannerScroller.stopScroll();
        }
    }

    /**
     * The last step of the loading chain, reached from onKyqMenuLoaded after headerHeight has its
     * final value. Each call creates a new adapter.
     */
    void setupPager() {
        stickyOffset = -headerHeight + DipUtils.dip2px(48);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        if (mViewPager != null) {
            // A limit of 4 with four tabs keeps every tab fragment alive once it is created, so
            // the fragments map stays filled for canScrollChild and onPageSelected.
            mViewPager.setOffscreenPageLimit(4);
            mViewPager.setAdapter(pagerAdapter);
        }

        if (mTabs != null) {
            mTabs.setViewPager(mViewPager);
            mTabs.setOnPageChangeListener(this);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The banner request is sent even when offline; its error path still continues the chain to
     * setupPager. The toast only warns the user.
     */
    void loadData() {
        getTopicBanner();
        if (!NetworkUtils.isConnected(getActivity())) {
            ToastUtils.createCenterToast(getActivity(), "网络异常");
        }
    }

    private boolean needsLoad = true;
    /**
     * Lets showNetworkError show its toast at most once per fragment instance.
     */
    private boolean networkErrorShown = false;


    /**
     * Both outcomes reach showBanners, with null on error, so the menu request and the pager setup
     * always follow.
     */
    private void getTopicBanner() {
        ResponseListener<DataResponse<TopicBanner>> responseListener = new ResponseListener<DataResponse<TopicBanner>>() {
            @Override
            public void onResponse(DataResponse<TopicBanner> response) {
                showBanners(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                showBanners(null);
            }
        };
        ApiRequests.addToRequestQueue(ApiRequests.getTopicBanner(responseListener), getReqPrefix() + "getTopicBanner");
    }

    /**
     * headerHeight is increased before loadKyqMenu, so the setupPager call at the end of the chain
     * sees the banner height. Null, missing or empty data hides the banner area, and the chain
     * goes on.
     */
    private void showBanners(DataResponse<TopicBanner> response) {
        if (response == null || response.getData() == null || response.getData().size() == 0) {
            bannerPagerContainer.setVisibility(View.GONE);
            loadKyqMenu();
        } else {
            headerHeight += bannerHeight;
            bannerPagerContainer.setVisibility(View.VISIBLE);
            final BannerPagerAdapter adapter = new BannerPagerAdapter(getActivity(), response.getData());
            bannerViewPager.setAdapter(adapter);
            // The indicator is attached after the adapter is set, and notifyDataSetChanged
            // rebuilds its dots from getIndicatorCount.
            indicator.setViewPager(bannerViewPager);
            indicator.notifyDataSetChanged();
            bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    updateBannerTitle(i, adapter);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Shows page 0 and its title first. For more than one banner, start then moves the
            // pager to a high page, and the page listener updates the title for that page.
            bannerViewPager.setCurrentItem(0);
            updateBannerTitle(0, adapter);
            bannerScroller.start(bannerViewPager, adapter, response.getData(), indicator);
            loadKyqMenu();
        }
    }

    /**
     * Maps the pager position to a banner through getBannerAt. A non-empty title gets a dark strip
     * behind it so the text can be read; an empty title leaves the strip transparent. Exceptions
     * are printed and not rethrown.
     */
    private void updateBannerTitle(int position, BannerPagerAdapter adapter) {
        if (adapter != null) {
            TopicBanner bannerAt = adapter.getBannerAt(position);
            try {
                if (bannerAt != null) {
                    if (!TextUtils.isEmpty(bannerAt.getTitle())) {
                        if (getActivity() != null) {
                            indicatorContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.black_with_alpha));
                        }
                    } else {
                        if (getActivity() != null) {
                            indicatorContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                        }
                    }
                    if (pagerTitle != null) {
                        pagerTitle.setText(bannerAt.getTitle());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void showNetworkError() {
        if (!networkErrorShown) {
            ToastUtils.createCenterToast(getActivity(), "网络异常");
            networkErrorShown = true;
        }
    }

    private void loadKyqMenu() {
        // The city id read from these settings is sent with the menu request.
        SettingsPrefs settingsPrefs = PrefsProvider.getSettingsPrefs();
        settingsPrefs.getCsCityCode();
        ResponseListener<DataResponse<KYQForumModel>> responseListener = new ResponseListener<DataResponse<KYQForumModel>>() {
            @Override
            public void onResponse(DataResponse<KYQForumModel> response) {
                // The response is cached and applied only while isFinished() returns false. In the
                // other case setupPager is not reached from this callback.
                if (!isFinished()) {
                    // Stores the whole response as JSON under the key that the error path reads
                    // back.
                    PrefsProvider.getSettingsPrefs().putString("kyq_gridview_data_cache", GsonHelper.getGsonInstance().toJson(response));
                    onKyqMenuLoaded(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                // With no cached JSON the menu stays empty, but the tab pager is still set up.
                String json = PrefsProvider.getSettingsPrefs().getString("kyq_gridview_data_cache", null);
                if (!TextUtils.isEmpty(json)) {
                    // The TypeToken keeps the generic parameter, so Gson rebuilds a DataResponse
                    // of KYQForumModel instead of raw maps.
                    Type type = new TypeToken<DataResponse<KYQForumModel>>() {
                    }.getType();
                    DataResponse<KYQForumModel> response = GsonHelper.getGsonInstance().fromJson(json, type);
                    onKyqMenuLoaded(response);
                } else {
                    onKyqMenuLoaded(null);
                }
            }
        };

        ApiRequests.addToRequestQueue(ApiRequests.getKYQMenu(settingsPrefs.getCsCityId(), responseListener), "getKYQMenu");
    }

    /**
     * Adds the menu height only when there is data and the fragment is still attached, then always
     * builds the pager. For example, with both parts loaded, headerHeight = 48dp + screenWidth /
     * 3.2 + 122dp.
     */
    private void onKyqMenuLoaded(DataResponse<KYQForumModel> response) {
        if (response != null && response.getData() != null && getActivity() != null) {
            headerHeight += kyqMenuHeight;
            kyqForums = response.getData();
            refreshTopicView();
        }
        setupPager();
    }

    private void refreshTopicView() {
        // kyqForums stays null until a menu load has produced data.
        mCommunityTopicView.setTopics(kyqForums);
    }

    @Override
    public void onRefresh() {
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            SparseArrayCompat<BaseListFragment> fragmentSparseArrayCompat = pagerAdapter.getFragments();
            // A tab that has not been created yet has no entry at its position, so it is skipped.
            if (fragmentSparseArrayCompat.get(mViewPager.getCurrentItem()) != null) {
                fragmentSparseArrayCompat.get(mViewPager.getCurrentItem()).onRefresh();
            }

            registerRefreshListener();
        }
    }

    private void registerRefreshListener() {
        // When the ad request finishes, the topic grid is applied again. Any exception is printed
        // instead of being thrown.
        AdManager.AdListener listener = new AdManager.AdListener() {
            @Override
            public void onAdFinished() {
                try {
                    refreshTopicView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AdManager.getInstance().requestAd(listener);
    }

    @Override
    public void onLoadFinished() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Makes the banner pager endless: with more than one banner the page count is
     * Integer.MAX_VALUE, and each page position maps back to a banner by position % banner count.
     */
    private class BannerPagerAdapter extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {
        private Context context;
        private List<TopicBanner> banners;
        /**
         * One solid placeholder colour for loading, empty and failed images, with disk and memory
         * caching and a 16-bit bitmap format.
         */
        private DisplayImageOptions imageOptions;

        public BannerPagerAdapter(Context context, List<TopicBanner> data) {
            this.context = context;
            banners = data;
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(new ColorDrawable(0xffe9e9e9))
                    .showImageForEmptyUri(new ColorDrawable(0xffe9e9e9))
                    .showImageOnFail(new ColorDrawable(0xffe9e9e9))
                    .cacheOnDisk(true)
                            // 下载的图片是否缓存在SD卡中
                    .cacheInMemory(true)
                            // 设置下载的图片是否缓存在内存中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            if (banners.size() > 1) {
                return Integer.MAX_VALUE;
            }
            if (banners.size() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            // Each page is keyed by its own view, which instantiateItem returns.
            return view == (View) object;
        }

        @Override
        public java.lang.Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            if (context != null) {
                view = View.inflate(context, R.layout.row_main_bannner, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.row_img);
                //每次取banner数据对指示器数量取模
                int index = position % getIndicatorCount();
                // getIndicatorCount is never 0, so the modulo cannot divide by zero. For example,
                // 3 banners at position 30004 give 30004 % 3 = 1.
                final TopicBanner banner = banners.get(index);

                // On Wi-Fi the picture URL is loaded as it is; on other connections the variant
                // built by ImageUrlHelper is loaded.
                if (AppUtils.isWifiNetwork()) {
                    ImageLoader.getInstance().displayImage(banner.getPicUrl(), imageView, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(3, banner.getPicUrl()), imageView, imageOptions);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing or blank jump URL makes the click do nothing. Otherwise the
                        // trimmed URL and the banner title open in WebActivity, and the click is
                        // tracked with position + 1.
                        String url = banner.getJumpUrl();
                        if (url != null) {
                            url = url.trim();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("title", banner.getTitle());
                            intent.putExtra("url", url);
                            context.startActivity(intent);

                            AnalyticsUtils.trackEvent(getActivity(), "676_plate_home", "banner");
                            AnalyticsUtils.trackEvent(getActivity(), "676_plate_home_banner", "" + (position + 1));
                        }
                    }
                });
                ((MainViewPager) container).addView(view, 0);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getIconResId(int index) {
            // Every dot uses the same selector drawable, whose state presumably tells the current
            // dot apart.
            return R.drawable.selector_main_marquee_white_indicator;
        }

        @Override
        public int getIndicatorCount() {
            if (banners.size() > 1) {
                return banners.size();
            }

            return 1;
        }

        /**
         * Clears the context and options, and empties the list passed to the constructor. That is
         * the same list object the response holds.
         */
        public void release() {
            this.context = null;
            this.imageOptions = null;
            if (banners != null) {
                banners.clear();
            }
        }

        public TopicBanner getBannerAt(int i) {
            // Returns null for an empty list. For example, 3 banners at i = 7 give 7 % 3 = 1.
            int index = -1;
            if (banners.size() > 1) {
                index = i % banners.size();
            } else if (banners.size() == 1) {
                // With a single banner, every position maps to index 0.
                index = i % 1;
            }

            if (index < 0 || index >= banners.size()) {
                return null;
            }

            return banners.get(index);
        }
    }

    /**
     * Four fixed tabs. getItem records each created fragment in fragments under its position, and
     * destroyItem removes it again.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The order of this list sets the tab order. It must match the switch in getItem and the
         * index checks in onPageSelected.
         */
        List<ForumTag> tags = new ArrayList<>();

        /**
         * The live tab fragments keyed by position, used by onRefresh, onPageSelected, the
         * back-to-top button and canScrollChild.
         */
        private SparseArrayCompat<BaseListFragment> fragments = new SparseArrayCompat<>();
        private ScrollTabHolder currentFragment;

        public SparseArrayCompat<BaseListFragment> getFragments() {
            return fragments;
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

            ForumTag tag0 = new ForumTag();
            tag0.setName("精选话题");
            tags.add(tag0);

            ForumTag tag1 = new ForumTag();
            tag1.setName("驾考头条");
            tags.add(tag1);

            ForumTag tag2 = new ForumTag();
            tag2.setName("视频趣闻");
            tags.add(tag2);

            ForumTag tag3 = new ForumTag();
            tag3.setName("车友说");
            tags.add(tag3);
        }

        @Override
        public Fragment getItem(int position) {
            BaseListFragment fragment = null;
            switch (position) {
                case 0:
                    FeaturedTopicFragment featuredTopicFragment = FeaturedTopicFragment.newInstance(position);
                    fragment = featuredTopicFragment;
                    featuredTopicFragment.setListener(CLCommunityFragment.this);
                    break;
                case 1:
                    InformationListFragment informationListFragment = InformationListFragment.newInstance(position);
                    fragment = informationListFragment;
                    informationListFragment.setListener(CLCommunityFragment.this);
                    break;
                case 2:
                    InfoVideoFragment infoVideoFragment = InfoVideoFragment.newInstance(position);
                    fragment = infoVideoFragment;
                    infoVideoFragment.setListener(CLCommunityFragment.this);
                    break;
                case 3:
                    MainTopicFragment mainTopicFragment = MainTopicFragment.newInstance(position);
                    fragment = mainTopicFragment;
                    mainTopicFragment.setListener(CLCommunityFragment.this);
                    break;
            }
            if (fragment != null) {
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry keeps the map limited to fragments that still exist.
            fragments.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged recreate all pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getName();
        }

        /**
         * Returns false when no fragment is recorded at or beyond that index; otherwise the tab's
         * own list decides.
         */
        public boolean canScrollChild(int currentItem, int direction) {
            if (fragments != null && fragments.size() > currentItem) {
                return fragments.get(currentItem).canScrollVertically(direction);
            }

            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        AnalyticsUtils.trackEvent(getActivity(), "676_plate_home", "tab滑动");
        if (i == 0) {
            AnalyticsUtils.trackEvent(getActivity(), "676_plate_home_tab", "精选话题");
        } else if (i == 1) {
            AnalyticsUtils.trackEvent(getActivity(), "676_plate_home_tab", "驾考头条");
        } else if (i == 2) {
            AnalyticsUtils.trackEvent(getActivity(), "676_plate_home_tab", "视频趣闻");
        } else if (i == 3) {
            AnalyticsUtils.trackEvent(getActivity(), "676_plate_home_tab", "车友说");
        }

        // pagerAdapter is set here, because this listener is registered in setupPager only after
        // the adapter is created.
        SparseArrayCompat<BaseListFragment> supportMap = pagerAdapter.getFragments();
        if (supportMap != null && supportMap.size() > i) {
            BaseListFragment scrollTabHolder = supportMap.get(i);
            if (scrollTabHolder != null && scrollableLayout != null) {
                if (scrollableLayout.getScrollY() <= 0) {
                    scrollTabHolder.scrollToTop();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Estimates a list's scroll offset assuming every row has the height of the first visible
     * child, and adds the header once that row is past position 0. For example, firstPos 2, row
     * height 100, top -30 and header 500 give 30 + 200 + 500 = 730.
     */
    public int computeScrollY(AbsListView listView) {
        int scrollY = 0;

        View view = listView.getChildAt(0);
        if (view != null) {
            int firstPos = listView.getFirstVisiblePosition();
            int top = view.getTop();
            scrollY = (-top) + firstPos * view.getHeight() + (firstPos >= 1 ? headerHeight : 0);
        }

        return scrollY;
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("ACTION_SEND_TOPICS_SUCCESS");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            if ("ACTION_SEND_TOPICS_SUCCESS".equals(intent.getAction())) {
                GuideCommentHelper.showSendTopicCommentDialog(getActivity(), 3);
            }
        }
        super.doReceive(intent);
    }
}
