/*
 * Shows practice places as markers on a map header above a list and returns an address id to the
 * caller. The screen opens in one of two modes, with a school id or with a ready list of places,
 * and only the list mode builds an adapter and draws markers. setupMap centers the map on the
 * stored location when GPS is on. showPlacesOnMap then adds one marker per place and fits the
 * camera to all of them once the map loads. The map view's lifecycle is forwarded from onPause,
 * onResume and onDestroy.
 */
package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.ChoosePlaceAdapter;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.widget.LoadMoreListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择练车场地
 */
public class ChoosePlaceActivity extends BaseActivity implements
        FixedSwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener {

    /**
     * Callers match this code in onActivityResult; the result intent carries the id under
     * EXTRA_ADDRESS_ID.
     */
    static final int REQUEST_CODE = 11;
    static final String EXTRA_SCHOOL_ID = "schoolid";
    static final String EXTRA_ADDRESS_ID = "placeaddressid";
    static final String EXTRA_PLACES = "placefiledplaces";

    @Bind(R.id.abs_toolbar_fake_status_bar)
    View absToolbarFakeStatusBar;
    @Bind(R.id.abs_title)
    TextView absTitle;
    @Bind(R.id.abs_toolbar)
    Toolbar absToolbar;
    @Bind(R.id.abs_toolbar_container)
    LinearLayout absToolbarContainer;
    @Bind(R.id.chooseplace_lv)
    LoadMoreListView chooseplaceLv;
    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;
    @Bind(R.id.chooseplace_action)
    TextView chooseplaceAction;

    private ChoosePlaceAdapter adapter;

    private HeaderViewHolder header;

    private String schoolId;
    private String addressId;

    /**
     * Non-null only when started through startWithPlaces; onCreate, onRefresh and drawPlaces all
     * branch on it.
     */
    List<FieldInfo> places;

    /**
     * School mode passes no places, so onCreate leaves the adapter null and the action returns the
     * incoming addressId unchanged.
     */
    public static void start(Activity context, String schoolId, String addressId) {
        Intent intent = new Intent(context, ChoosePlaceActivity.class);
        intent.putExtra(EXTRA_SCHOOL_ID, schoolId);
        intent.putExtra(EXTRA_ADDRESS_ID, addressId);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startWithPlaces(Activity context, ArrayList<FieldInfo> places,
                                       String addressId) {
        Intent intent = new Intent(context, ChoosePlaceActivity.class);
        intent.putExtra(EXTRA_PLACES, places);
        intent.putExtra(EXTRA_ADDRESS_ID, addressId);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseplace);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        schoolId = getIntent().getStringExtra(EXTRA_SCHOOL_ID);
        addressId = getIntent().getStringExtra(EXTRA_ADDRESS_ID);
        places = getIntent().getParcelableArrayListExtra(EXTRA_PLACES);
        // At least one of schoolId or places is needed; with neither, the screen closes at once
        // and header stays null.
        if (schoolId == null && places == null) {
            finish();
            return;
        }

        // The header is inflated without a parent and added to the list below, so it scrolls along
        // with the rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_map_header, null, false);
        header = new HeaderViewHolder(headerView);
        refreshLayout.setOnRefreshListener(this);
        // Only list mode creates the adapter; in school mode setAdapter below is given null.
        if (places != null) {
            adapter = new ChoosePlaceAdapter(this, places, addressId);
            // Without a preselected address the confirm action is hidden, so no result can be
            // returned from this screen.
            if (TextUtils.isEmpty(addressId)) {
                chooseplaceAction.setVisibility(View.GONE);
            }
            header.drawPlaces();
            setTitle("练车场地");
        } else {
            setTitle("选择练车场地");
        }
        chooseplaceLv.setDividerHeight(0);
        // Paging is switched off here, and onLoadMore does nothing.
        chooseplaceLv.setHasMore(false);
        chooseplaceLv.setShowLoadMore(false);
        chooseplaceLv.addHeaderView(headerView);
        chooseplaceLv.setAdapter(adapter);

        // While a gesture is on the map, the list is told not to intercept, so dragging pans the
        // map instead of scrolling the list, and ACTION_UP hands scrolling back. Returning false
        // lets the map still handle every event.
        View wrapperView = header.map.getChildAt(0);
        if (wrapperView != null) {
            wrapperView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        chooseplaceLv.requestDisallowInterceptTouchEvent(false);
                    } else {
                        chooseplaceLv.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // In list mode there is nothing to reload, so the refresh indicator is simply stopped.
        if (places != null) {
            // 使用上一次的状态，不发请求重置refresh状态
            refreshLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.chooseplace_action)
    public void onClick() {
        Intent intent = new Intent();
        // Returns the adapter's selected field when the list exists, otherwise the id the screen
        // was opened with.
        if (adapter != null) {
            intent.putExtra(EXTRA_ADDRESS_ID, adapter.getSelectedField());
        } else {
            intent.putExtra(EXTRA_ADDRESS_ID, addressId);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadMore() {
        // do nothing
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view needs the activity's pause and resume calls forwarded to it.
        header.map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        header.map.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // header is null when onCreate returned before inflating it.
        if (header != null) {
            header.map.onDestroy();
        }
    }

    /**
     * Holds the map in the list header; drawPlaces draws markers only when places were passed in.
     */
    class HeaderViewHolder {

        @Bind(R.id.map)
        TextureMapView map;

        HeaderViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        public void drawPlaces() {
            if (places != null) {
                setupMap(ChoosePlaceActivity.this, places, map);
            }
        }
    }

    /**
     * With the GPS provider off, this only sets zoom level 4 and passes no own location on.
     * Otherwise it shows the stored location on the my-location layer and centers the map there.
     */
    public static void setupMap(Activity activity, List<FieldInfo> places, TextureMapView map) {
        LatLng myLocation = null;
        LocationManager manager = LocationManager.getInstance();
        if (!manager.isProviderEnabled2("gps")) {
            MapStatus mapStatus = new MapStatus.Builder()
                    .zoom(4).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            map.getMap().setMapStatus(mapStatusUpdate);
        } else {
            // The point comes from location prefs rather than a fresh fix, and it is drawn with a
            // fixed direction of 100.
            LatLng bdLocation = PrefsProvider.getLocationPrefs().getLatLng();
            myLocation = bdLocation;
            map.getMap().setMyLocationEnabled(true);
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null);
            map.getMap().setMyLocationConfigeration(configuration);
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100.0f)
                    .latitude(bdLocation.latitude)
                    .longitude(bdLocation.longitude)
                    .build();
            // 更新位置
            map.getMap().setMyLocationData(locData);

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(bdLocation);
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
            map.getMap().animateMapStatus(update);
        }
        // myLocation stays null when GPS is off, so the camera bounds then cover only the places.
        showPlacesOnMap(activity, places, map, myLocation);
    }

    public static void showPlacesOnMap(Activity activity, List<FieldInfo> places,
                                       final TextureMapView map, LatLng myLocation) {

        // Clears earlier overlays first, so calling this again replaces the markers instead of
        // adding duplicates.
        map.getMap().clear();
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // One descriptor is shared by all the markers.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon_center_location);
        for (FieldInfo place : places) {
            LatLng address = new LatLng(place.getLat(), place.getLng());

            OverlayOptions option = new MarkerOptions()
                    .position(address)
                    .icon(bitmap)
                    .zIndex(5);
            Marker marker = (Marker) map.getMap().addOverlay(option);
            // Each marker carries its FieldInfo under the key "info", where code reading the
            // marker's extra info can find it.
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", place);
            marker.setExtraInfo(bundle);

            builder.include(address);
        }
        if (myLocation != null) {
            builder.include(myLocation);
        }

        final TextureMapView mapView = map;

        // Fitting waits for the map-loaded callback because newLatLngBounds takes the view's
        // current width and height.
        map.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                        mapView.getWidth(), mapView.getHeight());
                mapView.getMap().animateMapStatus(update);
                // Waits 500 ms after the fit animation starts, then zooms out one more level. Any
                // exception in that delayed step is caught inside the runnable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 适配边界后再缩小一级
                        try {
                            if (mapView != null && mapView.getMap() != null) {
                                mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            }
        });
    }
}
