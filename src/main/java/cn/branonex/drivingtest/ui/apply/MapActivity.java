/*
 * Shows one training field, passed in as a FieldInfo extra, on a Baidu map with its name and
 * address, and the distance to it when a position was given. The start methods all funnel into
 * startWithOptions, which packs every extra. onCreate reads them back, and the photos button hands
 * the course type, training type, image list and source tag on to FieldPicsActivity as they were
 * passed. The navigate button lists the installed map apps and sends the chosen one a geo URI. The
 * map view follows the activity's resume, pause and destroy calls.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.MapAppHelper;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 场地位置: one training field on the map, with its name and address, the distance from the position
 * passed in, its photos and the hand-off to an installed map app.
 */
public class MapActivity extends BaseActivity {

    static final String EXTRA_FIELD = "field";
    /**
     * True hides the photos button, and true is also what a missing extra reads as.
     */
    static final String EXTRA_HAS_NO_IMAGES = "has_no_images";
    /**
     * The viewer's position, which together with EXTRA_LONGITUDE reads as "no position" when both
     * are 0.
     */
    static final String EXTRA_LATITUDE = "latitude";
    static final String EXTRA_LONGITUDE = "longitude";
    static final String EXTRA_COURSE_TYPE = "course_type";
    static final String EXTRA_TRAINING_TYPE = "training_type";
    static final String EXTRA_FIELD_IMAGES = "field_images";
    static final String EXTRA_SOURCE_TAG = "source_tag";

    /**
     * Assigned only after the field is read, so it stays null when onCreate closes early; the
     * lifecycle methods check for that.
     */
    TextureMapView mapView;

    /**
     * No position and no photos, so the distance and the photos button both stay hidden.
     */
    public static void start(Context context, FieldInfo fieldInfo) {
        startWithOptions(context, fieldInfo, true, 0, 0, 0, 0, null, null);
    }

    /**
     * Passes a position so the distance shows; course and training type go as 0, with no image
     * list or tag.
     */
    public static void startWithLocation(Context context, FieldInfo fieldInfo, boolean hasNoImages, double myLatitude, double myLongitude) {
        startWithOptions(context, fieldInfo, hasNoImages, myLatitude, myLongitude, 0, 0, null, null);
    }

    public static void startWithOptions(Context context, FieldInfo fieldInfo, boolean hasNoImages, double myLatitude, double myLongitude,
                                        int courseType, int trainingType, ArrayList<String> fieldImages, String sourceTag) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(EXTRA_FIELD, fieldInfo);
        intent.putExtra(EXTRA_HAS_NO_IMAGES, hasNoImages);
        intent.putExtra(EXTRA_LATITUDE, myLatitude);
        intent.putExtra(EXTRA_LONGITUDE, myLongitude);
        intent.putExtra(EXTRA_COURSE_TYPE, courseType);
        intent.putExtra(EXTRA_TRAINING_TYPE, trainingType);
        intent.putStringArrayListExtra(EXTRA_FIELD_IMAGES, fieldImages);
        intent.putExtra(EXTRA_SOURCE_TAG, sourceTag);
        ClassDetailActivity.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_map);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Intent intent = getIntent();
        final FieldInfo fieldInfo = intent.getParcelableExtra(EXTRA_FIELD);
        // Without a field there is nothing to place on the map, so the screen closes.
        if (fieldInfo == null) {
            finish();
            return;
        }
        setTitle(TextUtils.isEmpty(fieldInfo.getName()) ? "场地位置" : fieldInfo.getName());
        ((TextView) findViewById(R.id.map_field_name)).setText(fieldInfo.getName());
        ((TextView) findViewById(R.id.map_field_address)).setText(fieldInfo.getAddress());
        mapView = (TextureMapView) findViewById(R.id.map_view);
        // The field goes to ChoosePlaceActivity's map setup as a one-item list.
        ChoosePlaceActivity.setupMap(this, Collections.singletonList(fieldInfo), mapView);
        double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
        double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
        // the distance shows only when a position was passed
        TextView distanceView = (TextView) findViewById(R.id.map_field_distance);
        distanceView.setVisibility(latitude == 0 && longitude == 0 ? View.GONE : View.VISIBLE);
        // DistanceUtil gives metres, and dividing by 1000 gives kilometres to one decimal: 2340
        // metres shows as 距离2.3公里.
        distanceView.setText(String.format("距离%.1f公里", DistanceUtil.getDistance(new LatLng(latitude, longitude), fieldInfo.getLatLng()) / 1000));
        View picsView = findViewById(R.id.map_field_pics);
        // The photos button shows only when the caller passed false for has_no_images.
        picsView.setVisibility(intent.getBooleanExtra(EXTRA_HAS_NO_IMAGES, true) ? View.GONE : View.VISIBLE);
        picsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image list and tag are read from the intent at tap time and forwarded as
                // passed, null included.
                FieldPicsActivity.startWithOptions(MapActivity.this, fieldInfo, 0, true, fieldInfo.getName(),
                        intent.getIntExtra(EXTRA_COURSE_TYPE, 0), intent.getIntExtra(EXTRA_TRAINING_TYPE, 0),
                        intent.getStringArrayListExtra(EXTRA_FIELD_IMAGES), intent.getStringExtra(EXTRA_SOURCE_TAG));
            }
        });
        findViewById(R.id.map_navigate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMapApp(fieldInfo);
            }
        });
    }

    /**
     * Hands the field's position to one of the installed map apps.
     */
    void chooseMapApp(final FieldInfo fieldInfo) {
        final List<MapAppHelper.MapAppInfo> apps = MapAppHelper.getInstalledMapApps();
        // With no map app installed a toast explains and no dialog opens.
        if (apps.isEmpty()) {
            ToastUtils.show("没有安装地图应用");
            return;
        }
        // The names are built in the order of apps, so the dialog's which index picks the matching
        // app.
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).appName;
        }
        new AlertDialog.Builder(this).setTitle("选择地图").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The geo URI carries the field's coordinates with its URL-encoded name as the
                // query, such as geo:30.5,114.3?q=name, and setPackage sends it only to the chosen
                // app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + fieldInfo.getLat() + "," + fieldInfo.getLng()
                        + "?q=" + Uri.encode(fieldInfo.getName()))).setPackage(apps.get(which).packageName));
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets the activity's resume call here; the null check covers a screen closed
        // before the map was found.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause goes to the map view the same way.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy goes to the map view last, after the activity's own teardown.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
