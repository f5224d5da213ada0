/*
 * Shows a prompt that sends the user either to the system app details screen to enable
 * notifications (two prompt types with their own texts) or to the alarm screen ClockMainAct.
 * shouldShowGuide decides whether a notification prompt is due and records that decision in
 * preferences; setType fills in the texts for a type, records the display and shows the dialog.
 * The confirm button acts by type and then dismisses, and the close view just dismisses.
 * isNotificationAllowed reads the notification app-op through reflection and answers true whenever
 * it cannot tell.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.alarmclock.ClockMainAct;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.TimeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PushGuideDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_PUSH_OPEN = 0;
    public static final int TYPE_PUSH_TOPIC = 1;
    public static final int TYPE_ALARM = 2;

    TextView titleView;
    TextView descView;
    TextView confirmButton;
    /**
     * Defaults to TYPE_PUSH_OPEN until setType runs; onClick branches on it.
     */
    int type;

    public PushGuideDialog(Context context) {
        super(context, R.style.bbs_guide_dialog);
        initViews();
    }

    private void initViews() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is six sevenths of the screen by integer division; for example, 1080 px gives 925
        // px.
        getWindow().setLayout(screenWidth * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.widget_notify_dialog);
        titleView = (TextView) findViewById(R.id.title_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        confirmButton = (TextView) findViewById(R.id.btn_sure);
        findViewById(R.id.delete_view).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A type outside the three constants makes both buttons do nothing.
        if (type == TYPE_PUSH_OPEN || type == TYPE_PUSH_TOPIC) {
            if (v == confirmButton) {
                Analytics.trackEvent(CustomApplication.getInstance(), "520_open_push", "开我要逢考必过");
                openAppNotificationSettings(getContext(), getContext().getPackageName());
                dismiss();
            } else if (v.getId() == R.id.delete_view) {
                dismiss();
                Analytics.trackEvent(CustomApplication.getInstance(),"520_open_push","关闭");
            }
        } else if (type == TYPE_ALARM) {
            if (v == confirmButton) {
                Analytics.trackEvent(CustomApplication.getInstance(),"540_alarm_enter","弹框引导");
                Intent intent = new Intent(v.getContext(), ClockMainAct.class);
                v.getContext().startActivity(intent);
                dismiss();
            } else if (v.getId() == R.id.delete_view) {
                dismiss();
            }
        }
    }

    /**
     * Shows the dialog itself, so texts must not be set by another path. Both notification types
     * write the same time key that shouldShowGuide checks, so after either is shown,
     * shouldShowGuide refuses notification prompts for the rest of the day.
     */
    public void setType(int type) {
        this.type = type;
        if (type == TYPE_PUSH_OPEN) {
            titleView.setText("隐藏秘籍Get√ ");
            descView.setText("考试必过诀窍、易犯错误盘点、题库更新动态，开启消息通知才能看到！");
            confirmButton.setText("开！我要逢考必过");
            PrefsProvider.getPrefs().setTimeValue("prefs_push_dialog_today_has_open", System.currentTimeMillis());
        } else if (type == TYPE_PUSH_TOPIC) {
            titleView.setText("兄台请留步");
            descView.setText("感谢你小指一抖完成的伟大成就。开启消息推送，看谁和你英雄所见略同？");
            confirmButton.setText("　　去开启　　");
            PrefsProvider.getPrefs().setTimeValue("prefs_push_dialog_today_has_open", System.currentTimeMillis());
        } else if (type == TYPE_ALARM) {
            titleView.setText("每日练习提醒");
            descView.setText("告别拖延症！开启每日练习提醒，分分钟拿本~");
            confirmButton.setText("　　快带我去　　");
            // The alarm type sets a flag instead of the daily time value, so it does not affect
            // shouldShowGuide.
            PrefsProvider.getPrefs().setFlag("guide_alarm_clock",true);
        }

        show();
    }

    /**
     * Not a pure query: a true result already updates the counters. A prompt is possible only when
     * notifications are off and no notification prompt was shown today. TYPE_ALARM always yields
     * false here.
     */
    public static boolean shouldShowGuide(Context context, int type) {
        boolean changed = false;
        if (!isNotificationAllowed(context) && !TimeUtils.isToday(PrefsProvider.getPrefs().getTimeValue("prefs_push_dialog_today_has_open", 0L))) {
            if (type == TYPE_PUSH_OPEN) {
                // Allows three prompts in total: counters 0, 1 and 2 pass and are raised, and at 3
                // every later call returns false.
                int openFromApp = PrefsProvider.getPrefs().getIntValue("prefs_push_from_app_open", 0);
                if (openFromApp < 3) {
                    PrefsProvider.getPrefs().setIntValue("prefs_push_from_app_open", openFromApp + 1);
                    changed = true;
                }
            } else if (type == TYPE_PUSH_TOPIC) {
                long from = PrefsProvider.getPrefs().getTimeValue("prefs_push_from_topic", 0L);
                long now = System.currentTimeMillis();
                // Seven days is 604,800,000 ms; on the first call the stored value is 0, so the
                // difference is large and the prompt is allowed.
                if (now - from >= 7 * 24 * 3600 * 1000l) {
                    PrefsProvider.getPrefs().setTimeValue("prefs_push_from_topic", System.currentTimeMillis());
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Same result and side effects as shouldShowGuide.
     */
    public static boolean shouldShow(Context context, int type) {
        return shouldShowGuide(context, type);
    }


    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String APP_DETAILS_CLASS = "com.android.settings.InstalledAppDetails";
    private static final String PACKAGE_SCHEME = "package";
    private static final String APP_PKG_EXTRA = "com.android.settings.ApplicationPkgName";
    private static final String PKG_EXTRA = "pkg";

    /**
     * API 9 and above opens the app details screen through a package: URI; older levels name the
     * settings activity directly. Any exception, such as a missing activity, is swallowed, so
     * nothing happens.
     */
    public static void openAppNotificationSettings(Context context, String packageName) {
        try {
            Intent intent = new Intent();
            final int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= 9) { // 2.3 and above
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts(PACKAGE_SCHEME, packageName, null);
                intent.setData(uri);
            } else {
                // below 2.3; 2.2 uses a different extra name
                final String extra = apiLevel == 8 ? PKG_EXTRA : APP_PKG_EXTRA;

                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(SETTINGS_PACKAGE, APP_DETAILS_CLASS);
                intent.putExtra(extra, packageName);
            }
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }


    /**
     * 详见 {@link #isNotificationAllowed(Context)}
     */
    private static final String CHECK_OP_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

    /**
     * 判断通知是否被授权
     *
     * @param context
     * @return true : 通知被授权    false : 通知未被授权
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationAllowed(Context context) {

        // Stays true below KitKat and whenever the reflection below fails, so shouldShowGuide then
        // offers no prompt.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

                ApplicationInfo appInfo = context.getApplicationInfo();

                String applicationPackageName = context.getApplicationContext().getPackageName();

                int uid = appInfo.uid;

                Class<?> appOpsClass;

                // checkOpNoThrow and OP_POST_NOTIFICATION are hidden from the public SDK, so both
                // are reached by reflection.
                appOpsClass = Class.forName(AppOpsManager.class.getName());

                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD, new Class[]{Integer.TYPE, Integer.TYPE, String.class});

                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);

                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);

                // Only MODE_ALLOWED counts as allowed; for example, MODE_IGNORED gives false.
                result = ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, applicationPackageName) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                // Each failure is only logged, leaving result at true.
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
