/*
 * Inflates a three-option row (time, location, group) and keeps the location option in step with
 * location state. On creation it registers a callback with the shared LocationManager, starts
 * locating and paints the current status at once. Each success or failure callback repaints that
 * status from stored prefs and the manager's state. changeOptionSet updates any option's text,
 * icon selection and text colour, and the owner calls onDestroy to unregister the callback.
 */
package cn.branonex.wzsearch.widget.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LocationManager;

import com.amap.api.location.AMapLocation;

public class ActOptionView extends RelativeLayout {

    /**
     * Option ids accepted by changeOptionSet; any other value falls through the switch and changes
     * nothing.
     */
    public static final int TIME_SET = 1;
    public static final int LOCATION_SET = 2;
    public static final int GROUP_SET = 3;


    public View mainView, time_layout, location_layout, group_layout;
    public ImageView time_icon, location_icon, group_icon;
    public TextView time_text, location_text, group_text;

    public Activity mActivity;

    LocationManager locUtil;
    /**
     * Both outcomes repaint through handleLocationStatus, which reads the city from prefs; the
     * AMapLocation argument itself is not read.
     */
    LocationManager.LocationCallback callback = new LocationManager.LocationCallback() {
        @Override
        public void location(AMapLocation location) {
            handleLocationStatus(getContext());
        }

        @Override
        public void fail() {
            handleLocationStatus(getContext());
        }
    };


    public ActOptionView(Context context) {
        super(context);
        init();
    }

    public ActOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActOptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view, so mainView is the view itself and
        // lookups search the inflated children.
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.include_acti_option_layout, this, true);

        time_layout = mainView.findViewById(R.id.acti_option_time_set);
        location_layout = mainView.findViewById(R.id.acti_option_location_set);
        group_layout = mainView.findViewById(R.id.acti_option_group_set);

        time_text = (TextView) mainView.findViewById(R.id.acti_option_time_text);
        location_text = (TextView) mainView.findViewById(R.id.acti_option_location_text);
        group_text = (TextView) mainView.findViewById(R.id.acti_option_group_text);

        time_icon = (ImageView) mainView.findViewById(R.id.acti_option_time_icon);
        location_icon = (ImageView) mainView.findViewById(R.id.acti_option_location_icon);
        group_icon = (ImageView) mainView.findViewById(R.id.acti_option_group_icon);

        // Runs after the lookups above, because handleLocationStatus writes to location_text and
        // location_icon and would fail if they were still null.
        initLoc();

        location_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        group_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    private void initLoc() {
        // The manager comes from getInstance, so the callback registered here stays with that
        // instance until onDestroy removes it.
        locUtil = LocationManager.getInstance();
        locUtil.addCallback(callback);
        locUtil.startLocation();

        // Paints the status now rather than waiting for the first callback, so the row shows a
        // stored city or the locating text straight away.
        handleLocationStatus(getContext());
    }

    public void handleLocationStatus(Context context) {
        // location_has_enable reads as true when it was never stored.
        boolean locationHasEnable = PrefsProvider.getB2().getBoolean("location_has_enable", true);

        String city = PrefsProvider.getLocationPrefs().getCity();
        // A stored city with the flag on shows the city, selected; with the flag off it shows the
        // placeholder, unselected. With no city, the text depends on whether the manager is in
        // STATE_LOCATING: the locating text if so, the retry text otherwise.
        if (!TextUtils.isEmpty(city)) {
            if (locationHasEnable) {
                changeOptionSet(LOCATION_SET, true, city);
            } else {
                changeOptionSet(LOCATION_SET, false, "活动地点");
            }
        } else {
            if (locUtil.state == LocationManager.STATE_LOCATING) {
                changeOptionSet(LOCATION_SET, false, "正在定位中...");
            } else {
                changeOptionSet(LOCATION_SET, false, "失败,点击重试");
            }
        }

    }

    /**
     * Set options get opaque black text and a selected icon; unset ones get opaque grey text
     * (0xff989898) and an unselected icon.
     */
    public void changeOptionSet(int index, boolean isSet, String title) {
        switch (index) {
            case TIME_SET:
                time_text.setText(title);
                time_icon.setSelected(isSet);
                if (isSet) {
                    time_text.setTextColor(0xff000000);
                } else {
                    time_text.setTextColor(0xff989898);
                }

                break;
            case LOCATION_SET:

                location_text.setText(title);
                location_icon.setSelected(isSet);

                if (isSet) {
                    location_text.setTextColor(0xff000000);
                } else {
                    location_text.setTextColor(0xff989898);
                }

                break;
            case GROUP_SET:

                group_text.setText(title);
                group_icon.setSelected(isSet);

                if (isSet) {
                    group_text.setTextColor(0xff000000);
                } else {
                    group_text.setTextColor(0xff989898);
                }

                break;
        }
    }

    public void onDestroy() {
        // Without this call the callback stays registered with the manager and keeps repainting
        // this view after its screen is gone.
        locUtil.removeCallback(callback);
    }

}
