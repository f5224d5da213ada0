/*
 * Lets the user pick a new current location from places found with the AMap place search. onCreate
 * sets up the list and the text watcher, then searches with an empty keyword, which limits results
 * to a circle around the saved location. Each change of the search text starts a new asynchronous
 * search in the current city, and its results replace the list contents. Tapping a place sends it
 * in a local broadcast with the ACTION_APPLY_POI_CHANGED action and closes the screen.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.PoiListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.model.LatLng;

public class PoiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @Bind(R.id.apply_poi_filter)
    EditText mFilterName;
    @Bind(R.id.apply_poi_search_list)
    ListView mListView;

    PoiListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PoiListActivity.class));
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_apply_pois);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar)findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("修改当前位置");

        adapter = new PoiListAdapter(this, null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        mFilterName.addTextChangedListener(filterWatcher);

        searchPois("");
    }

    void searchPois(String name) {
        // The city code comes from the application's city info, so keyword and nearby searches are
        // both limited to that city.
        String cityCode = CustomApplication.getInstance().getCityInfo().getCityCode();
        PoiSearch.Query query = new PoiSearch.Query(name, "", cityCode);
        // Only the first page of up to 20 places is requested; later pages are never fetched.
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // 无关键字时搜索当前位置附近
        if(TextUtils.isEmpty(name)) {
            // The saved Baidu LatLng is copied field by field into AMap's LatLonPoint; the bound
            // is a circle of radius 1000 metres around it.
            LatLng latLng = PrefsProvider.getInstance().getLatLng();
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Success (1000 in the served AMap search SDK) with at least one place updates the
                // list; a failed or empty result leaves the previous results shown.
                if(i == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                    adapter.setContents(poiResult.getPois());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // A new PoiSearch is created for every call, and results arrive through the listener
        // above.
        poiSearch.searchPOIAsyn();
    }


    /**
     * The keyword of the latest search; it starts empty to match the initial search in onCreate.
     */
    String currentKeyword = "";

    // 位置筛选输入框的监听事件
    TextWatcher filterWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Each text change stores the new text and searches with it; clearing the box searches
            // with an empty keyword, which brings back the nearby search.
            if (arg0 != null && !arg0.equals(currentKeyword)) {
                currentKeyword = arg0.toString();
                searchPois(currentKeyword);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if(arg0 == mListView) {
            // Listener positions count header rows, so they are shifted to adapter indexes, and
            // taps on headers or past the data are ignored. Example: with one header, a tap at
            // position 3 selects item 2.
            position -= mListView.getHeaderViewsCount();
            if(position < 0 || position >= adapter.getCount()) {
                return;
            }
            PoiItem item = adapter.getItem(position);
            Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPLY_POI_CHANGED");
            intent.putExtra("poi", item);
            // The chosen PoiItem goes out as the "poi" extra within the app only, to whatever
            // receiver registered for this action.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }
}
