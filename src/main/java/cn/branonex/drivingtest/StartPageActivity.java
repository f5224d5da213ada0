/*
 * Splash screen that shows an advertising banner and a skip countdown, then chooses the next
 * screen after a timeout, a skip tap or a banner tap. onCreate wires the banner, the skip button
 * and a one-shot location request, preloads a supplier banner image, records first-launch and
 * installed-app analytics, and posts JumpRunnable after one or three seconds. decideNextPage
 * compares the stored and current version codes to set the database flag and prepares the question
 * database. It then opens the help page or falls through to enterMainPage, which can pass a
 * deep-link URL to the main screen. Each route ends by finishing the activity, and manual
 * navigation removes the pending jump first.
 */
package cn.branonex.drivingtest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.model.advert.AdvertModel;
import cn.branonex.drivingtest.model.advert.BannerResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.DataCache;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.NotificationUtils;
import cn.branonex.drivingtest.utils.PackageUtils;
import cn.branonex.drivingtest.vip.AdManager;
import cn.branonex.drivingtest.widget.BannerView;

import com.amap.api.location.AMapLocation;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.clonlineconfig.OnlineParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StartPageActivity extends Activity {
    /**
     * Splash length in milliseconds when the preference says a start-page banner exists; the
     * countdown label starts at "3s 跳过" to match.
     */
    private static final int SPLASH_DURATION_BANNER = 3000;
    /**
     * Splash length without a banner, matching the initial "1s 跳过" label.
     */
    private static final int SPLASH_DURATION_DEFAULT = 1000;

    View skipButton;
    BannerView bannerView;
    TextView bannerTagView;
    TextView skipCountDownView;
    RelativeLayout splashLayout;
    private LocationManager locationManager;
    LocationManager.LocationCallback locationListener;

    /**
     * Posted on the handler as the automatic timeout; tapping skip or the banner removes it so the
     * next page is not chosen twice.
     */
    Runnable jumpRunnable = new JumpRunnable();

    private static final int SPLASH_DURATION_FALLBACK = 3000;
    private SkipCountDownTimer countDownTimer;
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity,
     * the main thread; the timeout therefore runs there and may touch views.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_page);

        skipButton = findViewById(R.id.start_skip);
        skipCountDownView = ((TextView) findViewById(R.id.start_skip_count_down));
        bannerView = (BannerView) findViewById(R.id.start_banner);
        splashLayout = ((RelativeLayout) findViewById(R.id.splash_view));

        this.bannerTagView = ((TextView) findViewById(R.id.tag_banner_tv));
        bannerTagView.setText("广告");

        if ((PrefsProvider.getAppPrefs().getLastVersionCode() == -1)) {
        }

        // The static splash layout and the banner both start visible; the visibility listener
        // below hides the splash once the banner is shown.
        splashLayout.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.VISIBLE);
        if (!PrefsProvider.getAppPrefs().getBoolean("KEY_ISALREADYDOWNLOADQUESTION", false)) {
        }

        // Refreshes the online parameters that ConfigManager2 reads later in decideNextPage.
        OnlineParams.getInstance().updateOnlineConfig(CustomApplication.getInstance());

        bannerView.setAllowRequestBackground(true);
        bannerView.setOnClickBannerListener(new BannerView.OnBannerClickListener() {
            @Override
            public boolean onBannerClick(AdvertModel advert, int index) {
                // The timeout is cancelled first so decideNextPage runs only once; the next screen
                // is chosen before the web page with the advert's URL is opened on top.
                handler.removeCallbacks(jumpRunnable);
                decideNextPage();
                Intent intent = new Intent(StartPageActivity.this, WebActivity.class);
                intent.putExtra("url", advert.getOpenURL());
                // Starting an activity from the application context, which is not an activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CustomApplication.getInstance().startActivity(intent);
                return true;
            }
        });

        bannerView.setOnVisibilityChangeListener(new BannerView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int type) {
                // The value is a View visibility constant applied directly to the ad tag; only
                // VISIBLE hides the splash layout, and other values leave it as it is.
                bannerTagView.setVisibility(type);

                if (type == View.VISIBLE) {
                    splashLayout.setVisibility(View.GONE);
                }
            }
        });

        bannerView.setSupplierIds("290");
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the banner tap: drop the pending timeout, then leave at once.
                handler.removeCallbacks(jumpRunnable);
                decideNextPage();
            }
        });

        locationManager = LocationManager.getInstance();

        // One-shot listener that removes itself on the first result or failure without using the
        // location; onDestroy also removes it in case neither arrives.
        locationListener = new LocationManager.LocationCallback() {
            @Override
            public void location(AMapLocation location) {
                locationManager.removeCallback(this);
            }

            @Override
            public void fail() {
                locationManager.removeCallback(this);
            }
        };
        locationManager.addCallback(locationListener);
        locationManager.startLocation();

        AdManager.getInstance().clearAd();

        // Network-only request whose whole response, even null or an error code, is stored in
        // DataCache under the same key; only a successful response with an entry for that key
        // triggers an image preload, with no listener.
        ApiRequests.addToRequestQueue(ApiRequests.getSupplier("286", CachePolicy.NETWORK_ONLY, new ResponseListener<BannerResponse>() {
            @Override
            public void onResponse(BannerResponse response) {
                handleResponse(response);
            }

            public void handleResponse(BannerResponse response) {
                DataCache.getInstance().put("286", response);
                if ((response != null) && (response.getCode() == 0) && (response.getData() != null)) {
                    AdvertModel item = response.getData().get("286");
                    if (item != null) {
                        ImageLoader.getInstance().loadImage(item.getImgURL(), null);
                    }
                }
            }
        }), "friendly_dialog");


        // The preference picks the 3000 ms or 1000 ms path; the timer ticks every second and the
        // jump is posted with the same delay, so the label reaches 0s about when the timeout
        // fires.
        if (PrefsProvider.getAppPrefs().getBoolean("prefs_has_start_page_banner", false)) {
            skipCountDownView.setText("3s 跳过");
            countDownTimer = new SkipCountDownTimer(SPLASH_DURATION_BANNER, 1000);
            countDownTimer.start();
            handler.postDelayed(jumpRunnable, SPLASH_DURATION_BANNER);
        } else {
            skipCountDownView.setText("1s 跳过");
            countDownTimer = new SkipCountDownTimer(SPLASH_DURATION_DEFAULT, 1000);
            countDownTimer.start();
            handler.postDelayed(jumpRunnable, SPLASH_DURATION_DEFAULT);
        }

        // The first launch time is written only when none is stored (0), so is_first_app_launched
        // is true on that launch alone and false on every later one.
        if (PrefsProvider.getAppPrefs().getLong("first_app_launched_time", 0L) == 0L) {
            PrefsProvider.getAppPrefs().putLong("first_app_launched_time", System.currentTimeMillis());
            PrefsProvider.getAppPrefs().putBoolean("is_first_app_launched", true);
        } else {
            PrefsProvider.getAppPrefs().putBoolean("is_first_app_launched", false);
        }

        // Checks three other package names; each installed one is reported as its own event, and
        // one fallback event is sent when none is installed.
        boolean jkbdInstalled = PackageUtils.isPackageAvailable(this, "com.handsgo.jiakao.android");
        boolean jxyditonInstalled = PackageUtils.isPackageAvailable(this, "com.jxedt");
        boolean yuanbeiInstalled = PackageUtils.isPackageAvailable(this, "com.runbey.ybjk");

        if (jkbdInstalled) {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_competing_installation", "驾考宝典");
        }

        if (jxyditonInstalled) {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_competing_installation", "驾校一点通");
        }

        if (yuanbeiInstalled) {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_competing_installation", "元贝驾考");
        }

        if (!jkbdInstalled && !jxyditonInstalled && !yuanbeiInstalled) {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_competing_installation", "无");
        }

        // Reports whether notifications are enabled as one of two label values.
        Analytics.trackEvent(CustomApplication.getInstance(), "v661_notification_status", NotificationUtils.isNotificationEnabled() ? "开启" : "关闭");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPagePause(this);
    }

    /**
     * A stored version code of -1 means first start, and a current code above the stored one means
     * an update. For example, a stored code of 97 with a higher current code is an update, and
     * because 97 is below 98 the help page opens in mode 1 whatever the remote switch says.
     */
    void decideNextPage() {
        int currentVersionCode = AppUtils.getVersionCode(this);
        int preVersionCode = PrefsProvider.getAppPrefs().getLastVersionCode();

        boolean isUpdate = currentVersionCode > preVersionCode;
        boolean isFirstStarted = preVersionCode == -1;

        // dbReady is false on first start or when the stored code is above 96, and true for 96 or
        // lower: a stored 96 gives true, 97 gives false.
        if (isFirstStarted) {
            CustomApplication.getInstance().dbReady = false;
        } else {
            int dbVersion = 96;
            if (preVersionCode <= dbVersion) {
                CustomApplication.getInstance().dbReady = true;
            } else {
                CustomApplication.getInstance().dbReady = false;
            }
        }
        // 进入引导页、设置题库页或主页之前准备题库
        CustomApplication.getInstance().prepareQuestionDatabase();

        String isNeedWelcome = ConfigManager2.getInstance().getConfig(this, "kjz_is_need_welcomepage");
        // On first start the help page opens in mode 0 only when the remote value is exactly "0";
        // a missing or different value goes straight to enterMainPage.
        if (isFirstStarted) {
            if (this != null && "0".equals(isNeedWelcome)) {
                AppHelpActivity.start(this, 0);
                finish();
            } else {
                enterMainPage();
            }
        } else if (isUpdate) {
            if (this != null) {
                // 远程开关打开或旧版本低于98时进入更新落地页
                if ("1".equals(ConfigManager2.getInstance().getConfig(this, "update_page_enable")) || preVersionCode < 98) {
                    AppHelpActivity.start(this, 1);
                    finish();
                } else {
                    enterMainPage();
                }
            }
        } else {
            // Neither first start nor update (same code, or a stored code above the current one)
            // goes straight to the main path.
            enterMainPage();
        }
    }

    /**
     * Reads the stored region and car type and extracts an optional deep-link URL from the
     * launching intent. It then starts either car type setup or the main screen, finishes, and
     * always returns true.
     */
    boolean enterMainPage() {
        String cityId = PrefsProvider.getAppPrefs().getString("prefs_city_id", null);
        String provinceId = PrefsProvider.getAppPrefs().getString("prefs_province_id_new", null);
        String url = "";
        // Only an intent with scheme "branonex", host "kaojiazhao" and a non-empty url query
        // parameter yields a URL, which is passed once more through Uri.decode; any exception
        // while parsing is printed and the launch continues.
        if (getIntent() != null) {
            try {
                String Sscheme = getIntent().getScheme();
                Uri uri = getIntent().getData();
                if (!TextUtils.isEmpty(Sscheme) && "branonex".equals(Sscheme) && uri != null) {
                    if (!TextUtils.isEmpty(uri.getHost()) && "kaojiazhao".equals(uri.getHost())) {
                        if (!TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                            url = uri.getQueryParameter("url");
                            url = Uri.decode(url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Setup is required when both city and province ids are missing or no car type is stored
        // (-1); in that case the deep-link URL is not passed on.
        if ((TextUtils.isEmpty(cityId) && TextUtils.isEmpty(provinceId)) || PrefsProvider.getAppPrefs().getCarType() == -1) {
            startActivity(new Intent(this, SetCarTypeActivity.class));
        } else {
            Intent intent = new Intent(this, SlidingMainActivity.class);
            // With a URL, the main screen is told to open its web tab at that address.
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("destination_tab", "destination_web");
                intent.putExtra("url", url);
            }
            startActivity(intent);
        }
        finish();
        return true;
    }

    /**
     * Removes the location listener, stops the countdown and drops the pending jump so nothing
     * updates views or navigates after destruction.
     */
    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeCallback(locationListener);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(jumpRunnable);
        super.onDestroy();
    }

    class JumpRunnable implements Runnable {
        @Override
        public void run() {
            decideNextPage();
        }
    }

    /**
     * Updates the skip label once per second with the whole seconds left, truncated: 2950 ms left
     * shows "2s 跳过", and onFinish sets "0s 跳过".
     */
    class SkipCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            skipCountDownView.setText("0s 跳过");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            skipCountDownView.setText(millisUntilFinished / 1000 + "s 跳过");
        }
    }

}
