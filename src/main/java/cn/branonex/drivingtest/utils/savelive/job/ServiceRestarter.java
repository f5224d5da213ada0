/*
 * Checks whether the app's own services and its push-SDK services appear among the running
 * services, and starts or re-initialises those that don't. It then re-schedules SaveLiveSyncJob so
 * the check repeats. restartAll is the entry point, called from that job. Each check goes through
 * isServiceRunning, which scans the system's running-service list by class name, and a restart
 * count decides whether an analytics event is sent. The single instance holds no state between
 * calls.
 */
package cn.branonex.drivingtest.utils.savelive.job;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.floatwindow.FloatWindowService;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.PushUtils;
import cn.branonex.drivingtest.utils.savelive.KeepLiveService;
import cn.branonex.drivingtest.utils.savelive.LiveService;

import java.util.List;

/**
 * <p>
 * 用来保证xxService工作的异常情况下重新启动它们
 * </p>
 */
public class ServiceRestarter {
    /**
     * Fully qualified class names that isServiceRunning matches exactly, so they must follow any
     * rename or move of these classes.
     */
    private static final String LIVE_SERVICE = "cn.branonex.drivingtest.utils.savelive.LiveService";
    private static final String KEEP_LIVE_SERVICE = "cn.branonex.drivingtest.utils.savelive.KeepLiveService";
    private static final String FLOAT_WINDOW_SERVICE = "cn.branonex.drivingtest.floatwindow.FloatWindowService";

    /**
     * Push-SDK service classes, checked only to decide whether push needs re-initialising; they
     * are never started directly.
     */
    private static final String ACCS_CHANNEL_SERVICE = "com.taobao.accs.ChannelService";
    private static final String ACCS_MSG_DISTRIBUTE_SERVICE = "com.taobao.accs.data.MsgDistributeService";
    private static final String AGOO_SERVICE = "org.android.agoo.accs.AgooService";
    private static final String XIAOMI_PUSH_SERVICE = "com.xiaomi.push.service.XMPushService";
    private static final String XIAOMI_MESSAGE_HANDLER = "com.xiaomi.mipush.sdk.PushMessageHandler";

    private static ServiceRestarter instance;

    private ServiceRestarter() {

    }

    /**
     * Lazily creates the single instance, taking the lock only while it is still null.
     */
    public static ServiceRestarter getInstance() {
        if (instance == null) {
            synchronized (ServiceRestarter.class) {
                if (instance == null) {
                    instance = new ServiceRestarter();
                }
            }
        }
        return instance;
    }

    /**
     * 检测所有service，如果没有运行则启动之
     */
    public void restartAll() {
        // number of services restarted so far
        int restartCount = 0;
        // All steps share one try, so an exception stops the remaining checks and the
        // re-scheduling. reportRestart still runs afterwards with the count reached so far.
        try {
            boolean b = isServiceRunning(CustomApplication.getInstance(), LIVE_SERVICE);
            if (!b) {
                LiveService.start(CustomApplication.getInstance());
                LogUtils2.log("ccm=====", "reStartService LiveService");
                restartCount++;
            }
            if (!isServiceRunning(CustomApplication.getInstance(), KEEP_LIVE_SERVICE)) {
                Intent intent = new Intent(CustomApplication.getInstance(), KeepLiveService.class);
                CustomApplication.getInstance().startService(intent);
                LogUtils2.log("ccm=====", "reStartService KeepLiveService");
                restartCount++;
            }
            if (!isServiceRunning(CustomApplication.getInstance(), FLOAT_WINDOW_SERVICE)) {
                FloatWindowService.wakeUp(CustomApplication.getInstance());
                LogUtils2.log("ccm=====", "reStartService FloatWindowService");
                restartCount++;
            }

            // Only one push branch runs, picked by the app channel, and each adds at most one to
            // the count, so restartCount never exceeds 4.
            if ("xiaomi_ad".equals(AppUtils.getChannel(CustomApplication.getInstance()))){
                // Push is re-initialised unless both services are running; one missing is enough.
                if (!(isServiceRunning(CustomApplication.getInstance(), XIAOMI_PUSH_SERVICE) && isServiceRunning(CustomApplication.getInstance(), XIAOMI_MESSAGE_HANDLER))) {
                    restartCount++;
                    PushUtils.initPush(CustomApplication.getInstance());
                    LogUtils2.log("ccm=====", "reStartService XiamiService");
                }
            } else {
                boolean restartFlag1 = !isServiceRunning(CustomApplication.getInstance(), ACCS_CHANNEL_SERVICE);
                boolean restartFlag2 = !isServiceRunning(CustomApplication.getInstance(), ACCS_MSG_DISTRIBUTE_SERVICE);
                boolean restartFlag3 = !isServiceRunning(CustomApplication.getInstance(), AGOO_SERVICE);
                LogUtils2.log("ccm=====", "reStartService UmengService channelservice=" + restartFlag1 + "==msgdistributeservice==" + restartFlag2 + "==agooservice==" + restartFlag3);
                // Any of the three being absent triggers a single initPush call and a single
                // count.
                if (restartFlag1 || restartFlag2 || restartFlag3) {
                    restartCount++;
                    PushUtils.initPush(CustomApplication.getInstance());
                    LogUtils2.log("ccm=====", "reStartService UmengService");
                }

            }
            // Re-scheduling on every check keeps the job recurring. If an earlier step throws,
            // this run does not schedule the next one.
            SaveLiveSyncJob.schedule2();
            LogUtils2.log("ccm=====", "reStartService 重新执行scheduleJob");
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportRestart(restartCount);
    }


    private void reportRestart(int num) {
        // Sends one event per check that restarted anything, whatever the count; for example, 3
        // restarts still give one event.
        if (num > 0) {
            Analytics.trackEvent(CustomApplication.getInstance(), "687_save_live_tigger", "重启了保活的service");
        }
    }

    /**
     * 判断某个Service是否在运行
     */
    private static boolean isServiceRunning(Context context, String mClass) {
        // A null context or a missing ActivityManager counts as not running, which makes
        // restartAll try to start the service.
        if (context == null) {
            return false;
        }
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningServiceInfo> serviceList
                    = mActivityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo aServiceList : serviceList) {
                if (aServiceList != null && mClass.equals(aServiceList.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
