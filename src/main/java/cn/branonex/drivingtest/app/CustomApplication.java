/*
 * Holds app-wide state for the process and wires libraries together at startup. onCreate first
 * sets the static instance. It then initialises networking, ads, image loading, Courier modules,
 * sharing, a foreground tracker that feeds the screenshot-to-share hook, video plugin events and
 * background jobs. Last, it queues server requests and registers the login and logout receivers.
 * City and appointment are cached in fields and mirrored as JSON in prefs. Server answers fill
 * kfConfig, flowLinkTips and wrongQuestionIds through response callbacks. The question database is
 * copied and imported on a worker thread guarded by dbLoading and dbReady.
 */
package cn.branonex.drivingtest.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.android.volley.extend.VolleyClient;
import com.dratetia.support.clad.AdConstant;
import com.dratetia.support.cldata.CLData;
import com.dratetia.clshare.core.ShareConfig;
import com.dratetia.clshare.core.ShareEnvironment;
import com.dratetia.support.courier.Courier;
import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.evernote.android.job.JobManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import cn.branonex.analytics.SessionTracker;
import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.database.DraftDao;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.database.InformationDao;
import cn.branonex.drivingtest.download.DownloadService;
import cn.branonex.drivingtest.model.KFConfigContain;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.appointment.AppointmentInfo;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.question.QuestionListResponse;
import cn.branonex.drivingtest.model.question.WrongRankItem;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.wrap.AppointmentDataResponse;
import cn.branonex.drivingtest.model.wrap.DataListResponse;
import cn.branonex.drivingtest.model.wrap.MapDataResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.utils.WebUserAgentImageDownloader;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.DeepLinkActivity;
import cn.branonex.drivingtest.ui.ShareActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.fileObserver.ScreenshotListener;
import cn.branonex.drivingtest.utils.fileObserver.ScreenshotWatcher;
import cn.branonex.drivingtest.utils.savelive.job.SaveLiveJobCreator;
import cn.branonex.supercoach.jsonbean.SuperMyCoachInfo;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;

/**
 * 应用入口：保存全局状态（城市、预约、客服配置、易错题），并在启动时初始化图片加载、网络请求队列、
 * 各模块的 Courier 服务和统计。
 */
public class CustomApplication extends Application {

    /** 题库文件：从 assets 拷贝到 databases 目录，由 DrivingTestDbHelper 以 ATTACH 方式导入 */
    static final String QUESTION_DB_NAME = "question.db";
    /**
     * Prefs key for the JSON form of CityInfo. setCityInfo writes it only when save is true, and
     * getCityInfo reads it when the field is empty.
     */
    static final String CITY_INFO_KEY = "prefs_city_info";
    /**
     * Prefs key for the JSON form of AppointmentInfo, rewritten on every setAppointmentInfo call.
     */
    static final String APPOINTMENT_INFO_KEY = "prefs_appointment_info";
    /** 各模块在 com.dratetia.support.courier 下的 index 名 */
    static final String[] COURIER_MODULES = {"app", "clwelfare", "clfeedback", "clbaojia"};

    /**
     * Set as the first step of onCreate. Until then getInstance returns null and getAppContext
     * cannot be used.
     */
    private static CustomApplication instance;
    /**
     * Created on the first getHelper call with the application context, then kept for the life of
     * the process.
     */
    private static DraftDao draftDao;
    /** 用户备注名，uid -> 名称 */
    private static final Map<String, String> mappedValues = new HashMap<>();

    /** 客服配置及各入口 banner */
    public KFConfigContain kfConfig;
    /** 题库是否已可用（StartPageActivity 按上次版本号设置） */
    public volatile boolean dbReady = true;
    /** 题库导入中 */
    public volatile boolean dbLoading = false;

