/*
 * Shows the school-search tab as a list of up to four rows in a fixed order: a topic banner, a
 * consult row built from the city, recommended schools, and a guide menu. onPageLoaded reads the
 * city JSON that SignUpTabFragment stores under KEY_CITYINFO and then starts three independent
 * requests, whose callbacks insert or replace their own rows. Each 0/1 flag records whether its
 * row is present, so a row's index is the sum of the flags of the rows above it. The three loaded
 * booleans gate stopRefreshing, so a refresh ends only after every request has answered.
 */
package cn.branonex.drivingtest.ui.apply2;

import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.GroupMenu;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.model.response.CoachListResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.response.GroupMenuResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.adapter.BaseListFragment;
import cn.branonex.drivingtest.ui.adapter.DataListAdapter;
import cn.branonex.drivingtest.ui.apply3.ApplyFooterProvider;
import cn.branonex.drivingtest.ui.apply3.ApplyMainSchoolAdapter;
import cn.branonex.drivingtest.ui.apply3.SchoolBannerProvider;
import cn.branonex.drivingtest.ui.apply3.SuperCoachHeaderProvider;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clwelfare.utils.GsonHolder;

public class SignUpListFragment extends BaseListFragment<SignUpListFragment.SignUpListAdapter> {
    public static final int MODE_LIST = 1;

    SignUpListAdapter adapter2;
    /**
     * 1 when the banner row occupies index 0, else 0; it is added into the index of every later
     * row.
     */
    private int topBannerFlag = 0;
    /**
     * 1 when the consult row is present at index topBannerFlag.
     */
    private int consultFlag = 0;
    /**
     * 1 when the recommended-school row is present at index topBannerFlag + consultFlag.
     */
    private int recommendFlag = 0;
    /**
     * 1 when the menu row is present at topBannerFlag + consultFlag + recommendFlag, e.g. index 3
     * with all rows shown, or 2 when there are no recommendations.
     */
    private int menuFlag = 0;

    private CityInfo cityInfo;
    /**
     * Last menu response, kept so showMenuIfReady can place the menu again after the
     * recommendation request settles.
     */
    private GroupMenuResponse<GroupMenu> menuData;

    /**
     * Each loaded flag is set false when its request starts and true once it answers or fails;
     * stopRefreshing waits for all three.
     */
    private boolean topBannerLoaded;
    private boolean recommendLoaded;
    private boolean menuLoaded;
    /**
     * True during a pull-to-refresh, which keeps getTopicBanner from showing the full-page loading
     * view.
     */
    private boolean isRefreshing;

    SignUpTabFragment.OnSignUpRefreshListener refreshListener;

