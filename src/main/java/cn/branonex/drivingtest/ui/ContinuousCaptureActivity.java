/*
 * Runs a continuous barcode scanner and acts on each decoded text. handleScanResult passes the
 * text to the super-coach result screen when opened in that mode; otherwise it tries
 * handleDeepLink, where an appointment sign-in code sends a sign request and other links go to the
 * base class, and a valid URL that no link handler takes opens in WebActivity. When location
 * refresh is requested, the screen checks that GPS is on, offers the system settings through a
 * dialog, and starts a one-shot location request while the refresh button spins. A content
 * observer and broadcast actions for provider changes restart locating once location is turned on.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.supercoach.ui.SuperScanResultActivity;

import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连续扫描的Activity，可以显示当前位置描述文本和定位刷新按钮
 */
public class ContinuousCaptureActivity extends DeepLinkActivity implements View.OnClickListener, ISimpleDialogListener {
    private static final String TAG = ContinuousCaptureActivity.class.getSimpleName();

    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    /**
     * 附带的对象（预约）
     */
    public static final String EXTRA_OBJECT = "EXTR_OBJECT";
    /**
     * 是否显示并刷新当前定位
     */
    private static final String EXTRA_REFRESH_LOCATION = "EXTR_REFRESH_LOCATION";
    /**
     * 是否在超级教练中使用
     */
    private static final String EXTRA_FROM_SUPERCOACH = "extr_isfrom_supercoach";
    /**
     * 当前页面显示的描述文本
     */
    private static final String EXTRA_MSG = "EXTR_MSG";
    /**
     * 请求开启GPS功能的标记
     */
    private static final int REQUEST_CODE_GPS = 0x20;

    private CompoundBarcodeView scannerView;
    Handler handler;
    Appointment appointment;
    TextView locationText;
    boolean refreshLocation;
    boolean fromSuperCoach;
    /**
     * True from startLocating until the location callback answers; the refresh animation keeps
     * restarting while it is set.
     */
    boolean locating;
    /**
     * Blocks a second sign request while one is pending and for 2 seconds after its answer.
     */
    boolean signing = false;
    ImageView refreshButton;
    Animation refreshAnimation;
    LinearLayout locationGroup;
    LocationManager locationManager;
    LocationManager.LocationCallback locationListener;
    private android.location.LocationManager systemLocationManager;

