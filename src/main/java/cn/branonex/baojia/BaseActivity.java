/*
 * Base activity for the module's screens. onCreate sets up a dialog helper and a local broadcast
 * receiver, and on API 23+ tries a vendor-specific dark status bar. onStart looks up the toolbar
 * and wires its navigation button to back. onResume and onPause report to two analytics trackers
 * in pairs. Subclasses opt into broadcasts by overriding shouldRegisterReceiver to add actions to
 * the filter and return true. They receive any action other than the finish action through
 * onBroadcast.
 */
package cn.branonex.baojia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import cn.branonex.analytics.SessionTracker;
import cn.branonex.baojia.widget.LoadingDialog;
import cn.branonex.baojia.widget.TipDialog;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * 登录成功的广播
     */
    public static final String ACTION_LOGIN_SUCCESS = "receiver_login_success";
    public static final String ACTION_LOGOUT_SUCCESS = "receiver_loginout_success";
    public static final String ACTION_FINISH_ACTIVITY = "receiver_finish_activity";
    protected Context activity;
    protected LocalBroadcastManager broadcastManager;
    protected TipDialog loadingHelper;
    protected com.dratetia.libraries.clui.toolbar.ClToolbar toolbar;
    private IntentFilter receiverFilter = new IntentFilter();
    /**
     * The finish action closes the activity only if a subclass added that action to the filter.
     * Every other registered action goes to onBroadcast.
     */
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_FINISH_ACTIVITY.equals(intent.getAction())) {
                finish();
            } else {
                onBroadcast(intent);
            }
        }
    };
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        loadingHelper = new TipDialog(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The filter starts empty. The receiver is registered only when a subclass adds its
        // actions here and returns true.
        if (shouldRegisterReceiver(receiverFilter)) {
            broadcastManager.registerReceiver(finishReceiver, receiverFilter);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarDark(getWindow(), true);
        }
    }

    /**
     * Subclasses add their actions to intentFilter and return true to receive them. The default
     * registers nothing.
     */
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }

    protected void onBroadcast(Intent intent) {
    }

    protected void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    protected void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard: it shows it forced when hidden, and hides it only if it was shown
        // implicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    protected void hideKeyboard() {
        View v = this.getCurrentFocus();
        // With no focused view there is no window token to hide from.
        if (v == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 创建Intent
     *
     * @param clazz
     * @return Intent
     */
    public Intent createIntent(Class<?> clazz) {
        return new Intent(this, clazz);
    }


    /**
     * Guards against setting the navigation listener again, because onStart runs each time the
     * activity becomes visible.
     */
    protected boolean navListenerSet = false;

    @Override
    protected void onStart() {
        super.onStart();
        View toolView = findViewById(R.id.bj_abs_toolbar);
        // Stays null when the layout has no bj_abs_toolbar, so subclasses that read toolbar must
        // expect that.
        if (toolView != null && toolView instanceof com.dratetia.libraries.clui.toolbar.ClToolbar) {
            toolbar = (com.dratetia.libraries.clui.toolbar.ClToolbar) toolView;
            if (!navListenerSet) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                navListenerSet = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each analytics resume call here has a matching pause call in onPause.
        MobclickAgent.onResume(this);
        SessionTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        SessionTracker.onPause(this);
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), while the focused view still gives a window token to hide the
        // keyboard from.
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The lookup is repeated here because setTitle can be called before onStart, for example
        // from a subclass's onCreate. A title on an activity without the toolbar is silently
        // ignored.
        if (toolbar == null) toolbar = (com.dratetia.libraries.clui.toolbar.ClToolbar) findViewById(R.id.bj_abs_toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(title);
        }
    }

    /**
     * isDestroyed exists only from API 17, so older devices check only isFinishing.
     */
    public final boolean isFinishedOrDestroyed() {
        boolean finished = isFinishing();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finished = finished || isDestroyed();
        }

        return finished;
    }

    protected void showLoading() {
        // Showing a dialog for a finishing or destroyed activity can fail with a window token
        // error, so the request is dropped.
        if (isFinishedOrDestroyed())
            return;

        if (loadingDialog == null) {
            // Created lazily once and reused. The isShowing check keeps repeated calls from
            // showing it twice.
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Looks up a vendor-specific window flag and setExtraFlags method by reflection. It returns
     * true only when both exist and the call succeeds. On other devices the lookup throws, the
     * exception is swallowed, and the result is false. dark sets the flag, and false clears it by
     * passing 0 with the flag as mask.
     */
    public boolean setStatusBarDark(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }
}
