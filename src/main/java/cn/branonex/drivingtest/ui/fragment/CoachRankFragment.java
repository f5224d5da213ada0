/*
 * Shows a paged list of coach rankings, either city-wide or within the same driving school, chosen
 * by the "type" argument. newInstance packs the type, coach id and mobile into arguments, onCreate
 * reads them back, and onViewCreated wires swipe-to-refresh and load-more to loadPage and asks for
 * the first page. loadPage picks the endpoint through getApiName, adds each page to coaches, and
 * updates the adapter, the has-more flag and an empty-state view. Tapping a coach with a phone
 * number logs an analytics event and opens a visiting-card screen built from that row's fields.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.RankCoachListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.CoachInfo;
import cn.branonex.drivingtest.model.CoachRankList;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.StateGifView;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.ui.SuperVisitingCardActivity;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class CoachRankFragment extends BaseFragment implements FixedSwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener{


    /**
     * Selects the ranking endpoint in getApiName; any other value falls back to the city ranking.
     */
    public static final int TYPE_CITY = 0;
    public static final int TYPE_SCHOOL = 1;

    private static final String CITY_RANK_API = "xc_v6/findCoach/cityRankList";
    private static final String SCHOOL_RANK_API = "xc_v6/findCoach/schoolRankList";

    private static final String KEY_COACH_ID = "coachId";
    private static final String KEY_COACH_MOBILE = "coachmobile";


    /**
     * The coach id and mobile are sent with every page request.
     */
    public static BaseFragment newInstance(int type,String coachId,String coachmobile) {
        CoachRankFragment fragment = new CoachRankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString(KEY_COACH_ID, coachId);
        args.putString(KEY_COACH_MOBILE, coachmobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing "type" key defaults to TYPE_CITY; with no arguments at all, type stays 0
            // (city) and both ids stay null.
            type = getArguments().getInt("type",TYPE_CITY);
            coachId=getArguments().getString(KEY_COACH_ID);
            coachMobile=getArguments().getString(KEY_COACH_MOBILE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coachlist, null);
        stateView = (StateGifView) root.findViewById(R.id.coupon_state_gif);
        refreshLayout = (FixedSwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        listView = (LoadMoreListView) root.findViewById(R.id.listview);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_normal);

        listView.setDivider(null);
        listView.setShowLoadMore(true);
        listView.setOnLoadMoreListener(this);
        adapter = new RankCoachListAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoachInfo item = (CoachInfo) parent.getItemAtPosition(position);
                // Rows with no coach or no phone number are ignored, since the visiting card is
                // opened by phone number.
                if(getActivity()!=null&&item!=null&&!TextUtils.isEmpty(item.getPhonenumber())){
                    // The event label starts with the school-rank or city-rank text, taken from
                    // the fragment's type rather than the local variable it shadows.
                    String type = TYPE_SCHOOL == CoachRankFragment.this.type ? "同驾校排名":"市排名";
                    Analytics.trackEvent(CustomApplication.getInstance(), "676_super_coach_rank", type + "-点击教练");
                    float coach_star=0;
                    if (item != null) {
                        try {
                            // The star rating arrives as text: "4.5" becomes 4.5f, while an empty
                            // or unparsable value gives 0.
                            if(!TextUtils.isEmpty(item.getStar())){
                                coach_star=Float.parseFloat(item.getStar());
                            }
                        } catch (Exception e) {
                            coach_star=0;
                            e.printStackTrace();
                        }
                    }
                    SuperVisitingCardActivity.enter(getActivity(), item.getPhonenumber(), SuperCoachInfo.getSuperCoachInfo(item.getFaceurl(),
                            item.getName(), item.getSchoolName(),
                            item.getStuNum(), item.getSvip(), coach_star));
                }
            }
        });

        loadPage(true);
    }


    private int type;
    private String coachId;
    private String coachMobile;
    private RankCoachListAdapter adapter;
    private List<CoachInfo> coaches = new ArrayList<CoachInfo>();
    /**
     * First page number is 1, which is where a refresh resets it.
     */
    private int page = 1;
    StateGifView stateView;
    FixedSwipeRefreshLayout refreshLayout;
    LoadMoreListView listView;


    /**
     * Resolves the endpoint path on each call, so every page request follows the current type.
     */
    protected String getApiName() {
        String apiName = CITY_RANK_API;
        switch (type) {
            case TYPE_CITY:
                apiName = CITY_RANK_API;
                break;
            case TYPE_SCHOOL:
                apiName = SCHOOL_RANK_API;
                break;
        }
        return apiName;
    }

    /**
     * Refresh resets to page 1. Load-more increments page before the request, and page is
     * rolled back if the request fails, so the next load-more retries the same page.
     */
    public void loadPage(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        ApiRequests.addToRequestQueue(ApiRequests.getCityOrSchoolRank(getApiName(),page,coachId,coachMobile
                ,new ResponseListener<DataResponse2<CoachRankList>>() {

            @Override
            public void onResponse(DataResponse2<CoachRankList> dataResponse2) {
                // Both loading indicators stop before the response is inspected, so they also stop
                // on a null or empty answer.
                refreshLayout.setRefreshing(false);
                listView.onLoadMoreComplete();
                if (dataResponse2 != null && dataResponse2.getData() != null) {
                    // Only a refresh clears the list; load-more pages are appended.
                    if (refresh) {
                        coaches.clear();
                    }
                    if (dataResponse2.getData().getList() != null && dataResponse2.getData().getList().size() > 0) {
                        coaches.addAll(dataResponse2.getData().getList());
                    }
                    adapter.setContents(coaches);
                    adapter.notifyDataSetChanged();
                    // A missing list or a page of fewer than 10 items is taken as the last page.
                    boolean hasMore = dataResponse2.getData().getList() == null || dataResponse2.getData().getList().size() < 10 ? false : true;
                    listView.setHasMore(hasMore?true:false);
                    // Empty state follows the total list, not the last page, so an empty later
                    // page keeps earlier rows visible.
                    if(coaches==null||coaches.size()<=0){
                        stateView.setVisibility(View.VISIBLE);
                    }else{

                        stateView.setVisibility(View.GONE);
                    }

                } else {
                    // A response without data shows a toast and turns load-more off; the page
                    // counter is not rolled back here.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "获取排名失败", Toast.LENGTH_SHORT).show();
                        listView.setHasMore(false);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!refresh) {
                    page--;
                }
                if (getActivity() != null) {
                    // The toast shows the error's own message text.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
                listView.onLoadMoreComplete();
            }
        })," getCityOrSchoolRank ");
    }


    @Override
    public void onRefresh() {
        loadPage(true);
    }


    @Override
    public void onLoadMore() {
        loadPage(false);
    }
}