    /**
     * Continuous-mode callback: every decode with text goes to handleScanResult, so the same code
     * can arrive several times.
     */
    private BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result != null && result.getText() != null) {
                handleScanResult(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continuous_scan);
        refreshLocation = getIntent().getBooleanExtra(EXTRA_REFRESH_LOCATION, false);
        fromSuperCoach = getIntent().getBooleanExtra(EXTRA_FROM_SUPERCOACH, false);
        String msg = getIntent().getStringExtra(EXTRA_MSG);
        // The attached object is kept only when it is an Appointment; without one, handleDeepLink
        // does not treat a code as a sign-in.
        Parcelable parcelable = getIntent().getParcelableExtra(EXTRA_OBJECT);
        if (parcelable instanceof Appointment) {
            appointment = (Appointment) parcelable;
        }
        scannerView = (CompoundBarcodeView) findViewById(R.id.barcode_scanner);
        scannerView.decodeContinuous(scanCallback);
        handler = new Handler();

        locationText = (TextView) findViewById(R.id.barcode_location);
        refreshButton = (ImageView) findViewById(R.id.barcode_refresh);
        locationGroup = (LinearLayout) findViewById(R.id.barcode_location_group);

        // Puts the status text at the bottom, raised by a third of the gap between screen height
        // and width. Example: on 1080 x 1920 pixels the bottom margin is (1920 - 1080) / 3 = 280.
        final int parentWidth = getResources().getDisplayMetrics().widthPixels;
        final int parentHeight = getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (parentHeight - parentWidth) / 3;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        scannerView.getStatusView().setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(msg)) {
            scannerView.setStatusText(msg);
        }
        refreshButton.setOnClickListener(this);
        systemLocationManager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager = LocationManager.getInstance();
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.retrylogin_rotate);
        // The rotation restarts each time it ends while locating is true, looping until the
        // location callback clears the flag.
        refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (locating) {
                    startRefreshAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        locationListener = new LocationManager.LocationCallback() {
            @Override
            public void location(AMapLocation aMapLocation) {
                // Success still reads the stored address rather than aMapLocation, so the label
                // shows whatever the location prefs hold.
                locating = false;
                updateLocationText(false);
                // The callback removes itself after one answer, so each refresh gets a single
                // update. startLocating adds it again.
                locationManager.removeCallback(this);
            }

            @Override
            public void fail() {
                locating = false;
                updateLocationText(true);
                locationManager.removeCallback(this);
            }
        };

        if (refreshLocation) {
            locationGroup.setVisibility(View.VISIBLE);
        } else {
            locationGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and onResume and removed in onPause.
        locationManager.addCallback(locationListener);
        // With refreshLocation on, each start checks GPS and begins a location request.
        if (refreshLocation) {
            onRefreshClicked();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.resume();
        locationManager.addCallback(locationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.pause();
        // With the callback removed, a location answer that arrives while paused does not update
        // the label.
        locationManager.removeCallback(locationListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration made in onRefreshClicked.
        getContentResolver().unregisterContentObserver(gpsObserver);
    }

    /**
     * 开启页面
     *
     * @param context         Context
     * @param attachedParcels 需要在结果页面处理的对象
     * @param refreshLocation 是否显示并刷新当前定位
     * @param msg             页面呈现的描述信息
     */
    public static void start(Context context, Parcelable attachedParcels, boolean refreshLocation, String msg) {
        Intent intent = new Intent(context, ContinuousCaptureActivity.class);
        if (attachedParcels != null)
            intent.putExtra(EXTRA_OBJECT, attachedParcels);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_REFRESH_LOCATION, refreshLocation);
        context.startActivity(intent);
    }

    /**
     * 开启页面
     *
     * @param context         Context
     * @param attachedParcels 需要在结果页面处理的对象
     * @param refreshLocation 是否显示并刷新当前定位
     */
    public static void start(Context context, Parcelable attachedParcels, boolean refreshLocation) {
        Intent intent = new Intent(context, ContinuousCaptureActivity.class);
        if (attachedParcels != null)
            intent.putExtra(EXTRA_OBJECT, attachedParcels);
        intent.putExtra(EXTRA_REFRESH_LOCATION, refreshLocation);
        context.startActivity(intent);
    }

    /**
     * Sets only the super-coach flag, so no appointment is attached and the location bar stays
     * hidden.
     */
    public static void start(Context context, boolean fromsupercoach) {
        Intent intent = new Intent(context, ContinuousCaptureActivity.class);
        intent.putExtra(EXTRA_FROM_SUPERCOACH, fromsupercoach);
        context.startActivity(intent);
    }

    private void startRefreshAnimation() {
        refreshButton.startAnimation(refreshAnimation);
    }

    /**
     * 执行一次扫描
     *
     * @param view View
     */
    public void triggerScan(View view) {
        // Decodes one result with the same callback, so it also ends in handleScanResult.
        scannerView.decodeSingle(scanCallback);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final android.view.KeyEvent event) {
        // The scanner view gets the key first; the activity handles it only when the scanner does
        // not.
        return scannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private void updateLocationText(boolean failed) {
        if (!failed) {
            // Reads the address saved in the location prefs; null or empty is shown as a failure.
            String address = PrefsProvider.getLocationPrefs().getString("pre_location_address", null);
            if (TextUtils.isEmpty(address)) {
                locationText.setText("定位失败，请刷新重试！");
            } else {
                locationText.setText(address);
            }
        } else {
            locationText.setText("定位失败，请刷新重试！");
        }
    }

    private void handleScanResult(String scanResult) {
        LogUtils2.v("barcodeResult: " + scanResult);

        // A parse error leaves uri null, which skips deep-link handling and goes straight to the
        // URL check.
        Uri uri = null;
        try {
            uri = Uri.parse(scanResult);
        } catch (Exception e) {
        }
        // Super-coach mode passes any non-empty text on without link checks; the callback is
        // swapped for none and the flag cleared, so repeat decodes do not open the result screen
        // twice.
        if (fromSuperCoach && !TextUtils.isEmpty(scanResult)) {
            if (scannerView != null) {
                scannerView.decodeSingle((BarcodeCallback) null);
            }
            fromSuperCoach = false;
            //从驾考进入超级教练解析
            Intent intent = new Intent(mContext, SuperScanResultActivity.class);
            intent.putExtra("bindscanurl", scanResult);
            startActivity(intent);
            finish();
            return;
        }
        // Text that is neither a handled link nor a valid URL is ignored, and scanning continues.
        if (uri == null || !handleDeepLink(uri)) {
            if (URLUtil.isValidUrl(scanResult)) {
                //打开二维码地址
                WebActivity.openUrl(this, scanResult);
                finish();
            }
        }
    }

    @Override
    protected boolean handleDeepLink(Uri uri) {
        boolean handleResult = false;
        if (uri == null) {
            return handleResult;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();

        List<String> paramList = uri.getPathSegments();
        String pathAction = paramList.size() > 0 ? paramList.get(0) : "";
        String pathAid = paramList.size() > 1 ? paramList.get(paramList.size() - 1) : "";

        if (("driving".equalsIgnoreCase(scheme) || "kaojiazhao".equalsIgnoreCase(scheme)) && "appointment".equalsIgnoreCase(host)
                && "sign".equalsIgnoreCase(pathAction) && appointment != null) {
            // 预约签到二维码
            String dataStr = uri.getQueryParameter("data");
            // The data parameter must be a JSON object holding lat, lng, time and coach_id; a
            // missing key or bad JSON shows an invalid-code toast and returns false, which lets
            // handleScanResult try the URL path.
            try {
                JSONObject dataObj = new JSONObject(dataStr);
                double lat = dataObj.getDouble("lat");
                double lng = dataObj.getDouble("lng");
                long time = dataObj.getLong("time");
                String coach_id = dataObj.getString("coach_id");
                signAppointment(coach_id, appointment.getId(), time, lat, lng);
                handleResult = true;
            } catch (JSONException e) {
                ToastUtils.createCustomToast("无效的二维码：" + dataStr);
            }

        } else {
            handleResult = super.handleDeepLink(uri);
        }

        return handleResult;
    }

    /**
     * Sends the sign request with the code's position, the stored current position and the
     * distance between them from LocationManager.getDistance.
     */
    void signAppointment(String coachid, String aid, long time, double lat, double lng) {
        // Repeat decodes of the same code stop here while a request is pending.
        if (signing) {
            return;
        }
        LatLng tLLat = new LatLng(lat, lng);
        LatLng cLLat = PrefsProvider.getLocationPrefs().getLatLng();

        ResponseListener<BaseResponse> resp = new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                handleSignResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
                resetSigningFlag();
            }

            public void handleSignResponse(BaseResponse response) {
                if (response != null && response.getCode() == 1) {
                    ToastUtils.createCustomToast("签到成功");
                    if (appointment != null) {
                        // Updates the local copy, then broadcasts the updated appointment locally
                        // under the status-changed action before the screen closes.
                        appointment.setStatus(3);
                        appointment.setCanSign(0);
                        Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED");
                        intent.putExtra("appointment", appointment);
                        sendLocalBroadcast(intent);
                    }
                    finish();
                } else {
                    // A failed answer keeps the screen open so the code can be scanned again.
                    ToastUtils.createCustomToast(response == null ? "签到失败，请重试" : response.getMessage());
                }
                dismissLoadingDialog();
                resetSigningFlag();
            }
        };
        // signing is set after the request is queued and the dialog shown; both answer paths clear
        // it through resetSigningFlag.
        ApiRequests.addToRequestQueue(ApiRequests.sign(coachid, aid, LocationManager.getDistance(tLLat, cLLat, CoordinateConverter.CoordType.COMMON, true, true), time, tLLat, cLLat, resp), getReqPrefix() + " sign");
        showLoadingDialog();
        signing = true;
    }

    /**
     * The 2-second delay stops the continuous scanner from sending the same code again right after
     * an answer.
     */
    void resetSigningFlag() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                signing = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barcode_refresh:
                onRefreshClicked();
                break;
        }
    }

    /**
     * Shows the GPS dialog when the provider is off, otherwise starts locating. In both cases it
     * registers gpsObserver on the allowed-providers setting, which onStop unregisters; any
     * exception is swallowed.
     */
    private void onRefreshClicked() {
        try {
            if (!LocationManager.getInstance().isProviderEnabled2(android.location.LocationManager.GPS_PROVIDER)) {
                SimpleDialogFragment
                        .createBuilder(this, getSupportFragmentManager())
                        .setMessage("定位功能不可用，请启用地位服务")
                        .setTitle(R.string.warm_tips)
                        .setPositiveButtonText("去开启")
                        .setRequestCode(REQUEST_CODE_GPS)
                        .show();
            } else {
                startLocating();
            }
            getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, gpsObserver);
        } catch (Exception e) {
        }

    }

    /**
     * Sets locating before the animation starts so its end listener keeps it spinning, and adds
     * the callback again because it removes itself after each answer.
     */
    void startLocating() {
        locating = true;
        locationText.setText("定位中...");
        startRefreshAnimation();
        locationManager.addCallback(locationListener);
        //开始定位
        LocationManager.getInstance().startLocation();
    }

    /**
     * Restarts the location request when the setting changes and GPS is on. It sets neither
     * locating nor the label text, so the answer reaches the label only if the callback is still
     * registered.
     */
    private final ContentObserver gpsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (systemLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                LocationManager.getInstance().startLocation();
            }
        }
    };

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Adds the three actions that doReceive handles.
        filter.addAction("cn.branonex.drivingtest.ACTION_LOCATION_CHANGED");
        filter.addAction(android.location.LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(android.location.LocationManager.MODE_CHANGED_ACTION);
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        if (intent != null) {
            String action = intent.getAction();
            // The location-changed action gets no handling here beyond the base class.
            if ("cn.branonex.drivingtest.ACTION_LOCATION_CHANGED".equals(action)) {

            } else if (android.location.LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)
                    || android.location.LocationManager.MODE_CHANGED_ACTION.equals(action)) {
                // A provider or mode change starts a fresh location request, with the locating
                // text and the animation.
                startLocating();
            }

        }
    }


    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only the GPS dialog's positive button does anything: it opens the system location
        // settings.
        if (requestCode == REQUEST_CODE_GPS) {
            PhoneUtils.openGpsSettings(this);
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
