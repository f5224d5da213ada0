/*
 * Shows the enrollment home screen for the current city: a top banner, a row of small promo
 * images, recommended coaches and schools, three guide tiles, and join entries. Loading is one
 * chain of network requests in which each reply handler starts the next step: getCityList,
 * loadCityInfo, getTopicBanner, getDriverBanner, getRecommendData, getGuidMenu. Some failed steps
 * still move on, but a network error on the city list, the city info or the recommendations stops
 * the chain there. The current city is held both app-wide in CustomApplication and in the cityInfo
 * field. A city change arrives as a local broadcast and restarts the chain at loadCityInfo. Most
 * handlers return early once the fragment has lost its activity or view.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.adapter.apply.SchoolAdapter;
import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.apply.ApplyRecommendListInfo;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.GroupMenu;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.response.GroupMenuResponse;
import cn.branonex.drivingtest.model.school.DriverBanner;
import cn.branonex.drivingtest.model.school.DriverBannerResponse;
import cn.branonex.drivingtest.model.wrap.CityInfoResponse;
import cn.branonex.drivingtest.model.wrap.CityListResponse;
import cn.branonex.drivingtest.prefs.LocationPrefs2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.ChooseSchoolListActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CitySelector;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.CustomScrollView;
import cn.branonex.drivingtest.widget.SuperCoachUserNumberView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.listview.AutoHeightListView;
import cn.branonex.drivingtest.widget.schooldetail.SchoolNetworkDetailBannerView;
import cn.branonex.supercoach.adapter.SuperCoachListAdapter;
import cn.branonex.supercoach.ui.FindMyCoachActivity;
import cn.branonex.supercoach.ui.FindMySchoolActivity;
import cn.branonex.supercoach.ui.SuperCoachListActivity;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener, school-row listener and dialog-button listener, so the
 * listeners set in onViewCreated and the change-city dialog all call back into this instance.
 */
public class ApplyMainFragmentN extends BaseFragment implements FixedSwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, ISimpleDialogListener {

