/*
 * Shows a school's free shuttle bus routes for the school id in the start intent. loadBus fetches
 * path groups, stores type 1 in goPaths and type 2 in backPaths, then selects the go direction.
 * onPathGroupClick points currentPaths at the chosen list and highlights that direction.
 * showPathTabs then rebuilds one tab per path, and selectFirstTab clicks the first tab so its
 * stations fill the adapter. The tabs must be rebuilt before the first one is clicked.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.appointment.BusAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.AppointmentPath;
import cn.branonex.drivingtest.model.wrap.PathListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;

public class BusActivity extends BaseActivity {

    /**
     * Key for the school id string; the value is passed to busPath unchecked, even when absent.
     */
    public static final String EXTRA_SCHOOL_ID = "extra_school_id";

    public static void start(Context context, String schoolId) {
        Intent intent = new Intent(context, BusActivity.class);
        intent.putExtra(EXTRA_SCHOOL_ID, schoolId);
        context.startActivity(intent);
    }

    @Bind(R.id.appoint_bus_go)
    View go;
    @Bind(R.id.appoint_bus_back)
    View back;
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.appoint_bus_tabs)
    LinearLayout tabs;
    @Bind(R.id.content_view)
    View contentView;

    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;

    BusAdapter adapter;
    /**
     * goPaths and backPaths are filled from the response. currentPaths points at one of them, and
     * stays null until a response arrives or while the chosen direction had no group.
     */
    ArrayList<AppointmentPath> goPaths, backPaths, currentPaths;
    String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appointment_bus);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("免费班车");

        schoolId = getIntent().getStringExtra(EXTRA_SCHOOL_ID);

        adapter = new BusAdapter(this);
        listView.setAdapter(adapter);

        loadBus();
    }

    void loadBus() {
        ObjectRequest request = ApiRequests.busPath(schoolId, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<PathListResponse>() {
            @Override
            public void onResponse(PathListResponse response) {
                handleBusResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the tips view changes on failure; the path lists keep whatever they held.
                tipsView.showNetworkError();
            }

            public void handleBusResponse(PathListResponse response) {
                if (response != null && response.getData() != null) {
                    // Null groups and types other than 1 and 2 are skipped. A later group of the
                    // same type replaces an earlier one.
                    for (int i = 0; i < response.getData().size(); i++) {
                        PathListResponse.PathGroup g = response.getData().get(i);
                        if (g != null) {
                            if (g.getPathType() == 1) {
                                goPaths = g.getPathList();
                            } else if (g.getPathType() == 2) {
                                backPaths = g.getPathList();
                            }
                        }
                    }

                    // Passing the go view selects that direction as if it were tapped, which
                    // builds its tabs and opens the first.
                    onPathGroupClick(go);

                    tipsView.hideAll();

                    contentView.setVisibility(View.VISIBLE);
                } else {
                    // A null response or null data shows the failure text instead.
                    tipsView.showText("获取班车信息失败");
                }
            }
        });
        ApiRequests.addToRequestQueue(request, getReqPrefix() + " get bus");
    }

    /**
     * Rebuilds the tab row from the current paths. With no data for the chosen direction, the tab
     * row is left empty and the station list is hidden.
     */
    void showPathTabs() {
        tabs.removeAllViews();
        listView.setVisibility(currentPaths == null || currentPaths.isEmpty() ? View.GONE : View.VISIBLE);
        // A null list returns before the loop, leaving the tabs empty.
        if (currentPaths == null) return;

        for (int i = 0; i < currentPaths.size(); i++) {
            View vItem = getLayoutInflater().inflate(R.layout.layout_appoint_bus_time_item, null);
            tabs.addView(vItem);
            final AppointmentPath p = currentPaths.get(i);
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap shows this path's stations. It then clears selection on every child,
                    // dividers included, and marks only the tapped tab.
                    adapter.setContents(p.getStation());
                    adapter.notifyDataSetChanged();

                    for (int j = 0; j < tabs.getChildCount(); j++) {
                        tabs.getChildAt(j).setSelected(false);
                    }
                    v.setSelected(true);
                }
            });

            // Dividers go only between tabs. For example, 3 paths give tab, divider, tab, divider,
            // tab, which is 5 children, so child 0 is always the first tab.
            if (i != currentPaths.size() - 1) {
                View divider = new View(this);
                divider.setBackgroundColor(getResources().getColor(R.color.color_divider));
                // Each divider is 1 pixel wide and full height, with 20-pixel margins above and
                // below.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.bottomMargin = 20;
                lp.topMargin = 20;
                tabs.addView(divider, lp);
            }
        }
    }

    void selectFirstTab() {
        // With no tabs nothing is clicked and the adapter keeps its earlier stations, but
        // showPathTabs has already hidden the list.
        if (tabs.getChildCount() > 0) {
            tabs.getChildAt(0).performClick();
        }
    }

    @OnClick({R.id.appoint_bus_go, R.id.appoint_bus_back})
    void onPathGroupClick(View v) {
        // Any view whose id is not the go id selects backPaths.
        currentPaths = v.getId() == R.id.appoint_bus_go? goPaths: backPaths;

        go.setSelected(go == v);
        back.setSelected(back == v);

        showPathTabs();
        selectFirstTab();
    }
}
