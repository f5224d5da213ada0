/*
 * Fetches the training fields of one school by id and shows them in a ChoosePlaceAdapter that
 * starts empty; tapping a row hands that FieldInfo to MapActivity. The tips view covers the
 * loading, network-error and empty states and is hidden only when the reply has rows. Late replies
 * are ignored once the activity is dead.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.ChoosePlaceAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.wrap.FieldInfoListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 训练场地: the training fields of a school; a tap shows the field on the map.
 */
public class FieldListActivity extends BaseActivity {

    static final String EXTRA_SCHOOL_ID = "school_id";

    String schoolId;
    ListView listView;
    LoadingDataTipsView tipsView;
    ChoosePlaceAdapter adapter;

    public static void start(Context context, String schoolId) {
        Intent intent = new Intent(context, FieldListActivity.class);
        intent.putExtra(EXTRA_SCHOOL_ID, schoolId);
        ClassDetailActivity.startActivity(context, intent);
    }

    public static void start(Context context, String schoolId, int courseType, int trainingType, ArrayList<String> images) {
        start(context, schoolId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_list);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("训练场地");
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter starts with an empty list so the ListView has an adapter before any reply
        // arrives.
        adapter = new ChoosePlaceAdapter(this, new ArrayList<FieldInfo>(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's current contents, which are the list from the reply.
                MapActivity.start(FieldListActivity.this, adapter.getItem(position));
            }
        });
        // A missing extra leaves schoolId null, and that null is passed to fieldList as is.
        schoolId = getIntent().getStringExtra(EXTRA_SCHOOL_ID);
        loadFields();
    }

    void loadFields() {
        tipsView.showLoading();
        // NETWORK_ELSE_CACHE tries the network first and uses a cached reply when that fails.
        ApiRequests.addToRequestQueue(ApiRequests.fieldList(schoolId, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<FieldInfoListResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (!isActivityDead()) {
                            tipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(FieldInfoListResponse response) {
                        // Without this check a reply arriving after the screen closed would update
                        // dead views.
                        if (isActivityDead()) {
                            return;
                        }
                        // A null response, null data and an empty list all end in the same
                        // no-fields text.
                        if (response == null || response.getData() == null || response.getData().isEmpty()) {
                            tipsView.showText("暂无训练场地");
                            return;
                        }
                        tipsView.hideAll();
                        adapter.setContents(response.getData());
                        // Without this notify the ListView would keep drawing the earlier empty
                        // set after setContents.
                        adapter.notifyDataSetChanged();
                    }
                }), getReqPrefix() + "field list");
    }
}
