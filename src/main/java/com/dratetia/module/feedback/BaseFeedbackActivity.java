/*
 * Base class for the feedback screens. It sets the subclass layout, wires an optional title bar
 * whose back button calls onBackPressed, and reports each resume and pause to two analytics
 * agents. It can also listen on the app-local broadcast bus. Subclasses supply getLayoutId and may
 * override preCreate, shouldRegisterReceiver and onBroadcastReceived; onCreate calls them, and
 * onDestroy unregisters the receiver.
 */
package com.dratetia.module.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.dratetia.libraries.clui.BaseActivity;
import com.dratetia.libraries.clui.tips.widget.TipsHelper;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.umeng.analytics.MobclickAgent;

import cn.branonex.analytics.SessionTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

abstract class BaseFeedbackActivity extends BaseActivity {


    protected LocalBroadcastManager localBroadcastManager;

    protected TipsHelper tipsHelper;


    /**
     * Starts empty and is handed to shouldRegisterReceiver, which must add the actions,
     * FINISH_ACTION included, for the receiver to get anything.
     */
    private IntentFilter intentFilter = new IntentFilter();

    public static final String FINISH_ACTION = "receiver_finish_activity";

    /**
     * Finishes the activity on FINISH_ACTION and passes any other matched action to
     * onBroadcastReceived.
     */
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), FINISH_ACTION))
                finish();
            else
                onBroadcastReceived(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclasses can act before the base activity sets itself
        // up.
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        // A zero id skips setContentView. The toolbar lookup below then finds nothing unless
        // content was already set.
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        tipsHelper = new TipsHelper(this);

        toolbar = (ClToolbar) findViewById(R.id.clfb_title_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Registers only if the subclass returns true after filling the filter.
        if (shouldRegisterReceiver(intentFilter))
            localBroadcastManager.registerReceiver(finishReceiver, intentFilter);

        // Requested on API 23 and up; the result is ignored, so on devices without the flag
        // nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarDarkMode(getWindow(), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        SessionTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        // Hidden before super.onPause, while the focused view can still supply its window token.
        hideSoftInput();
        super.onPause();

        MobclickAgent.onPause(this);
        SessionTracker.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A failure while cancelling tips is ignored, so the receiver below is still unregistered.
        try {
            if (tipsHelper != null)
                tipsHelper.cancel();
        } catch (Exception e) {

        }

        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(finishReceiver);
    }

    protected void preCreate(Bundle savedInstanceState) {

    }

    /**
     * The title goes only to the custom toolbar; if the layout has no clfb_title_bar, the call
     * does nothing.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    protected final boolean isAlive() {
        boolean result = isFinishing();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = result || isDestroyed();
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The default false keeps the receiver unregistered; to receive, subclasses add actions to
     * filter and return true.
     */
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    protected void onBroadcastReceived(Intent intent) {

    }


    /**
     * Asks the input method to show for the given view, with no flags.
     */
    protected void showSoftInput2(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /**
     * Forces the keyboard open if it is hidden; if it is showing, hides it only when it was shown
     * implicitly.
     */
    protected void toggleSoftInput2() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Does nothing when no view has focus, since the window token comes from that view.
     */
    protected void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    protected abstract int getLayoutId();

    /**
     * Null until onCreate finds clfb_title_bar, and stays null if the layout lacks it.
     */
    protected ClToolbar toolbar;

    public ClToolbar getToolbar() {
        return this.toolbar;
    }

    /**
     * Uses reflection to read a vendor window flag, then sets it (darkmode true) or clears it
     * (false) through the window's setExtraFlags. Returns false for a null window or when any
     * lookup or call throws, such as on devices without that class.
     */
    @Override
    public boolean setStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = true;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // MIUI 状态栏深色模式标志
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode)
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置控制状态栏颜色位darkmode:黑色，!darkmode:白色
                else
                    extraFlagField.invoke(window, 0, darkModeFlag);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }



}
