/*
 * Lists the current city's coaches page by page. Each page request carries three filters: the sort
 * type, the district id and the service tag. The sort/district window or the service window sets
 * them when it closes, then reload starts again from page 1 behind the loading tip. Scrolling to
 * the end asks for the page after pageIndex, and a short page turns off loading more. Answers are
 * checked against a dead activity before any view is touched.
 */
package cn.branonex.supercoach.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.InfoListItem;
import cn.branonex.drivingtest.model.wrap.AreaSelectItem;
import cn.branonex.drivingtest.model.wrap.DistrictListItem;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.supercoach.adapter.SuperCoachListAdapter;
import cn.branonex.supercoach.jsonbean.SuperJsonAllCoachListMain;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;
import cn.branonex.supercoach.superinterface.OnPopUpWindowChangeListener;
import cn.branonex.supercoach.widget.SortTypeWindow;
import cn.branonex.supercoach.widget.SpecialServiceWindow;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

/**
 * 全部教练: the coaches of the current city, page by page, sorted and filtered by district and
 * service features through the two filter windows.
 */
public class SuperCoachListActivity extends BaseActivity implements View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, OnPopUpWindowChangeListener {

    /**
     * Both the page size sent to the server and the test for more pages: a page with fewer than 20
     * rows stops load-more.
     */
    static final int PAGE_SIZE = 20;

    LoadingDataTipsView tipsView;
    LoadMoreListView listView;
    TextView sortButton;
    TextView serviceButton;
    SuperCoachListAdapter adapter;

    /**
     * These filters start empty and are sent as they are with every page request, whatever the
     * page number.
     */
    String sortType = "";
    String districtId = "";
    String tag = "";
    /**
     * The last page that loaded successfully. onLoadMore asks for the next one, so a failed page
     * is asked for again on the next load-more.
     */
    int pageIndex = 1;
    /**
     * Which entry the sort window marks. After any choice, one of these two is -1; at the start
     * only the first sort entry is marked.
     */
    int sortIndex = 0;
    int districtIndex = -1;
    /**
     * Handed to SpecialServiceWindow each time it opens; the shown code here never changes the
     * list itself.
     */
    List<Integer> selectedServices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_coach_list);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("全部教练");
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        listView = (LoadMoreListView) findViewById(R.id.coach_list);
        sortButton = (TextView) findViewById(R.id.coach_list_sort);
        serviceButton = (TextView) findViewById(R.id.coach_list_service);
        sortButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        adapter = new SuperCoachListAdapter(this, "coachList");
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        // The first page fills the whole list, so the loading tip covers the screen until it
        // answers.
        tipsView.showLoading();
        load(1);
    }

    /**
     * Fetches one page for the current filters and city. The page number is kept final so both
     * callbacks know whether this was the first page.
     */
    void load(final int page) {
        String cityId = CustomApplication.getInstance().getCityInfo().getCityId();
        ApiRequests.addToRequestQueue(ApiRequests.superCoachTypeList(districtId, PrefsProvider.getUserPrefs().getUserId(),
                sortType, tag, cityId, PAGE_SIZE, page, new ResponseListener<SuperJsonAllCoachListMain>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // The answer may arrive after the activity is gone, and its views are then
                        // left alone.
                        if (isActivityDead()) {
                            return;
                        }
                        listView.loadMoreComplete();
                        // Only a failed first page turns the screen into the network error; a
                        // failed later page keeps the rows already shown.
                        if (page == 1) {
                            tipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(SuperJsonAllCoachListMain response) {
                        if (isActivityDead()) {
                            return;
                        }
                        listView.loadMoreComplete();
                        // A missing body, data or list counts as an empty page, so the code below
                        // never sees null.
                        List<SuperJsonCoachInfo.InfolistEntity> list = response == null || response.data == null
                                || response.data.infolist == null ? new ArrayList<SuperJsonCoachInfo.InfolistEntity>() : response.data.infolist;
                        // Recorded only on success, which keeps a failed page number for the next
                        // try.
                        pageIndex = page;
                        // Page 1 (the first load, or any filter change through reload) replaces
                        // the rows; later pages append.
                        if (page == 1) {
                            adapter.setContents(list);
                        } else {
                            adapter.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page means there may be more. For example, 20 rows keep load-more
                        // on and 7 rows turn it off. A total that is an exact multiple of 20 costs
                        // one extra request, which returns empty.
                        listView.setHasMore(list.size() >= PAGE_SIZE);
                        // Tests the adapter's total, not this page, so an empty later page still
                        // leaves the earlier rows visible.
                        if (adapter.getCount() == 0) {
                            tipsView.showText("暂无教练");
                        } else {
                            tipsView.hideAll();
                        }
                    }
                }), getReqPrefix() + "coach list");
    }

    /**
     * Every filter change goes back to page 1 behind the loading tip.
     */
    void reload() {
        tipsView.showLoading();
        load(1);
    }

    @Override
    public void onLoadMore() {
        load(pageIndex + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coach_list_sort: {
                // The window gets both indexes so it can mark the current sort entry or district.
                SortTypeWindow window = new SortTypeWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, sortIndex, districtIndex);
                window.setWindowChangeListener(this);
                window.showAsDropDown(v);
                break;
            }
            case R.id.coach_list_service: {
                SpecialServiceWindow window = new SpecialServiceWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, selectedServices);
                window.setWindowChangeListener(this);
                window.showAsDropDown(v);
                break;
            }
        }
    }

    @Override
    public void onWindowShow() {
    }

    @Override
    public void onWindowDismiss(AreaSelectItem item, DistrictListItem district, int clickTag) {
        // A district replaces the sort order: the list is that district's coaches.
        districtIndex = clickTag;
        // With sortIndex at -1, no sort entry is marked when the window opens again, and
        // districtIndex keeps the district marked. The sort type still comes from the area item.
        sortIndex = -1;
        sortType = item.getSorttype();
        districtId = district.getDistrict_id();
        sortButton.setText(district.getDistrict_name());
        reload();
    }

    @Override
    public void onWindowDismiss(InfoListItem item, int clickTag) {
        // This is the reverse of the district case. A sort entry clears the district: districtId
        // goes back to empty and the button shows the sort title.
        sortIndex = clickTag;
        districtIndex = -1;
        sortType = item.getSorttype();
        districtId = "";
        sortButton.setText(item.getTitle());
        reload();
    }

    @Override
    public void onWindowDismiss(int clickTag, HashMap<String, String> item) {
        // The tags arrive in the map's "tag" entry. Null or the window's NO_SELECTED value both
        // mean no filter, which brings back the button's default label.
        String tags = item.get("tag");
        tag = tags == null || SpecialServiceWindow.NO_SELECTED.equals(tags) ? "" : tags;
        serviceButton.setText(tag.isEmpty() ? "服务特色" : tag);
        reload();
    }
}