    /**
     * Both DAOs are created lazily inside synchronized getters, so concurrent first calls share
     * one instance.
     */
    private DbAccessor dataManager;
    private InformationDao auxManager;
    /**
     * Null until getCityInfo finds a stored or derivable city, or setCityInfo assigns one.
     */
    private CityInfo cityInfo;
    /**
     * Null means either not yet loaded or no appointment. getAppointmentInfo reads prefs again on
     * each call while it stays null.
     */
    private AppointmentInfo appointmentInfo;
    /**
     * Replaced as a whole by the flowLinkTips response. Before that it is empty, so getFlowLinkTip
     * returns null for every key.
     */
    private Map<String, MapDataResponse.MapEntryData> flowLinkTips = new HashMap<>();
    /**
     * Collections.synchronizedSet makes single add, contains and clear calls synchronized, but
     * iterating the set still needs a lock on it. loadWrongRanks clears and refills it with ids in
     * decimal text form.
     */
    private Set<String> wrongQuestionIds = Collections.synchronizedSet(new HashSet<String>());

    public static CustomApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Same object as getAppContext.
     */
    public static Context getContext() {
        return getAppContext();
    }

    /**
     * 论坛草稿数据库
     */
    public static DraftDao getHelper() {
        if (draftDao == null) {
            draftDao = new DraftDao(getAppContext());
        }
        return draftDao;
    }