    private static final String TAG = "apply main ";
    LayoutInflater inflater;
    @Bind(R.id.apply_scroll)
    CustomScrollView applyScroll;
    private static final String OWN_FEATURE_URL = "http://h5.example/2016/app/ownFeature.html";
    @Bind(R.id.refresh_layout)
    FixedSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.apply_main_top)
    View topView;
    @Bind(R.id.apply_main_top_hint)
    TextView topHint;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;
    @Bind(R.id.content_view)
    View contentView;
    @Bind(R.id.sv_content)
    LinearLayout svContent;
    @Bind(R.id.h_sv)
    HorizontalScrollView hSv;

    @Bind(R.id.apply_main_banner_container)
    RelativeLayout applyMainBannerContainer;
    @Bind(R.id.apply_main_school_list)
    AutoHeightListView applyMainSchoolList;
    @Bind(R.id.ll_apply_main_coach_list_container_isshow)
    LinearLayout llApplyMainCoachListContainerIsShow;
    @Bind(R.id.ll_apply_main_school_list_container_isshow)
    LinearLayout llApplyMainSchoolListContainerIsShow;
    @Bind(R.id.apply_main_coach_list)
    AutoHeightListView applyMainCoachList;
    @Bind(R.id.framelayout_apply_main_coach_list_more_container)
    FrameLayout framelayoutApplyMainCoachListMoreContainer;

    @Bind(R.id.footer_one)
    ImageView footerOne;
    @Bind(R.id.footer_two)
    ImageView footerTwo;
    @Bind(R.id.footer_three)
    ImageView footerThree;
    @Bind(R.id.footer_iv)
    ImageView footerIv;
    @Bind(R.id.apply_coach_root_view)
    LinearLayout coachRootView;
    @Bind(R.id.apply_school_root_view)
    LinearLayout schoolRootView;
    @Bind(R.id.guid_menu_container)
    LinearLayout guidMenuContainer;
    @Bind(R.id.bottom_img_container)
    LinearLayout bottomImgContainer;


    @Bind(R.id.bannerView)
    SchoolNetworkDetailBannerView bannerView;

    @Bind(R.id.apply_num)
    TextView applyNum;
    @Bind(R.id.find_coach_container)
    LinearLayout findCoachContainer;
    @Bind(R.id.num_black)
    SuperCoachUserNumberView numBlack;
    /**
     * Set once showChangeCityDialog gets past its null checks. After that, onVisibleToUserChanged
     * no longer offers the dialog on later visits.
     */
    boolean cityChecked;
    @Bind(R.id.des)
    TextView des;
    @Bind(R.id.nodata_rooview)
    RelativeLayout nodataRooview;
    @Bind(R.id.apply_main_school_seek_advise_container)
    TextView applyMainSchoolSeekAdviseContainer;
    @Bind(R.id.apply_main_school_list_more_container)
    TextView applyMainSchoolListMoreContainer;
    @Bind(R.id.apply_main_coach_seek_advise_container)
    TextView applyMainCoachSeekAdviseContainer;
    @Bind(R.id.apply_main_coach_list_more_container)
    TextView applyMainCoachListMoreContainer;

    boolean cityNotOpen;
    private SchoolAdapter schoolAdapter;
    private SuperCoachListAdapter coachAdapter;
    /**
     * Kept across view destruction so onCreateView can return the same inflated layout instead of
     * inflating again.
     */
    public View rootView;
    /**
     * Cleared when a city-change broadcast arrives. From then on, this fragment instance never
     * shows the change-city dialog.
     */
    private boolean showDialog = true;
    /**
     * The dialog path needs this to be 0. On the first visible transition it is read from the
     * stored last_tab_testing_index, which defaults to -1. On later transitions it is forced to 0.
     */
    int lastTabIndex;
    boolean firstVisible = true;
    /**
     * True only after a fresh inflate. loadCityInfo's reply uses it to offer the change-city
     * dialog at most once per inflate, then clears it.
     */
    private boolean firstLoad = false;

    /**
     * Returns a new fragment on each call and passes no arguments. All of its state comes from the
     * network and from preferences.
     */
    public static ApplyMainFragmentN getInstance() {
        return new ApplyMainFragmentN();
    }
    /**
     * Made in onCreateView only when an activity is present. It loads the city table, matches a
     * province and city to a city id in onPositiveButtonClicked, and is reset in onDetach.
     */
    private CitySelector cityResolver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setHasOptionsMenu(true) lets the fragment take part in the host activity's options menu
        // callbacks.
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(CustomApplication.getInstance());
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            firstLoad = true;
            rootView = inflater.inflate(R.layout.fragment_apply_main_new, container, false);
            ButterKnife.bind(this, rootView);
        } else {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // A new CitySelector is made on every call and replaces any earlier one.
        if (getActivity() != null) {
            cityResolver = new CitySelector(getActivity());
        }
        // Binding runs on every call because onDestroyView's ButterKnife.unbind nulled the fields
        // while rootView itself was kept.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sets up the adapters, listeners and tile sizes, then starts the load chain with
        // getCityList. This runs each time the view is created, so coming back to the fragment
        // reloads everything from the city list.
        super.onViewCreated(view, savedInstanceState);
        // 4 / 1.5 is a double division, so the ratio is about 2.667, not an integer.
        bannerView.setRatio((float) (4 / 1.5));//设置轮播图宽高比
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        schoolAdapter = new SchoolAdapter(getActivity());
        coachAdapter = new SuperCoachListAdapter(getActivity(), "首页");
        // The three guide tiles share the screen width minus 40dp. For example, a 1080px screen at
        // 3x density gives (1080 - 120) / 3 = 320px per tile.
        int itemWidth = (DensityUtils2.getScreenWidth(getActivity()) - DensityUtils2.dip2px(getContext(), 40)) / 3;
        // The height keeps a 212:273 width-to-height shape, so a 320px tile is 273 * 320 / 212 =
        // 412px tall after truncation.
        int scrollItemHeight = (int) (273.0f * itemWidth / 212.0f);
        int margin = DensityUtils2.dip2px(getContext(), 5);

        // A single LayoutParams object with 5dp side margins is shared by all three tiles, so
        // changing it changes all of them.
        ViewGroup.LayoutParams footerItemLayoutParam = new LinearLayout.LayoutParams(itemWidth, scrollItemHeight);
        ((LinearLayout.LayoutParams) footerItemLayoutParam).setMargins(margin, 0, margin, 0);
        footerOne.setLayoutParams(footerItemLayoutParam);
        footerTwo.setLayoutParams(footerItemLayoutParam);
        footerThree.setLayoutParams(footerItemLayoutParam);

        // The adapters are attached here and attached again after each recommendation reply.
        applyMainSchoolList.setAdapter(schoolAdapter);
        applyMainCoachList.setAdapter(coachAdapter);
        // Only the school list gets an item listener. Coach rows register none in this fragment.
        applyMainSchoolList.setOnItemClickListener(this);
        footerIv.setLayoutParams(DensityUtils2.getRatioLayoutParams(getActivity(), 0.4814814814814815f, 0));
        footerSupportEnter.setLayoutParams(DensityUtils2.getRatioLayoutParams(getActivity(), 0.24964336661911555f, 0));
        // loadCities runs only if onCreateView had an activity to build the selector with.
        if (cityResolver != null) {
            cityResolver.loadCities();
        }
        getCityList();
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED".equals(intent.getAction())) {
            getActivity().setTitle(CustomApplication.getInstance().getLocationName());
            ApiConfig.getVolleyClient().cancelPendingRequests();
            // With showDialog cleared, the switch prompt does not come back after the city has
            // already been changed.
            showDialog = false;
            loadCityInfo(true);
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        if (isVisibleToUser) {
            if (!cityChecked) {
                if (firstVisible) {
                    lastTabIndex = getCommonPref().getInt("last_tab_testing_index", -1);
                } else {
                    lastTabIndex = 0;
                }
                if (lastTabIndex == 0 && !firstVisible) {
                    showChangeCityDialog();
                }
                firstVisible = false;
            }
            // Banner auto-scroll runs only while the fragment is visible. It starts here and stops
            // in the else branch below.
            if (bannerView != null) {
                bannerView.startAutoScroll();
            }
            showIntelligenceDialog();
            GuideCommentHelper.showSignUpCommentDialog(getActivity(), 4);
            GuideCommentHelper.checkGoodCommentTimeout();
        } else {
            if (bannerView != null) {
                bannerView.stopAutoScroll();
            }
        }
    }

    /**
     * Shows nothing by itself; it only updates stored markers. When the information flag is false
     * and no timestamp is stored, or at least 3 days have passed by getDayDiff, it stores the
     * current time if two distinct schools were clicked or a guide tile was clicked. It then
     * clears those markers. For example, with a timestamp from 4 days ago and clicks on schools a
     * and b, the list empties and the stored time becomes now.
     */
    private void showIntelligenceDialog() {
        boolean isCommitIntelligenceInformation = PrefsProvider.getAppPrefs().getBoolean("KEY_ISCOMMITINTELLIGENCEINFORMATION", false);
        if (!isCommitIntelligenceInformation) {
            //定义当前时间并保存当前时间
            long nowCurTime = System.currentTimeMillis() / 1000;
            // The stored value is in seconds, matching nowCurTime. A value of 0 means no time has
            // been recorded yet.
            long longShowIntelligenceCur = PrefsProvider.getAppPrefs().getLong("KEY_SHOWINTELLIGENCEDIALOG", 0L);
            int diffDay = DateFormatUtils.getDayDiff(longShowIntelligenceCur, nowCurTime);
            if (longShowIntelligenceCur == 0 || (longShowIntelligenceCur > 0 && diffDay >= 3)) {
                if (clickedSchoolIds != null && clickedSchoolIds.size() >= 2) {
                    clickedSchoolIds.clear();
                    PrefsProvider.getAppPrefs().putLong("KEY_SHOWINTELLIGENCEDIALOG", nowCurTime);
                }
                if (footerClicked) {
                    footerClicked = false;
                    PrefsProvider.getAppPrefs().putLong("KEY_SHOWINTELLIGENCEDIALOG", nowCurTime);
                }
            }
        }
    }

    private void loadCityInfo(boolean startAnim) {
        // startAnim true shows the full loading view. Pull-to-refresh passes false because its own
        // spinner is already showing.
        if (startAnim) {//显示加载框
            tipsView.showLoading();

        }
        // Reads the app-wide city rather than the cityInfo field, so a switch saved by
        // onPositiveButtonClicked is the city that gets loaded.
        CityInfo info = CustomApplication.getInstance().getCityInfo();
        // Cached replies are used for up to a day before the network is
        // asked again.
        ApiRequests.addToRequestQueue(ApiRequests.initCityInfo(info.getCityId(), info.getCityCode(), info.getCityName(), CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(DateUtils.DAY_IN_MILLIS), new ResponseListener<CityInfoResponse>() {
            public void handleCityInfo(CityInfoResponse cityInfoResponse) {
                // The reply can arrive after the fragment is detached or its view is destroyed.
                // Bound fields would be null by then, so the handler stops.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (cityInfoResponse != null) {
                    // Only code 1 with data replaces the stored city. Otherwise the previous
                    // cityInfo is kept and the chain still continues to getTopicBanner.
                    if (cityInfoResponse.getCode() == 1 && cityInfoResponse.getData() != null) {
                        cityInfo = cityInfoResponse.getData();
                        //city返回的数据
                        CustomApplication.getInstance().setCityInfo(cityInfo, true);
                        ((SlidingMainActivity) (getActivity())).refreshCityName();
                        // For an open city, the coach-finder block and the header are hidden. For
                        // a city that is not open, the header text is set and the coach-finder
                        // block shows the enrollment count.
                        if (cityInfoResponse.getData().getIsOpen()) {
                            findCoachContainer.setVisibility(View.GONE);
                            topView.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(cityInfo.getCityName())) {
                                topHint.setText(cityInfo.getCityName() + "互联网驾校正在建设中，已为您推荐优质认证教练");
                                topView.setVisibility(View.VISIBLE);
                                //隐藏顶部banner
                                topView.setVisibility(View.GONE);
                            }
                            findCoachContainer.setVisibility(View.VISIBLE);
                            String num = "已有 " + cityInfo.getEnrolls() + " 名学员";
                            // Colors only the number. "已有 " is 3 characters, so for enrolls "120"
                            // the span covers characters 3 to 6.
                            applyNum.setText(TextHelper.applySpan(num, ContextCompat.getColor(getContext(), R.color.font_blue_light), 3, 3 + cityInfo.getEnrolls().length(), 0x13));
                        }
                    }
                    // Falls back to the app-wide city so getTopicBanner and the later steps still
                    // have a city id when the reply carried no data.
                    if (cityInfo == null) {
                        cityInfo = CustomApplication.getInstance().getCityInfo();
                    }
                    // First-load path for the change-city dialog, because onVisibleToUserChanged
                    // skips the dialog on the first visible transition.
                    if (lastTabIndex == 0) {
                        if (firstLoad) {
                            showChangeCityDialog();
                            firstLoad = false;
                        }
                    }
                    getTopicBanner();
                } else {
                    // A null reply ends the chain here, with an error text shown instead of
                    // content.
                    tipsView.showText("获取数据失败");
                }
            }

            @Override
            public void onResponse(CityInfoResponse response) {
                handleCityInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // A network error ends the chain. The refresh spinner stops and the tips view
                // shows the error.
                ToastUtils.showNetworkError();
                swipeRefreshLayout.setRefreshing(false);
                tipsView.showNetworkError();
            }
        }), getReqPrefix() + "getCityInfo");
        // Scrolls back to the top 300ms after the request is queued, whether or not the reply has
        // arrived. The null check covers a view destroyed in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (applyScroll != null) {
                    applyScroll.scrollTo(0, 0);
                }
            }
        }, 300);
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so posted
     * runnables run on that thread.
     */
    private Handler handler = new Handler();

    private void getTopicBanner() {
        // Needs a non-null cityInfo, which loadCityInfo makes sure of before calling. A reply with
        // any code, or a network error, continues to getDriverBanner.
        ApiRequests.addToRequestQueue(ApiRequests.homeTopBanner(cityInfo.getCityId(), 0, new ResponseListener<cn.branonex.drivingtest.model.response.DataResponse<TopicBanner>>() {
            public void handleTopicBanners(cn.branonex.drivingtest.model.response.DataResponse<TopicBanner> response) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    // Auto-scroll is stopped before the banners are replaced. It starts again from
                    // onVisibleToUserChanged.
                    if (bannerView != null) {
                        bannerView.stopAutoScroll();
                    }
                    if (response.getCode() == 1) {
                        if (response.getData().size() > 0) {
                            bannerView.setVisibility(View.VISIBLE);
                            // The second argument is true only when there are two or more banners.
                            if (response.getData().size() > 1) {
                                bannerView.setBanners(response.getData(), true);
                            } else {
                                bannerView.setBanners(response.getData(), false);
                            }
                        } else {
                            bannerView.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                } else {
                    // response is checked for null before getMessage, so a missing reply shows the
                    // generic error string instead.
                    ToastUtils.show(response == null ? getString(R.string.getdata_error) : response.getMessage());
                }
                getDriverBanner();
            }

            @Override
            public void onResponse(cn.branonex.drivingtest.model.response.DataResponse<TopicBanner> response) {
                handleTopicBanners(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                ToastUtils.show(error.getMessage());
                swipeRefreshLayout.setRefreshing(false);
                getDriverBanner();
            }
        }), getReqPrefix() + "getApplyMainTopicBanner");
    }

    /**
     * Set only from a non-empty reply, so when it is non-null it holds at least one item. The
     * footer_one click relies on that.
     */
    private List<GroupMenu> guidMenus;

    private void getGuidMenu() {
        // Last step of the chain. It stops the refresh spinner and fills up to three tile icons.
        // It shows the advantage image when cityInfo has one, and reveals the join entries after
        // any reply that reaches it.
        ApiRequests.addToRequestQueue(ApiRequests.applyGuidMenu(cityInfo.getCityId(), new ResponseListener<GroupMenuResponse<GroupMenu>>() {
            public void handleGuidMenu(GroupMenuResponse<GroupMenu> response) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (response != null && response.getData() != null) {
                    if (response.getCode() == 1) {
                        if (response.getData().size() > 0) {
                            guidMenuContainer.setVisibility(View.VISIBLE);
                            guidMenus = response.getData();
                            // Reads items 0 to 2 only as far as the list reaches. The tile click
                            // handlers check the size the same way.
                            ImageLoaderHelper.displayImage(guidMenus.get(0).getIcon(), footerOne);
                            if (guidMenus.size() > 1) {
                                ImageLoaderHelper.displayImage(guidMenus.get(1).getIcon(), footerTwo);
                            }
                            if (guidMenus.size() > 2) {
                                ImageLoaderHelper.displayImage(guidMenus.get(2).getIcon(), footerThree);
                            }
                        }
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                } else {
                    ToastUtils.show(response == null ? getString(R.string.getdata_error) : response.getMessage());
                }

                // The image row is hidden when cityInfo is missing or its advantage image URL is
                // empty.
                if (cityInfo != null && !TextUtils.isEmpty(cityInfo.getAdvantageImg())) {
                    bottomImgContainer.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayImage(cityInfo.getAdvantageImg(), footerIv);
                } else {
                    bottomImgContainer.setVisibility(View.GONE);
                }
                footerEnterContainer.setVisibility(View.VISIBLE);
                // invalidate asks the scroll view to redraw after the visibility changes above.
                applyScroll.invalidate();
            }

            @Override
            public void onResponse(GroupMenuResponse<GroupMenu> response) {
                handleGuidMenu(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                ToastUtils.show(error.getMessage());
                swipeRefreshLayout.setRefreshing(false);
            }
        }), getReqPrefix() + "getApplyMainTopicBanner");
    }

    private void getRecommendData() {
        // Fills the coach and school lists and hides the loading view on any reply. It continues
        // to getGuidMenu even after an error code. A network error stops the chain, so no guide
        // tiles are loaded.
        ApiRequests.addToRequestQueue(ApiRequests.homeRecommendInfo(cityInfo.getCityId(), new ResponseListener<DataResponse2<ApplyRecommendListInfo>>() {
            public void handleRecommend(DataResponse2<ApplyRecommendListInfo> response) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                tipsView.hideAll();
                if (response != null && response.getData() != null) {
                    if (response.getCode() == 1) {
                        // Returns before touching the lists, and before getGuidMenu, when cityInfo
                        // is null.
                        if (cityInfo == null) return;
                        if (response.getData().getCoaches() != null && response.getData().getCoaches().size() >= 0) {
                            coachRootView.setVisibility(View.VISIBLE);
                            coachAdapter.setData(response.getData().getCoaches());
                            applyMainCoachList.setAdapter(coachAdapter);
                            // The list height is set to fit all rows, so every coach shows without
                            // the list scrolling on its own.
                            setListHeightToContent(applyMainCoachList, coachAdapter);
                            // For an open city, the inline coach container shows and the more link
                            // and the support entry are hidden. Otherwise the reverse happens, and
                            // the support image is decoded from a drawable.
                            if (cityInfo.getIsOpen()) {//正常情况下显示
                                framelayoutApplyMainCoachListMoreContainer.setVisibility(View.GONE);
                                llApplyMainCoachListContainerIsShow.setVisibility(View.VISIBLE);
                                footerSupportEnterContainer.setVisibility(View.GONE);
                            } else {
                                llApplyMainCoachListContainerIsShow.setVisibility(View.GONE);
                                framelayoutApplyMainCoachListMoreContainer.setVisibility(View.VISIBLE);
                                footerSupportEnterContainer.setVisibility(View.VISIBLE);
                                footerSupportEnter.setImageBitmap(ImageUrlHelper.decodeRawBitmap(getContext(), R.drawable.apply_pic_support));
                            }
                        } else {
                            coachAdapter.clear();
                            coachRootView.setVisibility(View.GONE);
                        }
                        if (response.getData().getSchools() != null && response.getData().getSchools().size() >= 0) {
                            schoolRootView.setVisibility(View.VISIBLE);
                            schoolAdapter.setContents(response.getData().getSchools());
                            applyMainSchoolList.setAdapter(schoolAdapter);
                            setListHeightToContent(applyMainSchoolList, schoolAdapter);
                            llApplyMainSchoolListContainerIsShow.setVisibility(View.VISIBLE);
                        } else {
                            schoolAdapter.clear();
                            schoolRootView.setVisibility(View.GONE);
                        }
                        //如果驾校和教练都为空才显示
                        if (response.getData().getSchools() == null && response.getData().getCoaches() == null) {
                            applyScroll.setVisibility(View.GONE);
                            String numStr = "在 " + "示例应用" + " 找到教练";
                            // Colors only the first character white.
                            des.setText(TextHelper.applySpan(numStr, Color.WHITE, 0, 1, 0x0F));
                            nodataRooview.setVisibility(View.VISIBLE);
                            numBlack.setEnrolls(cityInfo.getEnrolls());
                        } else {
                            applyScroll.setVisibility(View.VISIBLE);
                            nodataRooview.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                } else {
                    ToastUtils.show(response == null ? getString(R.string.getdata_error) : response.getMessage());
                }
                getGuidMenu();

            }

            @Override
            public void onResponse(DataResponse2<ApplyRecommendListInfo> response) {
                handleRecommend(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                ToastUtils.show(error.getMessage());
                swipeRefreshLayout.setRefreshing(false);
                tipsView.hideAll();
            }
        }), getReqPrefix() + "getApplyMainTopicBanner");
    }

    /**
     * Start of the chain. It hides the header, shows loading, and fetches the city list, using a
     * cached copy under a day old. The reply records whether the located city is open, notifies
     * the host activity, then calls loadCityInfo.
     */
    void getCityList() {
        topView.setVisibility(View.GONE);
        tipsView.showLoading();
        ApiRequests.addToRequestQueue(ApiRequests.cityList(CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(DateUtils.DAY_IN_MILLIS), new ResponseListener<CityListResponse>() {
            public void handleCityList(CityListResponse response) {
                if (getActivity() == null || getView() == null) {
                    return;
                }

                // A reply without data returns here, which leaves the loading view shown and skips
                // loadCityInfo.
                if (response == null || response.getData() == null) {
                    return;
                }
                LocationPrefs2 prefs = PrefsProvider.getLocationPrefs();
                LatLng p = prefs.getLatLng();
                LatLonPoint point = new LatLonPoint(p.latitude, p.longitude);
                cityNotOpen = checkCityOpen(response, prefs.getCity());
                // host is set only when the activity implements HostCallback.
                if (host != null) {
                    host.onCityListLoaded();
                }
                loadCityInfo(true);
            }

            @Override
            public void onResponse(CityListResponse response) {
                handleCityList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                ToastUtils.showNetworkError();
                swipeRefreshLayout.setRefreshing(false);
                tipsView.showNetworkError();
            }
        }), getReqPrefix() + "get city");
    }

    /**
     * Returns true, and stores cityhasnoopen as false, when the located city is empty or contains
     * the name of an open city in the list. Otherwise it stores true and returns false. Matching
     * is by substring, so a located "Hangzhou City" matches a listed "Hangzhou".
     */
    private boolean checkCityOpen(CityListResponse response, String city) {
        // An unknown location counts as open, so the not-open flag is stored as false.
        if (TextUtils.isEmpty(city)) {
            getCommonPref().putBoolean("cityhasnoopen", false);
            return true;
        }

        List<CityInfo> list = new ArrayList<>();
        // The list groups cities under letter keys. All groups are merged into one list before the
        // search.
        for (Object key : response.getData().getList().keySet()) {
            String letter = key.toString();
            list.addAll((Collection<CityInfo>) response.getData().getList().get(letter));
        }

        for (int i = 0; i < list.size(); i++) {
            CityInfo info = list.get(i);
            if (city.contains(info.getCityName()) && info.getIsOpen()) {
                getCommonPref().putBoolean("cityhasnoopen", false);
                return true;
            }
        }
        getCommonPref().putBoolean("cityhasnoopen", true);
        return false;
    }

    /**
     * Offers to switch when the located city does not contain the loaded city's name. cityChecked
     * is set as soon as both values exist, even when no dialog follows, so later visits do not try
     * again.
     */
    private void showChangeCityDialog() {
        LocationPrefs2 prefs = PrefsProvider.getLocationPrefs();
        if (prefs.getCity() == null || cityInfo == null) {
            return;
        }
        cityChecked = true;
        // The located city is used to fill both placeholders of the format.
        if (!TextUtils.isEmpty(prefs.getCity()) && !prefs.getCity().contains(cityInfo.getCityName())) {
            String msg = String.format("您现在在%s，点击切换到%s", prefs.getCity(), prefs.getCity());
            if (showDialog) {
                try {
                    // setTargetFragment(this, ...) makes this fragment the ISimpleDialogListener
                    // that gets the button callbacks. showAllowingStateLoss lets the dialog show
                    // after state is saved. An IllegalStateException is swallowed, and the dialog
                    // is then simply skipped.
                    SimpleDialogFragment.createBuilder(getContext(), getChildFragmentManager()).setTargetFragment(this, 100).setMessage(msg).setTitle(R.string.warm_tips).setPositiveButtonText("切换").setNegativeButtonText("取消").setRequestCode(REQUEST_CODE_CHANGE_CITY).setCancelableOnTouchOutside(false).showAllowingStateLoss();
                } catch (IllegalStateException e) {
                }
            }
        }
    }


    /**
     * 驾校轮播图
     */
    private void getDriverBanner() {
        // Loads the small promo images into the horizontal row. It uses the app-wide city id
        // rather than the cityInfo field, and prefers the network over the cache.
        ApiRequests.addToRequestQueue(ApiRequests.csDriverBanner(CustomApplication.getInstance().getCityInfo().getCityId(), CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<DriverBannerResponse>() {
            public void handleDriverBanner(DriverBannerResponse response) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                if (response != null && response.getCode() == 1) {
                    final ArrayList<DriverBanner> banners = response.getData();
                    if (banners != null && banners.size() > 0) {
                        setBannerVisible(true);
                        // 运营位
                        svContent.removeAllViews();
                        for (int i = 0; i < banners.size(); i++) {
                            View v = LayoutInflater.from(getActivity()).inflate(R.layout.lay_applymain_scroll_item_view_img, null);
                            if (banners.size() >= 1) {
                                // The cast below requires scroll_iv's parent in the item layout to
                                // be a LinearLayout.
                                ImageView iv = (ImageView) v.findViewById(R.id.scroll_iv);
                                iv.setVisibility(View.VISIBLE);
                                ImageLoaderHelper.displayImageWithOptions(banners.get(i).getSmall_pic(), iv, false, true, null);
                                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                // With three or more banners, each is half of the screen width
                                // minus 50dp, at a 130:270 height. On a 1080px screen at 3x
                                // density that is (1080 - 150) / 2 = 465px wide and 465 * 130 /
                                // 270 = 223px high.
                                int width = (DensityUtils2.getScreenWidth(getActivity()) - DensityUtils2.dip2px(getContext(), 50)) / 2;
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
                                lp.width = width;
                                lp.height = (int) (lp.width * 130 / 270.0f);
                                // Two banners are (1080 - 90) / 2 = 495px wide and keep the 223px
                                // height. One banner is 1080 - 60 = 1020px wide at a 100:270
                                // height, so 377px.
                                if (banners.size() == 2) {
                                    width = (DensityUtils2.getScreenWidth(getActivity()) - DensityUtils2.dip2px(getContext(), 30)) / 2;
                                    lp.width = width;
                                } else if (banners.size() == 1) {
                                    width = DensityUtils2.getScreenWidth(getActivity()) - DensityUtils2.dip2px(getContext(), 20);
                                    lp.width = width;
                                    lp.height = (int) (lp.width * 100 / 270.0f);
                                }
                                // Only the last item gets 10dp margins on both sides.
                                if (i == banners.size() - 1) {
                                    lp.setMargins(DensityUtils2.dip2px(getActivity(), 10), 0, DensityUtils2.dip2px(getActivity(), 10), 0);
                                }
                                iv.setLayoutParams(lp);
                            }
                            svContent.addView(v);

                            // position is copied into a final local so each click listener opens
                            // the banner for its own item.
                            final int position = i;
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebActivity.openUrl(ApplyMainFragmentN.this.getActivity(), banners.get(position).getJump_url());
                                    Analytics.trackEvent(CustomApplication.getInstance(), "668_enroll_small_banner",
                                            "小广告id-" + banners.get(position).getId());
                                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "小banner");

                                }
                            });


                        }
                    } else {
                        setBannerVisible(false);
                    }
                } else {
                    ToastUtils.show(response == null ? getString(R.string.getdata_error) : response.getMessage());
                }
                // Moves on to recommendations after any reply or a network error.
                getRecommendData();
            }

            @Override
            public void onResponse(DriverBannerResponse response) {
                handleDriverBanner(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                // The promo row is hidden, so no images from an earlier load stay on screen.
                setBannerVisible(false);
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showNetworkError();
                getRecommendData();
            }
        }), getReqPrefix() + "get driver banner");
    }

    private void setBannerVisible(boolean show) {
        // The container is toggled only while the view exists, since the bound field is null after
        // unbind.
        if (getView() == null) {
            return;
        }
        if (show) {
            applyMainBannerContainer.setVisibility(View.VISIBLE);
        } else {
            applyMainBannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // host stays null when the activity does not implement HostCallback, and getCityList then
        // skips the callback.
        if (activity instanceof HostCallback) {
            host = (HostCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the selector and drops host, so a detached fragment keeps no activity reference
        // through host.
        if (cityResolver != null) {
            cityResolver.reset();
        }
        host = null;
    }

    HostCallback host;

    /**
     * Replaced by each successful city-info reply and by onPositiveButtonClicked. getTopicBanner,
     * getGuidMenu and getRecommendData read their city id from here.
     */
    public CityInfo cityInfo;//当前城市

    /**
     * Implemented by the host activity to learn that the city list has loaded. The call comes just
     * before loadCityInfo starts.
     */
    public interface HostCallback {
        void onCityListLoaded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the bannerHandler loop, then nulls the bound fields. rootView is kept so
        // onCreateView can reuse it.
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
        }
        ButterKnife.unbind(this);
    }

    /**
     * Passed to the dialog builder. The button callbacks receive it but do not check it.
     */
    private static final int REQUEST_CODE_CHANGE_CITY = 11;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPositiveButtonClicked(int requestCode) {
        LocationPrefs2 prefs = PrefsProvider.getLocationPrefs();
        if (!TextUtils.isEmpty(prefs.getCity()) && !TextUtils.isEmpty(prefs.getCityCode())) {
            // The field is replaced even when the codes match and nothing is broadcast.
            cityInfo = new CityInfo(null, prefs.getCity(), prefs.getCityCode());
            String code = CustomApplication.getInstance().getCityInfo().getCityCode();
            if (cityInfo != null && !cityInfo.getCityCode().equalsIgnoreCase((code))) {// 点击“切换”，切换为当前城市
                if (cityResolver != null) {
                    // When matchCityId finds nothing, no city id is set on the new CityInfo here.
                    String cityId = cityResolver.matchCityId(prefs.getProvince(), prefs.getCity());
                    if (!TextUtils.isEmpty(cityId)) {
                        cityInfo.setCityId(cityId);
                    }
                }
                CustomApplication.getInstance().setCityInfo(cityInfo, true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED"));
            }
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    /**
     * Measures every row, sums their heights plus one divider between each pair of rows, and sets
     * that total as the list height. For example, three rows of 100px with a 2px divider give 300
     * + 2 * 2 = 304px. A null adapter leaves the list unchanged.
     */
    public void setListHeightToContent(ListView listView, BaseListAdapter schoolAdapter) {//设置listview高度自适应
        if (schoolAdapter == null) {
            return;
        }
        int totalheight = 0;
        for (int i = 0; i < schoolAdapter.getCount(); i++) {
            View listItem = schoolAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED on both axes, so each row reports its natural size.
            listItem.measure(0, 0);
            totalheight += listItem.getMeasuredHeight();
        }
        int dividerHeight = listView.getDividerHeight() * (schoolAdapter.getCount() - 1);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalheight + dividerHeight;
        listView.setLayoutParams(layoutParams);
    }

    @Bind(R.id.footer_enter_container)
    LinearLayout footerEnterContainer;
    @Bind(R.id.footer_coach_enter)
    ImageView footerEnterCoach;
    @Bind(R.id.footer_school_enter)
    ImageView footerEnterSchool;
    @Bind(R.id.footer_support_enter)
    ImageView footerSupportEnter;
    @Bind(R.id.footer_support_enter_container)
    LinearLayout footerSupportEnterContainer;

    /**
     * Set by a guide tile click. showIntelligenceDialog consumes it and records the time.
     */
    private boolean footerClicked = false;

    @OnClick({R.id.framelayout_apply_main_coach_list_more_container, R.id.footer_one, R.id.footer_two, R.id.footer_three, R.id.apply_main_school_seek_advise_container, R.id.apply_main_school_list_more_container, R.id.apply_main_coach_seek_advise_container, R.id.apply_main_coach_list_more_container, R.id.footer_coach_enter, R.id.footer_school_enter, R.id.footer_support_enter_container, R.id.gotofind_tv, R.id.find_coach})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.footer_support_enter_container: {
                /**
                 * 支持城市点击
                 */
                submitIntentionCity(CustomApplication.getInstance().getCityInfo().getCityId());
                break;
            }
            case R.id.footer_one:
                // guidMenus is set only from a non-empty list, so index 0 exists whenever it is
                // non-null.
                if (guidMenus != null) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-" + guidMenus.get(0).getTitle());
                    Intent i = new Intent(getContext(), WebActivity.class);
                    // Logged-in users get logined_url when one is present. Everyone else gets the
                    // plain url.
                    String url = PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(guidMenus.get(0).getLogined_url()) ? guidMenus.get(0).getLogined_url() : guidMenus.get(0).getUrl();
                    i.putExtra("url", url);
                    getContext().startActivity(i);
                    footerClicked = true;
                }
                break;
            case R.id.footer_two:
                if (guidMenus != null && guidMenus.size() > 1) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-" + guidMenus.get(1).getTitle());
                    Intent i = new Intent(getContext(), WebActivity.class);
                    String url = PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(guidMenus.get(1).getLogined_url()) ? guidMenus.get(1).getLogined_url() : guidMenus.get(1).getUrl();
                    i.putExtra("url", url);
                    getContext().startActivity(i);
                    footerClicked = true;
                }
                break;
            case R.id.footer_three:
                if (guidMenus != null && guidMenus.size() > 2) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-" + guidMenus.get(2).getTitle());
                    Intent i = new Intent(getContext(), WebActivity.class);
                    String url = PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(guidMenus.get(2).getLogined_url()) ? guidMenus.get(2).getLogined_url() : guidMenus.get(2).getUrl();
                    i.putExtra("url", url);
                    getContext().startActivity(i);
                    footerClicked = true;
                }
                break;
            case R.id.footer_school_enter:
                Analytics.trackEvent(CustomApplication.getInstance(), "670_coach_join", "驾校入驻-首页");
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "点击驾校入驻-" + "首页");
                WebActivity.openUrl(getContext(), "http://links.example/url/U26iQF");
                break;
            case R.id.footer_coach_enter:
                Analytics.trackEvent(CustomApplication.getInstance(), "670_coach_join", "教练入驻-首页");
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "点击教练入驻-" + "首页");
                WebActivity.openUrl(getContext(), "http://links.example/url/CDTzmU");
                break;
            // Two ids fall through to this one case, and both open the full coach list.
            case R.id.framelayout_apply_main_coach_list_more_container:
            case R.id.apply_main_coach_list_more_container:
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "查看同城全部教练");
                getContext().startActivity(new Intent(getContext(), SuperCoachListActivity.class));
                break;
            // Three ids share this case, and all of them open the coach finder.
            case R.id.apply_main_coach_seek_advise_container:
            case R.id.gotofind_tv:
            case R.id.find_coach:
                Analytics.trackEvent(CustomApplication.getInstance(), "664_find_super_coach", "一键咨询");
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "一键咨询");
                Intent i = new Intent(getContext(), FindMyCoachActivity.class);
                getContext().startActivity(i);
                break;
            case R.id.apply_main_school_seek_advise_container: {
                Intent intent = new Intent(getContext(), FindMySchoolActivity.class);
                getContext().startActivity(intent);
                break;
            }
            case R.id.apply_main_school_list_more_container: {
                // Needs a loaded city. The ids from schoolAdapter.getSchoolIds() are passed along
                // with it.
                if (cityInfo != null) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "查看同城全部驾校");
                    ChooseSchoolListActivity.start(getActivity(), cityInfo, schoolAdapter.getSchoolIds());
                }
                break;
            }
        }
    }

    private void submitIntentionCity(String cityId) {
        // Submits the given city id and shows a toast with the result. It uses a fixed request tag
        // rather than getReqPrefix, and starts no chain.
        ApiRequests.addToRequestQueue(ApiRequests.submitIntentionCity(cityId, new ResponseListener<cn.branonex.drivingtest.model.dratetia.BaseResponse>() {
            public void handleSubmitResult(cn.branonex.drivingtest.model.dratetia.BaseResponse response) {
                // Only the activity is checked, because this handler touches no bound views.
                if (getActivity() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtils.show(getString(R.string.getdata_error));
                    return;
                }
                if (response.getCode() == 1) {
                    ToastUtils.showSuccess(getActivity(), "感谢支持！我们会优先开通支持数高的城市");
                } else {
                    ToastUtils.showError(getActivity(), response.getMessage());
                }
            }

            @Override
            public void onResponse(cn.branonex.drivingtest.model.dratetia.BaseResponse response) {
                handleSubmitResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                ToastUtils.showError(getActivity(), error.getMessage());
            }
        }), "submitIntentionCity");
    }

    // 用于记录已点击的驾校ID
    private List<String> clickedSchoolIds = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String refer = "homeFeature";
        School info = schoolAdapter.getItem(i);
        String id = info == null ? "0" : info.getId();
        // The contains check keeps the ids distinct, so showIntelligenceDialog's count of two
        // means two different ids.
        if (clickedSchoolIds != null
                && !clickedSchoolIds.contains(id)) {
            clickedSchoolIds.add(id);
        }
        //详情
        SchoolDetailActivity.start(getContext(), info == null ? "0" : info.getId(), refer, "");
        Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "点击驾校");
        ReferMonitorRequest r = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getSchoolByID);
        r.setPos(i);
        r.setSchoolId(info == null ? "0" : info.getId());
        r.setRefer(refer);
        r.setReferInfo("");
        r.send();
    }

    @Override
    public void onRefresh() {//下拉刷新
        swipeRefreshLayout.setRefreshing(true);
        loadCityInfo(false);
    }

    @Override
    public void onPause() {
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The hasMessages check keeps a repeated resume from starting a second loop.
        if (bannerHandler != null && !bannerHandler.hasMessages(1)) {
            bannerHandler.sendEmptyMessageDelayed(1, 2000);
        }
        super.onResume();
    }

    /**
     * handleMessage posts message 1 again 2000ms later, so the loop runs until onPause or
     * onDestroyView removes the pending message.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bannerHandler.sendEmptyMessageDelayed(1, 2000);
        }
    };
}
