/*
 * Hosts the sign-up screen's two tabs, a school list and a coach list, and feeds both the current
 * city. After the view is created it loads the open-city list, records whether the located city is
 * open and notifies the host activity. It then fetches the current city's info, stores it as JSON
 * under KEY_CITYINFO and calls onPageLoaded on the cached pages. When the located city differs
 * from the selected one it offers a switch dialog; accepting updates the app city and sends a
 * broadcast that this fragment receives, cancelling pending requests and reloading city info. A
 * page's pull-to-refresh comes back here through OnSignUpRefreshListener and reloads only the
 * visible page.
 */
package cn.branonex.drivingtest.ui.apply2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.forum.ForumTag;
import cn.branonex.drivingtest.model.wrap.CityInfoResponse;
import cn.branonex.drivingtest.model.wrap.CityListResponse;
import cn.branonex.drivingtest.prefs.LocationPrefs2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.adapter.BaseListFragment;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.fragment.home.ApplyMainFragmentN;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CitySelector;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SignUpTabFragment extends BaseFragment implements ISimpleDialogListener {
    /**
     * Request code of the city-switch dialog handled by onPositiveButtonClicked.
     */
    private static final int REQUEST_CODE_CITY_SWITCH = 11;

    private SignUpPagerAdapter pagerAdapter;
    public CityInfo selectedCity;
    ApplyMainFragmentN.HostCallback callback;

    private LoadingDataTipsView tipView;
    private View contentView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private CitySelector locationHelper;
    /**
     * Cleared after a city-change broadcast so the switch prompt does not appear again for this
     * fragment.
     */
    private boolean showSwitchDialog = true;
    private boolean needsCityCheck = false;   //网络请求回调，是否显示弹窗要看此处设置。

    public SignUpTabFragment() {
    }

    public static SignUpTabFragment newInstance() {
        return new SignUpTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is recreated. A reused
        // view is first detached from its old parent, since Android refuses to add a view that
        // already has one. needsCityCheck is set only here, so the prompt check runs once per
        // inflation.
        if (contentView == null) {
            needsCityCheck = true;
            contentView = inflater.inflate(R.layout.fragment_signup, container, false);
            initViews(contentView);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    private void initViews(View contentView) {
        tipView = (LoadingDataTipsView) contentView.findViewById(R.id.tipView);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.pagerSlidingTabStrip);
        tabStrip.setTextStyle(null, 0);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        // The child fragment manager makes the pages belong to this fragment.
        pagerAdapter = new SignUpPagerAdapter(getChildFragmentManager());
        if (viewPager != null) {
            // With two pages, a limit of 2 keeps both created, so both stay in fragmentCache when
            // loadCityInfo walks it.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(pagerAdapter);
        }
        if (tabStrip != null) {
            tabStrip.setViewPager(viewPager);
        }
        if (getActivity() != null) {
            locationHelper = new CitySelector(getActivity());
        }
        // Records an analytics event on each tab selection, with one label for position 0 and
        // another for any other position.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    Analytics.trackEvent(getContext(), "660_course0_theory", "找驾校");
                } else {
                    Analytics.trackEvent(getContext(), "660_course0_theory", "找教练");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (locationHelper != null) {
            // Loads the city data that locationHelper later uses in matchCityId; getCityList then
            // starts the load chain.
            locationHelper.loadCities();
        }
        getCityList();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Handles the switch dialog's positive button: the located city is adopted only if prefs
        // hold both its name and its code.
        LocationPrefs2 locationInfo = PrefsProvider.getLocationPrefs();
        if (TextUtils.isEmpty(locationInfo.getCity()) || TextUtils.isEmpty(locationInfo.getCityCode())) {
            return;
        }
        selectedCity = new CityInfo(null, locationInfo.getCity(), locationInfo.getCityCode());
        String hostCityCode = CustomApplication.getInstance().getCityInfo().getCityCode();
        // Codes are compared case-insensitively; if it is the same city, nothing changes.
        if (selectedCity != null && !selectedCity.getCityCode().equalsIgnoreCase(hostCityCode)) {
            if (locationHelper != null) {
                // Fills in the city id from the province and city names when locationHelper finds
                // a match; otherwise the new city has no id.
                String cityId = locationHelper.matchCityId(locationInfo.getProvince(), locationInfo.getCity());
                if (!TextUtils.isEmpty(cityId)) {
                    selectedCity.setCityId(cityId);
                }
            }
            CustomApplication.getInstance().setCityInfo(selectedCity, true);
            // This fragment listens for the same action, so doReceive then reloads city info for
            // the new city.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host callback is kept only when the activity implements it; otherwise city-list
        // notices are skipped.
        if (activity instanceof ApplyMainFragmentN.HostCallback) {
            callback = (ApplyMainFragmentN.HostCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        callback = null;
        if (locationHelper != null) {
            locationHelper.reset();
        }
        super.onDetach();
    }

    void getCityList() {
        if (tipView != null) {
            tipView.showLoading();
        }
        // The city list is cached for a day before the network is asked
        // again.
        ApiRequests.addToRequestQueue(ApiRequests.cityList(CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(DateUtils.DAY_IN_MILLIS),
                new ResponseListener<CityListResponse>() {
                    @Override
                    public void onResponse(CityListResponse response) {
                        // A detached fragment or a response without data ends here, and the
                        // loading tip stays on screen.
                        if (getActivity() == null || getView() == null || response == null || response.getData() == null) {
                            return;
                        }
                        LocationPrefs2 locationInfo = PrefsProvider.getLocationPrefs();
                        locationInfo.getLatLng();
                        // The return value is unused; the call only writes the cityhasnoopen pref.
                        hasOpenCityMatch(response, locationInfo.getCity());
                        if (callback != null) {
                            callback.onCityListLoaded();
                        }
                        // City info is requested only after the city list has arrived.
                        loadCityInfo(false);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        ToastUtils.showNetworkError();
                        if (tipView != null) {
                            tipView.showNetworkError();
                        }
                    }
                }), getReqPrefix() + "get city");
    }

    /**
     * Flattens every group of the city map into one list and looks for an open entry whose name is
     * contained in the located name. Example: located "Suzhou City" contains a listed open
     * "Suzhou", so the pref is set false and true is returned. With no open match the pref is set
     * true and false is returned. An empty located city counts as a match.
     */
    private boolean hasOpenCityMatch(CityListResponse response, String city) {
        // 定位城市是否在已开通的城市中
        if (!TextUtils.isEmpty(city)) {
            List<CityInfo> coachCityList;
            coachCityList = new ArrayList<>();
            for (Object key : response.getData().getList().keySet()) {
                String strKey = key.toString();
                coachCityList.addAll((Collection<CityInfo>) response.getData().getList().get(strKey));
            }

            for (int i = 0; i < coachCityList.size(); i++) {
                CityInfo cityInfo = coachCityList.get(i);
                if (city.contains(cityInfo.getCityName())) {
                    if (cityInfo.getIsOpen()) {
                        getCommonPref().putBoolean("cityhasnoopen", false);
                        return true;
                    }
                }
            }
            getCommonPref().putBoolean("cityhasnoopen", true);
            return false;
        } else {
            getCommonPref().putBoolean("cityhasnoopen", false);
            return true;
        }
    }

    private void loadCityInfo(final boolean currentOnly) {
        // Uses the app-wide current city, which onPositiveButtonClicked and this method both
        // update.
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        ApiRequests.addToRequestQueue(ApiRequests.initCityInfo(cityInfo.getCityId(), cityInfo.getCityCode(), cityInfo.getCityName(), CachePolicy.CACHE_ELSE_NETWORK.withValidityTime(DateUtils.DAY_IN_MILLIS),
                new ResponseListener<CityInfoResponse>() {
                    @Override
                    public void onResponse(CityInfoResponse response) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        if (response != null) {
                            // Only a success code with data replaces the city, and then the app
                            // city and the activity's city name are updated.
                            if (response.getCode() == 1 && response.getData() != null) {
                                selectedCity = response.getData();
                                CustomApplication.getInstance().setCityInfo(selectedCity, true);
                                ((SlidingMainActivity) getActivity()).refreshCityName();
                            }
                            // Falls back to the app city when no city has been adopted yet.
                            if (selectedCity == null) {
                                selectedCity = CustomApplication.getInstance().getCityInfo();
                            }
                            // Written before the pages are told to load, because
                            // SignUpListFragment.onPageLoaded reads this key.
                            PrefsProvider.getDataPrefs().putString("KEY_CITYINFO", GsonHelper.getGsonInstance().toJson(selectedCity));
                            // The switch prompt is checked only on the first answer after
                            // inflation.
                            if (needsCityCheck) {
                                showCitySwitchDialog();
                                needsCityCheck = false;
                            }
                            tipView.hideAll();
                            // If no page has been created yet, there is nothing to reload.
                            if (pagerAdapter == null || pagerAdapter.getFragmentCache() == null || pagerAdapter.getFragmentCache().size() <= 0) {
                                return;
                            }
                            // currentOnly comes from a page's pull-to-refresh and reloads only the
                            // visible page; otherwise every cached page reloads.
                            if (currentOnly) {
                                int position = 0;
                                if (viewPager != null) {
                                    position = viewPager.getCurrentItem();
                                }
                                BaseListFragment fragment = pagerAdapter.getFragmentCache().get(position);
                                fragment.onPageLoaded();
                            } else {
                                for (int i = 0; i < pagerAdapter.getFragmentCache().size(); i++) {
                                    BaseListFragment fragment = pagerAdapter.getFragmentCache().get(i);
                                    fragment.onPageLoaded();
                                }
                            }
                        } else {
                            tipView.showText("获取数据失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        ToastUtils.showNetworkError();
                        // After a failed pull-to-refresh, the visible page's refresh is ended
                        // through refreshCurrentPage.
                        if (currentOnly) {
                            refreshCurrentPage();
                        }
                        tipView.showNetworkError();
                    }
                }), getReqPrefix() + "getCityInfo");
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Subscribes to the city-change broadcast sent from onPositiveButtonClicked.
        filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null && "cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED".equals(intent.getAction())) {
            getActivity().setTitle(CustomApplication.getInstance().getLocationName());
            // Drops requests still in flight before loading the new city's info.
            ApiConfig.getVolleyClient().cancelPendingRequests();
            // No switch prompt is shown after an explicit city change.
            showSwitchDialog = false;
            loadCityInfo(false);
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {
            // Each time the tab becomes visible, the comment-guide helper is asked to show its
            // dialog and to check its timeout.
            GuideCommentHelper.showSignUpCommentDialog(getActivity(), 4);
            GuideCommentHelper.checkGoodCommentTimeout();
        }
    }

    private void showCitySwitchDialog() {
        LocationPrefs2 locationInfo = PrefsProvider.getLocationPrefs();
        // Needs both a located city and a selected city.
        if (locationInfo.getCity() == null || selectedCity == null) {
            return;
        }
        // Prompts only when the located name does not contain the selected city's name, e.g.
        // located "Suzhou City" against a selected "Hangzhou".
        if (!TextUtils.isEmpty(locationInfo.getCity()) && !locationInfo.getCity().contains(selectedCity.getCityName())) {
            String message = String.format("您现在在%s，点击切换到%s", locationInfo.getCity(), locationInfo.getCity());
            if (showSwitchDialog) {
                try {
                    // The target fragment routes button callbacks to this fragment's
                    // ISimpleDialogListener methods, and the request code identifies this dialog.
                    // Showing allows state loss, and an IllegalStateException is swallowed so the
                    // prompt is simply skipped.
                    SimpleDialogFragment.createBuilder(getContext(), getChildFragmentManager())
                            .setTargetFragment(this, 100)
                            .setMessage(message)
                            .setTitle(R.string.warm_tips)
                            .setPositiveButtonText("切换")
                            .setNegativeButtonText("取消")
                            .setRequestCode(REQUEST_CODE_CITY_SWITCH)
                            .setCancelableOnTouchOutside(false)
                            .showAllowingStateLoss();
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * Takes the pager's current position, or 0 without a pager, and acts only when the cache holds
     * more entries than that position. It calls stopRefreshing on that page; for
     * SignUpListFragment this only takes effect once its three loaded flags are set.
     */
    private void refreshCurrentPage() {
        int position = 0;
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
        }
        if (pagerAdapter != null && pagerAdapter.getFragmentCache() != null && pagerAdapter.getFragmentCache().size() > position) {
            BaseListFragment fragment = pagerAdapter.getFragmentCache().get(position);
            fragment.stopRefreshing();
        }
    }


    /**
     * Set on each page by the pager adapter; pages call it from refreshData, and this fragment
     * answers with loadCityInfo(true).
     */
    public interface OnSignUpRefreshListener {
        void onSignUpRefresh();
    }

    class SignUpPagerAdapter extends FragmentStatePagerAdapter {
        List<ForumTag> tags = new ArrayList<>();
        /**
         * Pages by position, filled in getItem and cleared in destroyItem; loadCityInfo,
         * refreshCurrentPage and canScrollPage read it.
         */
        private SparseArrayCompat<BaseListFragment> fragmentCache = new SparseArrayCompat<>();

        public SignUpPagerAdapter(FragmentManager fm) {
            super(fm);
            ForumTag forumTag = new ForumTag();
            forumTag.setName("找驾校");
            tags.add(forumTag);
            forumTag = new ForumTag();
            forumTag.setName("找教练");
            tags.add(forumTag);
        }

        public SparseArrayCompat<BaseListFragment> getFragmentCache() {
            return fragmentCache;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the school list and 1 the coach list; each page's refresh reloads city
            // info for the visible page only.
            BaseListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = SignUpListFragment.newInstance();
                    ((SignUpListFragment) fragment).setOnSignUpRefreshListener(new OnSignUpRefreshListener() {
                        @Override
                        public void onSignUpRefresh() {
                            loadCityInfo(true);
                        }
                    });
                    break;
                case 1:
                    fragment = SignUpCoachFragment.newInstance();
                    ((SignUpCoachFragment) fragment).setOnSignUpRefreshListener(new OnSignUpRefreshListener() {
                        @Override
                        public void onSignUpRefresh() {
                            loadCityInfo(true);
                        }
                    });
                    break;
            }
            if (fragment != null) {
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentCache.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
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
         * Lets a caller ask whether a page's list can scroll in a direction; the answer is false
         * while the cache is not larger than the position.
         */
        public boolean canScrollPage(int position, int direction) {
            if (fragmentCache != null && fragmentCache.size() > position) {
                return fragmentCache.get(position).canScrollVertically(direction);
            }
            return false;
        }
    }
}
