/*
 * Shows a paged ranking of driving schools for the app's current city, with an optional banner
 * from the app config as a list header. setupViews and onRefresh call loadRanks(true), which
 * resets to page 1 and clears the list when data arrives. onLoadMore calls loadRanks(false), which
 * moves to the next page and appends. All pages build up in schoolRanks, which the adapter
 * displays. A page with fewer than 10 items, a failed request or an empty result stops further
 * paging or shows a tip instead.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.RankSchoolListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.KFConfigContain;
import cn.branonex.drivingtest.model.MyBannerVO;
import cn.branonex.drivingtest.model.RankSchoolInfo;
import cn.branonex.drivingtest.model.SchoolRankList;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校排行
 */
public class SchoolRankListActivity extends BaseActivity implements
        FixedSwipeRefreshLayout.OnRefreshListener,LoadMoreListView.OnLoadMoreListener {
    FixedSwipeRefreshLayout refreshLayout;
    LoadMoreListView listView;
    private String title;
    private LoadingDataTipsView tipsView;
    private RankSchoolListAdapter adapter;
    /**
     * Accumulated rows from every loaded page. It is cleared only when a page-1 response succeeds.
     */
    private List<RankSchoolInfo> schoolRanks = new ArrayList<>();
    /**
     * Page currently requested. It is 1-based and advanced before each load-more request.
     */
    private int pageIndex = 1;
    private String cityId;
    private MyBannerVO banner;
    private ImageView bannerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SchoolRankListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_school_rank);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no config the banner stays null, and the header is left as an empty wrap-content
        // image.
        KFConfigContain kfConfig = CustomApplication.getInstance().kfConfig;
        if(kfConfig!=null){
            banner = kfConfig.getSchoolRankBanner();
        }


        setupViews();
    }

    private void setupViews() {
        Analytics.trackEvent(CustomApplication.getInstance(), "676_super_coach_rank", "总榜页面");
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        title = "市驾校排行榜";
        if (cityInfo != null && !TextUtils.isEmpty(cityInfo.getCityName())) {
            // Avoids adding 市 twice when the city name already ends with it.
            if (cityInfo.getCityName().contains("市")) {
                title = cityInfo.getCityName() + "驾校排行榜";
            } else {
                title = cityInfo.getCityName() + "市驾校排行榜";
            }
        }
        setTitle(title);
        if (cityInfo != null) {
            cityId = cityInfo.getCityId();
        }
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        refreshLayout = (FixedSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        listView = (LoadMoreListView) findViewById(R.id.listview);

        bannerView = new ImageView(this);
        bannerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(bannerView);
        if(banner!=null){
            int width = DensityUtils2.getScreenWidth(this);
            // Height is 0.3125 of the screen width. For example, a width of 1080 gives 337.5,
            // truncated to 337.
            bannerView.setLayoutParams(new AbsListView.LayoutParams(width,(int)(width*0.3125)));
            ImageLoaderHelper.displayImage9(banner.pic_url,bannerView);
        }
        // The listener is always set but does nothing while there is no banner.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(banner!=null){
                    WebActivity.openUrl(SchoolRankListActivity.this,banner.jump_url);
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_normal);

        listView.setDivider(null);
        listView.setShowLoadMore(true);
        listView.setOnLoadMoreListener(this);
        adapter = new RankSchoolListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the parent so the header offset is applied. The banner header
                // position yields null, and the check below then ignores it.
                RankSchoolInfo rankSchoolInfo = (RankSchoolInfo) parent.getItemAtPosition(position);
                if(rankSchoolInfo!=null){
                    SchoolDetailActivity.start(SchoolRankListActivity.this,rankSchoolInfo.getId(),null,null,rankSchoolInfo.getName(),false);
                }
            }
        });

        loadRanks(true);
    }

    private void loadRanks(final boolean needClean) {
        if (needClean) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // Captures the page this request is for, so the response can tell whether pageIndex has
        // changed since.
        final int requestPage = pageIndex;
        ApiRequests.addToRequestQueue(ApiRequests.getSchoolRank(pageIndex,cityId, new ResponseListener<DataResponse2<SchoolRankList>>() {
            @Override
            public void onResponse(DataResponse2<SchoolRankList> o) {
                handleRankResponse(o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error, both spinners stop and paging is switched off until a
                // refresh succeeds.
                refreshLayout.setRefreshing(false);
                listView.loadMoreComplete();
                listView.setHasMore(false);
                tipsView.showNetworkError();
            }

            public void handleRankResponse(DataResponse2<SchoolRankList> response) {
                refreshLayout.setRefreshing(false);
                listView.loadMoreComplete();
                if (response == null || response.getData() == null) {
                    tipsView.showText("获取数据失败");
                    // Undoes the increment after a failed load-more, but only if no newer request
                    // has moved pageIndex. For example, with pageIndex 2 to 3, a failure sets it
                    // back to 2 and the next load-more asks for 3 again. If a refresh has reset it
                    // to 1 in the meantime, it is left alone.
                    if (!needClean && pageIndex == requestPage) pageIndex--;
                } else {
                    if (needClean) {
                        schoolRanks.clear();
                    }
                    if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                        schoolRanks.addAll(response.getData().getList());
                    }
                    adapter.setContents(schoolRanks);
                    adapter.notifyDataSetChanged();
                    // More pages are assumed only when this page has at least 10 items. So 10
                    // items allows another load, while 7 items or a null list stops paging.
                    listView.setHasMore(response.getData().getList() != null && !(response.getData().getList().size() < 10));
                    tipsView.hideAll();
                }

                // Runs after either branch. An empty adapter replaces any earlier tip with the
                // "ranking still being entered" message and turns paging off.
                if (adapter.getCount() == 0) {
                    refreshLayout.setRefreshing(false);
                    listView.loadMoreComplete();
                    listView.setHasMore(false);
                    tipsView.showText("驾校排行榜信息正在录入中，请稍后再来看");
                }
            }
        }), " getSchoolRank ");
    }

    @Override
    public void onRefresh() {
        loadRanks(true);
    }

    @Override
    public void onLoadMore() {
        loadRanks(false);
    }
}
