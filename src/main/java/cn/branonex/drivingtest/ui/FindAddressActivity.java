/*
 * Lets the user pick a place. Each edit of the keyword box starts an asynchronous AMap POI search
 * in the city held by the common prefs, and the results replace the adapter's list. Tapping a row
 * returns the place's title, province, city, district and coordinates to the caller through
 * setResult, then finishes. The result always comes back under request code 0, so the caller's
 * onActivityResult must check for 0. When the place has a point, its coordinates are sent both as
 * the search returned them and as converted by LocationManager.convertCoord.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.PoiAdapter;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LocationManager;

/**
 * 选择地址：按关键字在当前城市搜索地点，选中后把地址、省市区和坐标返回给调用者（请求码 0）
 */
public class FindAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Keys of the result extras filled in onItemClick; LAT and LNG are absent when the tapped
     * place has no point.
     */
    public static final String ADDRESS = "address";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    public static final String LAT = "lat";
    public static final String LNG = "lng";

    EditText keywordView;
    TextView emptyView;
    PoiAdapter adapter;

    /**
     * Same as startForResult: both start this screen with request code 0.
     */
    public static void start(Activity activity) {
        startForResult(activity);
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FindAddressActivity.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_address);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.find_address_title));
        keywordView = (EditText) findViewById(R.id.find_address_keyword);
        emptyView = (TextView) findViewById(R.id.find_address_empty);
        ListView listView = (ListView) findViewById(R.id.find_address_list);
        adapter = new PoiAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        keywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke with the trimmed text, so several searches can be in
                // flight and whichever answers last fills the list.
                search(s.toString().trim());
            }
        });
    }

    void search(String keyword) {
        // Text that is blank after trimming starts no search, and the list keeps the previous
        // results.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The city name from the common prefs limits the search to that city; at most 20 results
        // per page.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", PrefsProvider.getCommonPrefs().getCityName());
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                // The answer can arrive after the screen is gone; its views are then left alone.
                if (isActivityDead()) {
                    return;
                }
                // A null result is passed to the adapter as null; the empty hint then follows
                // whatever count the adapter reports.
                adapter.setContents(poiResult != null ? poiResult.getPois() : null);
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the adapter gives no item for the position, nothing is returned and the screen
        // stays open.
        PoiItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(ADDRESS, item.getTitle());
        data.putExtra(PROVINCE, item.getProvinceName());
        data.putExtra(CITY, item.getCityName());
        data.putExtra(DISTRICT, item.getAdName());
        // Without a point, none of the coordinate extras are put, so a caller reading them gets
        // its own defaults.
        if (item.getLatLonPoint() != null) {
            data.putExtra(LAT, item.getLatLonPoint().getLatitude());
            data.putExtra(LNG, item.getLatLonPoint().getLongitude());
            // 调用者也要百度坐标（baiduLat、baiduLng）
            LatLng baidu = LocationManager.convertCoord(new LatLng(item.getLatLonPoint().getLatitude(),
                    item.getLatLonPoint().getLongitude()), CoordinateConverter.CoordType.COMMON);
            // These two keys are literal strings rather than class constants; the caller must use
            // the same spelling.
            data.putExtra("baiduLat", baidu.latitude);
            data.putExtra("baiduLng", baidu.longitude);
        }
        // RESULT_OK is sent only from here; leaving with back gives the caller the default
        // canceled result with no data.
        setResult(RESULT_OK, data);
        finish();
    }
}
