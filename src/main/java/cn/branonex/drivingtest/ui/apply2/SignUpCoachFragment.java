/*
 * Builds a list of up to three rows for the coach tab of the sign-up flow, from a city read out of
 * preferences: a consult header, the recommended coaches and a menu footer. onPageLoaded parses
 * the cached city, then queues the recommend-coach request and the menu request side by side. Each
 * callback stores its result, sets its done flag and calls showItems. showItems does nothing until
 * both flags are set, so the rows are built once per load, whichever reply comes last. Each row
 * type is drawn by the provider that getAdapter registered for its class.
 */
package cn.branonex.drivingtest.ui.apply2;

import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.GroupMenu;
import cn.branonex.drivingtest.model.response.CoachListResponse;
import cn.branonex.drivingtest.model.response.GroupMenuResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.adapter.BaseListFragment;
import cn.branonex.drivingtest.ui.adapter.DataListAdapter;
import cn.branonex.drivingtest.ui.apply3.ApplyFooterProvider;
import cn.branonex.drivingtest.ui.apply3.CoachListProvider;
import cn.branonex.drivingtest.ui.apply3.SuperCoachHeaderProvider;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clui.list.ItemList;

/**
 * The coach page of the sign-up tabs, the counterpart of SignUpListFragment: the consult header,
 * the recommended coaches of the city and the menu, in that order.
 */
public class SignUpCoachFragment extends BaseListFragment<SignUpCoachFragment.SignUpCoachAdapter> {
    /** the coach role of the header and menu providers */
    public static final int MODE_COACH = 2;

    /**
     * Built lazily by getAdapter and reused afterwards, so the three providers are registered only
     * once.
     */
    SignUpCoachAdapter adapter2;
    SignUpTabFragment.OnSignUpRefreshListener refreshListener;

    private CityInfo cityInfo;
    private CoachListResponse<SuperJsonCoachInfo.InfolistEntity> coaches;
    private GroupMenuResponse<GroupMenu> menuData;
    /**
     * Cleared in onPageLoaded before the requests go out, and set by both the success and the
     * error path of each request. A failed request therefore still lets the page show whatever did
     * arrive.
     */
    private boolean coachesLoaded;
    private boolean menuLoaded;

    public static SignUpCoachFragment newInstance() {
        SignUpCoachFragment fragment = new SignUpCoachFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setOnSignUpRefreshListener(SignUpTabFragment.OnSignUpRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public SignUpCoachAdapter getAdapter() {
        // Rows are matched to providers by their class. A CityInfo row draws the consult header, a
        // CoachListResponse row the coach list, and a GroupMenuResponse row the footer, which uses
        // the same coach mode as the header.
        if (adapter2 == null) {
            adapter2 = new SignUpCoachAdapter();
            adapter2.register(CityInfo.class, new SuperCoachHeaderProvider(MODE_COACH, getActivity()));
            adapter2.register(CoachListResponse.class, new CoachListProvider(getActivity()));
            adapter2.register(GroupMenuResponse.class, new ApplyFooterProvider(getActivity(), MODE_COACH));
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
        // The page has no paging; loadMoreData is empty.
        return false;
    }

    /**
     * As on the school page, the host reloads the city info and then calls onPageLoaded().
     */
    @Override
    public void refreshData() {
        // Without a host listener nothing will reload the city and call onPageLoaded, so the
        // pull-to-refresh indicator is stopped here instead.
        if (refreshListener != null) {
            refreshListener.onSignUpRefresh();
        } else {
            stopRefreshing();
        }
    }

    /**
     * Reads the city cached by the tab fragment and loads the coaches and the menu for it.
     */
    @Override
    public void onPageLoaded() {
        String cityJson = PrefsProvider.getDataPrefs().getString("KEY_CITYINFO", "");
        // With no cached city there is no city id to ask for, so only the refresh indicator is
        // stopped and the list is left as it was.
        if (TextUtils.isEmpty(cityJson)) {
            stopRefreshing();
            return;
        }
        cityInfo = GsonHelper.getGsonInstance().fromJson(cityJson, CityInfo.class);
        if (cityInfo == null) {
            stopRefreshing();
            return;
        }
        // Reset before the requests are queued, so showItems waits for both replies of this load.
        coachesLoaded = false;
        menuLoaded = false;
        showLoadingView();
        ApiRequests.addToRequestQueue(ApiRequests.homeRecommendCoach(cityInfo.getCityId(),
                new ResponseListener<CoachListResponse<SuperJsonCoachInfo.InfolistEntity>>() {
                    @Override
                    public void onResponse(CoachListResponse<SuperJsonCoachInfo.InfolistEntity> response) {
                        // Only a reply with code 1 is kept; anything else is treated like an error
                        // and leaves the coach row out.
                        coaches = response != null && response.getCode() == 1 ? response : null;
                        // cached like SignUpListFragment's schools: the search screens and the footer read it
                        if (coaches != null && coaches.getData() != null && coaches.getData().size() > 0) {
                            PrefsProvider.getDataPrefs().putString("KEY_CACHERECOMMENDCOACH", GsonHelper.getGsonInstance().toJson(coaches));
                        }
                        coachesLoaded = true;
                        showItems();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        coaches = null;
                        coachesLoaded = true;
                        showItems();
                    }
                }), getReqPrefix() + "recommendCoach");
        ApiRequests.addToRequestQueue(ApiRequests.applyGuidMenu(cityInfo.getCityId(),
                new ResponseListener<GroupMenuResponse<GroupMenu>>() {
                    @Override
                    public void onResponse(GroupMenuResponse<GroupMenu> response) {
                        // The menu also needs non-null data; otherwise menuData stays null and the
                        // footer row is dropped.
                        menuData = response != null && response.getCode() == 1 && response.getData() != null ? response : null;
                        menuLoaded = true;
                        showItems();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        menuData = null;
                        menuLoaded = true;
                        showItems();
                    }
                }), getReqPrefix() + "guidMenu");
    }

    /**
     * Once both requests are back, the rows are set in their fixed order.
     */
    void showItems() {
        // Returns while either reply is still missing, or once the fragment has lost its activity
        // or its view, so rows are never set on a detached page.
        if (getActivity() == null || getView() == null || !coachesLoaded || !menuLoaded) {
            return;
        }
        ItemList items = new ItemList();
        // The header shows when either consult flag is 1. For a city with both flags at 0, a
        // non-empty coach list and a menu, the list holds just two rows: coaches, then footer.
        if (cityInfo.getShow_school_consult() == 1 || cityInfo.getShow_coach_consult() == 1) {
            items.add(cityInfo);
        }
        if (coaches != null && coaches.getData() != null && coaches.getData().size() > 0) {
            items.add(coaches);
        }
        if (menuData != null) {
            items.add(menuData);
        }
        hideLoadingView();
        setItems(items);
    }

    class SignUpCoachAdapter extends DataListAdapter {

        public SignUpCoachAdapter() {
        }
    }
}