    public static SignUpListFragment newInstance() {

        Bundle args = new Bundle();

        SignUpListFragment fragment = new SignUpListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSignUpRefreshListener(SignUpTabFragment.OnSignUpRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public SignUpListAdapter getAdapter() {
        // Built lazily once. Each row's item class is registered with the provider that draws it,
        // so the row type follows from the object inserted: DataResponse is the banner, CityInfo
        // the consult row, CoachListResponse the schools, GroupMenuResponse the menu.
        if (adapter2 == null) {
            adapter2 = new SignUpListAdapter();
            adapter2.register(DataResponse.class, new SchoolBannerProvider());
            adapter2.register(CityInfo.class, new SuperCoachHeaderProvider(MODE_LIST, getActivity()));
            adapter2.register(CoachListResponse.class, new ApplyMainSchoolAdapter(getActivity()));
            adapter2.register(GroupMenuResponse.class, new ApplyFooterProvider(getActivity(), MODE_LIST));
        }
        return adapter2;
    }

    @Override
    public void onViewReady(Bundle savedInstanceState) {

    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        // The list has only its fixed rows, so there is no paging.
        return false;
    }

    @Override
    public void refreshData() {
        // The list does not reload itself: the host listener reloads the city info and then calls
        // onPageLoaded, whose requests clear this flag through stopRefreshing.
        isRefreshing = true;
        if (refreshListener != null) {
            refreshListener.onSignUpRefresh();
        }
    }

    @Override
    public void onPageLoaded() {
        // The empty default means no city has been cached yet; in that case no row is built and no
        // request is sent.
        String cityJson = PrefsProvider.getDataPrefs().getString("KEY_CITYINFO", "");
        if (!TextUtils.isEmpty(cityJson)) {
            cityInfo = GsonHelper.getGsonInstance().fromJson(cityJson, CityInfo.class);
            if (getAdapter() != null && cityInfo != null) {
                // Adapter changes are wrapped so an index error only prints a stack trace.
                try {
                    // Drops a consult row already on screen when the city now hides both school
                    // and coach consulting.
                    if (consultFlag == 1) {
                        if (cityInfo.getShow_school_consult() == 0 && cityInfo.getShow_coach_consult() == 0) {
                            getAdapter().removeItemAt(topBannerFlag);
                            consultFlag = 0;
                        }
                    }
                    if (cityInfo.getShow_school_consult() == 1 || cityInfo.getShow_coach_consult() == 1) {
                        // The consult row sits at index topBannerFlag, whether or not a banner
                        // is present.
                        if (consultFlag == 1) {
                            getAdapter().replaceItem(topBannerFlag, cityInfo);
                        } else {
                            getAdapter().insertItem(cityInfo, topBannerFlag);
                            consultFlag = 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // All three requests need the city's id, so they start only after the JSON parses.
            if (cityInfo != null) {
                getTopicBanner();
                getRecommendData();
                getGuidMenu();
            }
        }
    }

    /**
     * 获取顶部轮播 banner
     */
    private void getTopicBanner() {
        if (!isRefreshing) {
            // The full-page loading view appears only on a normal load; during pull-to-refresh the
            // list's own indicator is left alone.
            showLoadingView();
        }
        topBannerLoaded = false;
        ApiRequests.addToRequestQueue(ApiRequests.homeTopBanner(cityInfo.getCityId(), 1, new ResponseListener<DataResponse<TopicBanner>>() {
            @Override
            public void onResponse(DataResponse<TopicBanner> response) {
                // Marked loaded before the detach check so a late answer still counts toward the
                // stopRefreshing gate.
                topBannerLoaded = true;
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    if (response.getCode() == 1) {
                        if (getAdapter() != null) {
                            try {
                                // The banner always lives at index 0; inserting it shifts the
                                // later rows, and their index sums already include topBannerFlag.
                                if (topBannerFlag == 1) {
                                    getAdapter().replaceItem(0, response);
                                } else {
                                    getAdapter().insertItem(response, 0);
                                    topBannerFlag = 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ToastUtils.createCustomToast(response.getMessage());
                    }
                } else {
                    // A null response shows the generic error string; otherwise the server message
                    // is shown.
                    ToastUtils.createCustomToast(response == null ? getString(R.string.getdata_error) : response.getMessage());
                }
                stopRefreshing();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                topBannerLoaded = true;
                if (getActivity() == null || getView() == null) {
                    return;
                }
                stopRefreshing();
                ToastUtils.createCustomToast(error.getMessage());
            }
        }), getReqPrefix() + "getApplyMainTopicBanner");
    }

    /**
     * 获取推荐学校的数据
     */
    private void getRecommendData() {
        recommendLoaded = false;
        ApiRequests.addToRequestQueue(ApiRequests.homeRecommendSchool(cityInfo.getCityId(), new ResponseListener<CoachListResponse<School>>() {
            @Override
            public void onResponse(CoachListResponse<School> response) {
                recommendLoaded = true;
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    if (response.getCode() == 1) {
                        // An empty list leaves any earlier recommendation row and cache untouched.
                        if (response.getData().size() > 0) {
                            addRecommendToAdapter(response);
                            try {
                                // A successful non-empty list is also cached as JSON under
                                // KEY_CACHERECOMMENDSCHOOL.
                                String json = GsonHolder.getGson().toJson(response);
                                PrefsProvider.getDataPrefs().putString("KEY_CACHERECOMMENDSCHOOL", json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.getMessage()))
                            ToastUtils.createCustomToast(response.getMessage());
                    }
                } else {
                    String message = response != null ? response.getMessage() : null;
                    if (response == null) {
                        message = "获取数据失败";
                    }
                    if (!TextUtils.isEmpty(message))
                        ToastUtils.createCustomToast(message);
                    // 无推荐学校的删除多余的Item
                    if (response != null && response.getCode() == 1) {
                        // Reached when the code is 1 but the data is null: the stale
                        // recommendation row is removed at its index and the cache key is set to
                        // empty.
                        try {
                            if (recommendFlag == 1 && getAdapter() != null) {
                                getAdapter().removeItemAt(topBannerFlag + consultFlag);
                                recommendFlag = 0;
                                // 顺便清理缓存
                                PrefsProvider.getDataPrefs().putString("KEY_CACHERECOMMENDSCHOOL", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                stopRefreshing();
                // The recommendation row may have been inserted above a menu that arrived first,
                // so the stored menu is re-placed at its new index. Example: banner and consult
                // present, menu lands at 2; recommendations insert at 2 and push the menu to 3;
                // showMenuIfReady then replaces index 3.
                showMenuIfReady();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                recommendLoaded = true;
                if (getActivity() == null || getView() == null) {
                    return;
                }
                stopRefreshing();
                // Menu placement is checked even when the recommendation request fails.
                showMenuIfReady();
                if (!TextUtils.isEmpty(error.getMessage()))
                    ToastUtils.createCustomToast(error.getMessage());
            }
        }), getReqPrefix() + "getApplyMainTopicBanner");
    }

    private void getGuidMenu() {
        menuLoaded = false;
        ApiRequests.addToRequestQueue(ApiRequests.applyGuidMenu(cityInfo.getCityId(), new ResponseListener<GroupMenuResponse<GroupMenu>>() {
            @Override
            public void onResponse(GroupMenuResponse<GroupMenu> response) {
                // Kept even on failure codes; showMenuIfReady() places it only on success. A null
                // response leaves menuData null and no menu row is added.
                menuData = response;
                menuLoaded = true;
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    if (response.getCode() == 1) {
                        // While recommendations are still pending, the menu goes to an index
                        // without recommendFlag and moves down if the recommendation row is later
                        // inserted above it.
                        addMenuToAdapter(response);
                    } else {
                        ToastUtils.createCustomToast(response.getMessage());
                    }
                } else {
                    ToastUtils.createCustomToast(response == null ? getString(R.string.getdata_error) : response.getMessage());
                }
                stopRefreshing();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                menuLoaded = true;
                if (getActivity() == null || getView() == null) {
                    return;
                }
                stopRefreshing();
                ToastUtils.createCustomToast(error.getMessage());
            }
        }), getReqPrefix() + "getApplyMainTopicBanner");
    }

    private void showMenuIfReady() {
        // Needs both requests finished and a successful menu response; otherwise nothing is placed
        // here.
        if (recommendLoaded && menuLoaded && menuData != null && menuData.getData() != null
                && menuData.getCode() == 1) {
            addMenuToAdapter(menuData);
        }
    }

    @Override
    public void stopRefreshing() {
        // Earlier calls are ignored until all three requests have answered; only then does the
        // refresh end, the list scroll back to the top and the loading view hide.
        if (topBannerLoaded && recommendLoaded && menuLoaded) {
            isRefreshing = false;
            super.stopRefreshing();
            if (recyclerView != null) {
                try {
                    recyclerView.scrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hideLoadingView();
        }
    }

    private void addRecommendToAdapter(CoachListResponse<School> coachList) {
        try {
            if (getAdapter() != null) {
                // Replacing keeps the row count stable on reloads; a new row goes directly below
                // the banner and consult rows.
                if (recommendFlag == 1) {
                    getAdapter().replaceItem(topBannerFlag + consultFlag, coachList);
                } else {
                    getAdapter().insertItem(coachList, topBannerFlag + consultFlag);
                    recommendFlag = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addMenuToAdapter(GroupMenuResponse<GroupMenu> menuData) {
        try {
            if (getAdapter() != null) {
                if (menuFlag == 1) {
                    getAdapter().replaceItem(topBannerFlag + consultFlag + recommendFlag, menuData);
                } else {
                    getAdapter().insertItem(menuData, topBannerFlag + consultFlag + recommendFlag);
                    menuFlag = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rows come from the providers registered in getAdapter.
     */
    class SignUpListAdapter extends DataListAdapter {

        public SignUpListAdapter() {

        }
    }
}