    /**
     * A null key returns null without looking in the map.
     */
    public static String getMappedValue(String key) {
        return key == null ? null : mappedValues.get(key);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, because AdConfigListener, AppCourierServer and the response
        // callbacks all reach the app through getInstance.
        instance = this;
        // Initialised here, before loadSettings and loadWrongRanks queue their requests further
        // down this method.
        VolleyClient.getInstance().init(this);
        CLData.init(this);
        // 广告库（文字链、广告位）：请求的公共参数取自这里的 context，token、城市编码、位置与广告的点击由 AdConfigListener 给出
        AdConstant.getInstance().init(new AdConfigListener(), ApiConfig.APP, AdConstant.PRODUCTION_ENVIRONMENT, this);
        // Image loading must be configured before any displayImage call, such as the banner
        // pages'; the loader rejects use before init. Pictures are fetched through
        // WebUserAgentImageDownloader.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new WebUserAgentImageDownloader(this)).build());
        // Registers the four module names in COURIER_MODULES. ForegroundCallbacks later calls
        // onAppStart and onAppExit on this same Courier instance.
        Courier.getInstance().onApplication(this, COURIER_MODULES);
        // 分享库：各平台的 key（占位）
        ShareEnvironment.getInstance().init(new ShareConfig.Builder(this)
                .setWechat(DeepLinkActivity.WECHAT_APP_ID, "YOUR_WECHAT_APP_KEY")
                .setQq("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                .setWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "YOUR_WEIBO_REDIRECT_URL").build());
        // Kept in a final local so the screenshot listener can read its resumed field.
        final ForegroundCallbacks foreground = new ForegroundCallbacks();
        registerActivityLifecycleCallbacks(foreground);
        // 截屏后在当前页面上打开分享
        new ScreenshotWatcher(this).setListener(new ScreenshotListener() {
            @Override
            public void onScreenshot(Uri uri) {
                // Null when no activity is resumed, for example while the app is in the
                // background; the screenshot is then ignored.
                Activity activity = foreground.resumed;
                // A screenshot taken on the share screen itself does not open a second share
                // screen.
                if (uri == null || activity == null || activity instanceof ShareActivity) {
                    return;
                }
                // Only BaseActivity subclasses are tracked, because they supply the event's label
                // through getShotScreenUmengKey.
                if (activity instanceof BaseActivity) {
                    Analytics.trackEvent(activity, AppEventKeys.eventV661ScreenShot, ((BaseActivity) activity).getShotScreenUmengKey());
                }
                // The screenshot's URI travels as the EXTRA_SHARE_URI extra and opens on top of
                // the current activity.
                activity.startActivity(new Intent(activity, ShareActivity.class).putExtra(ShareActivity.EXTRA_SHARE_URI, uri));
            }
        });
        // 小视频插件：开始加载、加载成功、加载失败以 VideoEvent 23001/23002/23003 告知拍摄与播放的视图
        VideoPlayManager.getInstance().setListener(new VideoPlayManager.SoLoadListener() {
            @Override
            public void start() {
                EventBus.getDefault().post(new VideoEvent().setType(23001));
            }

            @Override
            public void error() {
                EventBus.getDefault().post(new VideoEvent().setType(23003));
            }

            @Override
            public void success() {
                EventBus.getDefault().post(new VideoEvent().setType(23002));
            }
        });
        SessionTracker.init(this, null);
        // 保活任务：SaveLiveSyncJob 由 ServiceRestarter 定时安排
        JobManager.create(this).addJobCreator(new SaveLiveJobCreator());
        // Both methods queue requests and return at once; their results arrive later through
        // callbacks.
        loadSettings();
        loadWrongRanks();
        // 登录后刷新预约驾考状态
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refreshes the appointment status and flow tips after each login broadcast.
                refreshMyStatus();
            }
        }, new IntentFilter("receiver_login_success"));
        // 退出登录后清除预约驾考状态
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clears the cached appointment, writes null to prefs and broadcasts the status
                // change, as every setAppointmentInfo call does.
                setAppointmentInfo(null);
            }
        }, new IntentFilter("receiver_logout_success"));
    }

    /**
     * 应用进入前台（第一个页面可见）和退到后台（最后一个页面不可见）时通知各模块
     */
    class ForegroundCallbacks implements ActivityLifecycleCallbacks {
        /**
         * Count of started activities minus stopped ones. Going from 0 to 1 calls onAppStart, and
         * going from 1 to 0 calls onAppExit. Android starts a new activity before stopping the old
         * one, so moving from A to B runs 1, 2, 1 and never reaches 0. Stopping the last visible
         * one brings the count to 0.
         */
        int started;
        Activity resumed;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                Courier.getInstance().onAppStart();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started == 0) {
                Courier.getInstance().onAppExit();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the paused activity is the one recorded, so a pause of another
            // activity cannot wipe a newer value.
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * 题库数据（刷题、考试、错题记录）
     */
    public synchronized DbAccessor getDataManager() {
        if (dataManager == null) {
            dataManager = new DbAccessor(this);
        }
        return dataManager;
    }

    /**
     * 资讯缓存及已读状态
     */
    public synchronized InformationDao getAuxManager() {
        if (auxManager == null) {
            auxManager = new InformationDao(this);
        }
        return auxManager;
    }

    /**
     * 题库未就绪时在后台拷贝 assets 中的题库并导入；导入期间 dbLoading 为 true
     */
    public synchronized void prepareQuestionDatabase() {
        // Returns when an import is already running, or when the database is ready and needs no
        // table update. When dbReady is false, or an update is needed, the import starts.
        if (dbLoading || (dbReady && !DrivingTestDbHelper.needsQuestionTableUpdate())) {
            return;
        }
        // Set under the method's lock before the thread starts, so a second call made during the
        // import returns at the check above.
        dbLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copyQuestionDatabase();
                    DrivingTestDbHelper helper = DrivingTestDbHelper.getInstance(CustomApplication.this);
                    helper.upgradeQuestionTables(helper.getWritableDatabase());
                    // Becomes true only when both the copy and the table upgrade finish without
                    // throwing.
                    dbReady = true;
                } catch (Exception e) {
                    // On failure the stack trace is printed and dbReady keeps its old value.
                    e.printStackTrace();
                } finally {
                    // Reset on both success and failure, so a later call can try again.
                    dbLoading = false;
                }
                // Sent on both success and failure. Receivers can tell the outcome only by reading
                // dbReady.
                LocalBroadcastManager.getInstance(CustomApplication.this)
                        .sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_QUESTION_UPDATE_SUCCESS"));
            }
        }).start();
    }

    void copyQuestionDatabase() throws IOException {
        File target = getDatabasePath(QUESTION_DB_NAME);
        // The databases folder may not exist before the first database is opened, so it is created
        // here.
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getAssets().open(QUESTION_DB_NAME);
            // FileOutputStream replaces any earlier copy of the file.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream. A 20000-byte asset copies in chunks of 8192, 8192
            // and 3616 bytes.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            if (in != null) in.close();
            if (out != null) out.close();
        }
    }

    public CityInfo getCityInfo() {
        // Sources are tried in order: the cached field, then the JSON saved in city prefs, then a
        // CityInfo built from the effective city id and name plus the located city code.
        if (cityInfo == null) {
            String json = PrefsProvider.getCityPrefs().getString(CITY_INFO_KEY, null);
            if (!TextUtils.isEmpty(json)) {
                cityInfo = GsonHelper.getGsonInstance().fromJson(json, CityInfo.class);
            }
        }
        if (cityInfo == null) {
            String cityId = PrefsProvider.getCommonPrefs().getEffectiveCityId();
            // With no effective city id, nothing is cached, so a later call tries all the sources
            // again.
            if (!TextUtils.isEmpty(cityId)) {
                cityInfo = new CityInfo(cityId, PrefsProvider.getCommonPrefs().getEffectiveCityName(),
                        PrefsProvider.getLocationPrefs().getCityCode());
            }
        }
        // 还没有城市（新用户未定位）时给一个空城市，调用方无需判空
        return cityInfo != null ? cityInfo : new CityInfo();
    }

    /**
     * @param save 是否保存，下次启动时恢复
     */
    public void setCityInfo(CityInfo cityInfo, boolean save) {
        // The field is set even when save is false; that value lasts only until the process ends.
        // A null city with save true writes null under the key.
        this.cityInfo = cityInfo;
        if (save) {
            PrefsProvider.getCityPrefs().putString(CITY_INFO_KEY,
                    cityInfo == null ? null : GsonHelper.getGsonInstance().toJson(cityInfo));
        }
    }

    public String getCityName() {
        CityInfo info = getCityInfo();
        // An empty name on the city info falls back to the city name kept in common prefs.
        return !TextUtils.isEmpty(info.getCityName()) ? info.getCityName() : PrefsProvider.getCommonPrefs().getCityName();
    }

    /**
     * 当前所在地名称：直辖市等为省名，其余为城市名
     */
    public String getLocationName() {
        String name = PrefsProvider.getCommonPrefs().getEffectiveCityName();
        // Prefers the effective city name from prefs, and uses getCityName when that is empty.
        return TextUtils.isEmpty(name) ? getCityName() : name;
    }

    public AppointmentInfo getAppointmentInfo() {
        if (appointmentInfo == null) {
            String json = PrefsProvider.getAppointPrefs().getString(APPOINTMENT_INFO_KEY, null);
            if (!TextUtils.isEmpty(json)) {
                appointmentInfo = GsonHelper.getGsonInstance().fromJson(json, AppointmentInfo.class);
            }
        }
        return appointmentInfo;
    }

    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
        // Every call persists and broadcasts, even when the value has not changed.
        PrefsProvider.getAppointPrefs().putString(APPOINTMENT_INFO_KEY,
                appointmentInfo == null ? null : GsonHelper.getGsonInstance().toJson(appointmentInfo));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED"));
    }

    /**
     * 已报名预约驾考（有预约信息）
     */
    public boolean isAppointmentMode() {
        return getAppointmentInfo() != null;
    }

    /**
     * 已开班（绑定了教练）
     */
    public boolean isAppointmentActive() {
        AppointmentInfo info = getAppointmentInfo();
        // Requires both a stored appointment and a bound coach on it.
        return info != null && info.getBindCoach() != null;
    }

    public MapDataResponse.MapEntryData getFlowLinkTip(String no) {
        return no == null ? null : flowLinkTips.get(no);
    }

    /**
     * 配置 explore_hide_info 中列出了当前城市（"城市名:城市id"）时为 true
     */
    public boolean shouldHideExplore() {
        // Example: with config "Alpha:101,Beta:202", user city "Beta" and city id 202, the second
        // entry matches and the method returns true. Entries without exactly one colon are
        // skipped. Matching is exact, so "Beta: 202" with a space does not match.
        String configStr = ConfigManager2.getInstance().getConfig(this, "explore_hide_info");
        if (TextUtils.isEmpty(configStr)) {
            return false;
        }
        String userCity = AppUtils.getUserCity(this);
        String cityId = String.valueOf(AppUtils.getCityId(this));
        for (String str : configStr.split(",")) {
            String[] pair = str.split(":");
            if (pair.length == 2 && pair[0].equals(userCity) && pair[1].equals(cityId)) {
                return true;
            }
        }
        return false;
    }

    public String getUserAgent() {
        return WebUrls.buildUserAgent("android", AppUtils.getVersionName(this));
    }

    public Set<String> getWrongQuestionIds() {
        // Returns the live set itself, not a copy, so callers see ids as the responses add them.
        return wrongQuestionIds;
    }

    public void sendDownloadStartBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(DownloadService.ACTION_BROADCAST_START));
    }

    /**
     * 加载服务端配置：客服配置，登录后的预约状态
     */
    public void loadSettings() {
        ApiRequests.addToRequestQueue(ApiRequests.getKFConfig(new ResponseListener<DataResponse2<KFConfigContain>>() {
            @Override
            public void onResponse(DataResponse2<KFConfigContain> response) {
                if (response != null && response.getData() != null) {
                    // kfConfig is replaced only when the response carries data; a failed or empty
                    // answer keeps the previous value.
                    kfConfig = response.getData();
                }
            }
        }), "app_kf_config");
        // Does nothing while logged out, so only the kf config and local messages are requested
        // then.
        refreshMyStatus();
        loadLocalMessages();
    }

    /**
     * 晚间本地消息：服务端的推送列表存入 local_msg，由 DrivingReceiver 显示
     */
    void loadLocalMessages() {
        ApiRequests.addToRequestQueue(ApiRequests.localMsgs(new ResponseListener<DataListResponse>() {
            @Override
            public void onResponse(DataListResponse response) {
                if (response != null && response.getData() != null) {
                    // Announcements are saved only when the response has data.
                    getDataManager().saveAnnouncements(response.getData());
                }
            }
        }), "app_local_msgs");
    }

    /**
     * 易错题排行（科目一、科目四），用于题目上的“易错”标记
     */
    public void loadWrongRanks() {
        int certType = PrefsProvider.getCommonPrefs().getCarType();
        // Cleared before the new requests go out, so ids from an earlier car type are dropped. The
        // set stays empty until the first response arrives.
        wrongQuestionIds.clear();
        // Courses 1 and 4 are requested separately. Their ids merge into one set, so an id in both
        // lists is kept once.
        for (int course : new int[]{1, 4}) {
            ApiRequests.addToRequestQueue(ApiRequests.wrongRank(course, certType, CachePolicy.NETWORK_ELSE_CACHE,
                    new ResponseListener<QuestionListResponse>() {
                        @Override
                        public void onResponse(QuestionListResponse response) {
                            if (response != null && response.getData() != null) {
                                for (WrongRankItem item : response.getData()) {
                                    // Ids are stored as text; question id 1024 becomes "1024".
                                    wrongQuestionIds.add(String.valueOf(item.getQuestion_id()));
                                }
                            }
                        }
                    }), "app_wrong_rank_" + course);
        }
    }

    /**
     * 刷新预约驾考状态及各环节提示
     */
    public void refreshMyStatus() {
        // When logged out, no request is sent and the cached appointment is left as it is.
        if (!PrefsProvider.getUserPrefs().isLogin()) {
            return;
        }
        ApiRequests.addToRequestQueue(ApiRequests.myStatus(CachePolicy.NETWORK_ONLY, new ResponseListener<AppointmentDataResponse>() {
            @Override
            public void onResponse(AppointmentDataResponse response) {
                // Only code 1 is accepted. A code-1 answer with null data clears the appointment
                // and still broadcasts the change.
                if (response != null && response.getCode() == 1) {
                    setAppointmentInfo(response.getData());
                }
            }
        }), "app_my_status");
        ApiRequests.addToRequestQueue(ApiRequests.flowLinkTips(CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<MapDataResponse>() {
            @Override
            public void onResponse(MapDataResponse response) {
                if (response != null && response.getData() != null) {
                    // The whole map is replaced by the response's map when one is present.
                    flowLinkTips = response.getData();
                }
            }
        }), "app_flow_link_tips");
    }

    /**
     * 刷新绑定的超级教练
     */
    public void refreshSuperCoach() {
        if (!PrefsProvider.getUserPrefs().isLogin()) {
            return;
        }
        UserInfo userInfo = PrefsProvider.getUserPrefs().getUserInfo();
        ApiRequests.addToRequestQueue(ApiRequests.superMyCoach(userInfo.getPhone(), new ResponseListener<DataResponse2<SuperMyCoachInfo>>() {
            @Override
            public void onResponse(DataResponse2<SuperMyCoachInfo> response) {
                // Answers with a code other than 1, or with no data, leave prefs unchanged.
                if (response == null || response.getCode() != 1 || response.getData() == null) {
                    return;
                }
                UserInfoPrefs prefs = PrefsProvider.getUserPrefs();
                SuperMyCoachInfo data = response.getData();
                // The token is saved whether or not a coach is bound.
                prefs.putString(UserInfoPrefs.SC_COACH_TOKEN, data.token);
                // Counts as bound only when both coach and its baseinfo are present.
                boolean bound = data.coach != null && data.coach.baseinfo != null;
                prefs.putBoolean(UserInfoPrefs.IS_BIND_SC_COACH, bound);
                // The coach fields are written only when bound; an unbound answer leaves them as
                // they were.
                if (bound) {
                    // The bind status is written only when cstinfo is present.
                    if (data.coach.cstinfo != null) {
                        prefs.putInt(UserInfoPrefs.SC_BIND_STATUS, data.coach.cstinfo.cst_status);
                    }
                    prefs.putString(UserInfoPrefs.SC_COACH_NAME, data.coach.baseinfo.name);
                    prefs.putString(UserInfoPrefs.SC_BIND_COACHID, data.coach.baseinfo.cid);
                    prefs.putString(UserInfoPrefs.SC_BIND_COACHPHONE, data.coach.baseinfo.getRealmobile());
                    prefs.putString(UserInfoPrefs.SC_BIND_COACHAVATAR, data.coach.baseinfo.avatar);
                    prefs.putString(UserInfoPrefs.SC_BIND_COACHSCHOOLNAME, data.coach.baseinfo.schoolname);
                    // A null or empty exam value is saved as an empty string.
                    prefs.putString(UserInfoPrefs.SC_BIND_COACHEXAM, TextUtils.isEmpty(data.coach.exam) ? "" : data.coach.exam);
                }
            }
        }), "customesuperbindcoach");
    }

    /**
     * 刷新绑定的驾校
     */
    public void refreshBindSchool() {
        if (!PrefsProvider.getUserPrefs().isLogin()) {
            return;
        }
        ApiRequests.addToRequestQueue(ApiRequests.getMyBindSchoolInfo(new ResponseListener<DataResponse2<School>>() {
            @Override
            public void onResponse(DataResponse2<School> response) {
                if (response == null || response.getCode() != 1) {
                    return;
                }
                School school = response.getData();
                UserInfoPrefs prefs = PrefsProvider.getUserPrefs();
                // A school with a non-empty id is saved as bound, keeping the comment status and
                // can-delete flags already in prefs. Anything else clears the binding to "", "", 0
                // and 0.
                if (school != null && !TextUtils.isEmpty(school.getId())) {
                    prefs.saveBindSchool(true, school.getId(), school.getName(),
                            prefs.getBindSchoolCommentStatus(), prefs.getBindSchoolCanDelete());
                } else {
                    prefs.saveBindSchool(false, "", "", 0, 0);
                }
            }
        }), "app_bind_school");
    }
}
