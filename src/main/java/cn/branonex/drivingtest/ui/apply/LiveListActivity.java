/*
 * Lists the live classes of one subject for the car type saved in the common prefs, in pages of
 * PAGE_SIZE. onCreate reads the subject, wires the list and loads the first page with refresh set,
 * and each later page comes from onLoadMore. Both go through load, whose listener fills the
 * adapter and then compares the count held with the server's total to decide whether the list may
 * ask for more. The tips view covers the first load: loading, a network error, or an empty
 * message.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.video.LiveListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.dratetia.LiveListResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 直播: the live classes of a subject for the chosen licence type, two a row, page by page; a tap
 * on one opens it (LiveItemView does that).
 */
public class LiveListActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener {

    /**
     * Intent extra holding the subject's int value, as given by SubjectLevel.value().
     */
    static final String EXTRA_SUBJECT = "subject";
    /**
     * Rows asked per request, so the offset of the next page is the number already held, e.g. 40
     * after two full pages.
     */
    static final int PAGE_SIZE = 20;

    int subject;
    LoadingDataTipsView tipsView;
    LoadMoreListView listView;
    LiveListAdapter adapter;

    public static void start(Context context, int subject) {
        Intent intent = new Intent(context, LiveListActivity.class);
        intent.putExtra(EXTRA_SUBJECT, subject);
        ClassDetailActivity.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra falls back to subject 2, so the title and the request always have a
        // subject.
        subject = getIntent().getIntExtra(EXTRA_SUBJECT, SubjectLevel.Subject_2.value());
        setTitle(SubjectLevel.fromValue(subject).getName() + "直播");
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        adapter = new LiveListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        tipsView.showLoading();
        load(true);
    }

    @Override
    public void onLoadMore() {
        load(false);
    }

    void load(final boolean refresh) {
        // The car type is read on every call, so a later page follows the current preference.
        int carType = PrefsProvider.getCommonPrefs().getCarType();
        // A refresh starts at offset 0, and a load-more starts at the adapter's raw count: after
        // 20 rows the next request asks from row 20.
        ApiRequests.addToRequestQueue(ApiRequests.liveList(carType, subject, refresh ? 0 : adapter.getRawCount(), PAGE_SIZE,
                CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<LiveListResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // Once isActivityDead reports true the callback touches no view.
                        if (isActivityDead()) {
                            return;
                        }
                        listView.onLoadMoreComplete();
                        // The error page shows only when nothing is listed; rows already shown
                        // stay.
                        if (adapter.getRawCount() == 0) {
                            tipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(LiveListResponse response) {
                        if (isActivityDead()) {
                            return;
                        }
                        listView.onLoadMoreComplete();
                        if (response == null || response.getData() == null || response.getData().getRows() == null
                                || response.getData().getRows().isEmpty()) {
                            // An empty or missing page ends loading more, and the empty text shows
                            // only when no row was ever loaded.
                            listView.setHasMore(false);
                            if (adapter.getRawCount() == 0) {
                                tipsView.showText("暂无直播");
                            }
                            return;
                        }
                        // A refresh replaces the rows and a later page appends to them.
                        if (refresh) {
                            adapter.setContents(response.getData().getRows());
                        } else {
                            adapter.addAll(response.getData().getRows());
                        }
                        adapter.notifyDataSetChanged();
                        tipsView.hideAll();
                        // More is allowed while fewer rows are held than the server's total: with
                        // a total of 45, this is true at 40 and false at 45.
                        listView.setHasMore(adapter.getRawCount() < response.getData().getTotal());
                    }
                }), getReqPrefix() + "live list");
    }
}
