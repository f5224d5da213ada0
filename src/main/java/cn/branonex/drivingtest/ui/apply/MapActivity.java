package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.ui.BaseActivity;

import com.baidu.mapapi.map.TextureMapView;

/**
 * 场地位置: one training field on the map, with its name and address.
 */
public class MapActivity extends BaseActivity {

    static final String EXTRA_FIELD = "field";

    TextureMapView mapView;

    public static void start(Context context, FieldInfo fieldInfo) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(EXTRA_FIELD, fieldInfo);
        ClassDetailActivity.startActivity(context, intent);
    }

    public static void startWithLocation(Context context, FieldInfo fieldInfo, boolean hasNoImages, double myLatitude, double myLongitude) {
        start(context, fieldInfo);
    }

    public static void startWithOptions(Context context, FieldInfo fieldInfo, boolean hasNoImages, double myLatitude, double myLongitude,
                                        int courseType, int trainingType, ArrayList<String> fieldImages, String sourceTag) {
        start(context, fieldInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_map);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FieldInfo fieldInfo = getIntent().getParcelableExtra(EXTRA_FIELD);
        if (fieldInfo == null) {
            finish();
            return;
        }
        setTitle(TextUtils.isEmpty(fieldInfo.getName()) ? "场地位置" : fieldInfo.getName());
        ((TextView) findViewById(R.id.map_field_name)).setText(fieldInfo.getName());
        ((TextView) findViewById(R.id.map_field_address)).setText(fieldInfo.getAddress());
        mapView = (TextureMapView) findViewById(R.id.map_view);
        ChoosePlaceActivity.setupMap(this, Collections.singletonList(fieldInfo), mapView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
