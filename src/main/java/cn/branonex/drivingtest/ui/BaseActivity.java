/*
 * Base activity that wires shared lifecycle work into every screen. On create it captures the
 * launch extras, gets a local broadcast manager, optionally registers a receiver and starts
 * listening for the system home key. Start and stop broadcast a banner host event keyed by this
 * object's hash code, and pause stops voice playback. Resume reports analytics and may run the
 * home-return check, and destroy cancels pending Volley requests whose tags start with
 * getReqPrefix. Subclasses change behaviour through hook methods that return defaults here, and
 * title calls go to a TextView inside the toolbar passed to setSupportActionBar rather than to the
 * action bar title.
 */
package cn.branonex.drivingtest.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.share.ShareItemClickListener;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.PushUtils;
import cn.branonex.drivingtest.utils.savelive.component.LiveReporter;
import cn.branonex.drivingtest.widget.dialog.LoadingDialog3;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;

import com.dratetia.clshare.core.ShareCallBack;
import com.dratetia.clshare.core.ShareEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity
		extends android.support.v7.app.AppCompatActivity
		implements ShareCallBack {

    /**
     * Set only by setSupportActionBar; ensureTitle searches it for the custom title view.
     */
    private Toolbar mToolbar;
    /**
     * Found lazily by ensureTitle and cached; stays null when no toolbar was set or the toolbar
     * has no abs_title view.
     */
    protected TextView mToolbarTitle;

    /**
     * Local broadcast action that finishes any activity whose filter includes it; other actions go
     * to doReceive.
     */
    public static final String RECEIVER_FINISH_ACTIVITY = "receiver_finish_activity";
    /**
     * Filled by subclasses in registerReceiver(IntentFilter); it stays empty unless that override
     * adds actions.
     */
    private IntentFilter filter = new IntentFilter();
    protected LocalBroadcastManager localBroadcastManager;
    protected LoadingDialog3 mLoadingDialog;
	protected Context mContext;

	/**
	 * Extras of the launching intent, captured once in onCreate; onNewIntent does not refresh
	 * them, so the bundle getters read the first intent.
	 */
	private Bundle _extras;


    /**
     * The finish action is checked first, so a subclass that adds RECEIVER_FINISH_ACTIVITY to its
     * filter never sees that action in doReceive.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (RECEIVER_FINISH_ACTIVITY.equals(intent.getAction()))
                finish();
            else
                doReceive(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        tipDialog = new LoadingTipsDialog(this);
		_extras = getIntent().getExtras();
        PushUtils.notifyAppStart(this);


        // Obtained from the application context; sendLocalBroadcast, onStart, onStop and onDestroy
        // all use it, so they rely on onCreate having run first.
        localBroadcastManager = LocalBroadcastManager.getInstance(CustomApplication.getAppContext());

        // The subclass hook both adds actions to filter and decides whether to register; the
        // default returns false, so nothing is registered.
        if (registerReceiver(filter)) {
            localBroadcastManager.registerReceiver(receiver, filter);
        }
        // Uses the Context overload of registerReceiver, a system receiver separate from the local
        // one above.
        registClickHomeListener();
    }
    /**
     * home
     */
    protected boolean exitWithHome = false;
    /**
     * Extra key and reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS; only the home key reason
     * changes state.
     */
    String SYSTEM_REASON = "reason";
    String SYSTEM_HOME_KEY = "homekey";
    String SYSTEM_HOME_KEY_LONG = "recentapps";
    /**
     * Sets exitWithHome when the system reports the home key, so the next onResume knows the user
     * came back from the launcher; the recent-apps reason is matched but has no effect.
     */
    private void registClickHomeListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    return;
                }
                // TextUtils.equals tolerates a missing extra: a null reason matches neither value
                // and nothing changes.
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    exitWithHome = true;//press home key
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {// recent apps key
                }
            }
        }, filter);
    }

    /**
     * Hook: subclasses add actions to filter and return true to have receiver registered on the
     * local manager in onCreate.
     */
    protected boolean registerReceiver(IntentFilter filter) {

        return false;
    }

    /**
     * Called for every local broadcast that passes the filter, except the finish action.
     */
    protected void doReceive(Intent intent) {

    }

    protected void sendLocalBroadcast(Intent intent) {

        localBroadcastManager.sendBroadcast(intent);
    }

    public void showKeyBoard(View view) {

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /**
     * Toggles rather than shows, so calling it while the keyboard is already up hides it.
     */
    protected void showKeyBoard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Needs the focused view's window token; with nothing focused the keyboard is left as it is.
     */
    public void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public Intent createIntent(Class<?> cls) {
        return new Intent(this, cls);
    }
    protected LoadingTipsDialog tipDialog;

    /**
     * Guards against binding the toolbar navigation listener again on each onStart.
     */
    protected boolean backBinded = false;
    @Override
    protected void onStart() {
        super.onStart();
        // Looked up on every start, because setContentView can run after onCreate; the flag keeps
        // the listener to a single binding per activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        if (toolbar != null && !backBinded) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes true so subclasses overriding onBackPressed(boolean) can tell a
                    // toolbar tap from the hardware back key.
                    onBackPressed(true);
                }
            });
            backBinded = true;
        }

	    // The hash code identifies this activity instance to banner host receivers; onStop sends
	    // the matching stop event with the same value.
	    Intent intent = new Intent("cn.branonex.drivingtest.ACTION_BANNER_HOST_ONSTART");
	    intent.putExtra("host", this.hashCode());
	    localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
	    Intent intent = new Intent("cn.branonex.drivingtest.ACTION_BANNER_HOST_ONSTOP");
	    intent.putExtra("host", this.hashCode());
	    localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Exceptions thrown by the back handling are printed and not rethrown, so toolbar and menu
     * back taps do not propagate them.
     */
    protected void onBackPressed(boolean fromNevigation) {
        try {
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageResume(this);
        // Errors from the share environment are contained, so the home-return check below still
        // runs.
        try {
            ShareEnvironment.getInstance().onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is cleared after use, so only the first resume after a home press triggers the
        // check.
        if (exitWithHome) {
            clickHomeAndGoBack();
        }
        exitWithHome=false;
    }

    protected void clickHomeAndGoBack() {
        // Acts only while the needClearIconConner setting is true; it then records an analytics
        // event and triggers LiveReporter.
        if (PrefsProvider.getCommonPrefs().getBoolean(SettingsPrefs.needClearIconConner, false)){
            Analytics.trackEvent(CustomApplication.getContext(),"687_save_live_tigger", "有角标时候打开app");
            LiveReporter.trigger(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPagePause(this);

        //语音播放
        VoicePlayManager.getInstance(getBaseContext()).stop();
    }

    /**
     * Runs on every finish call, including the one made by the finish broadcast, so the keyboard
     * is hidden and voice resources are cleared even without a back press.
     */
    @Override
    public void finish() {
        super.finish();
	    hideKeyBoard();
	    //释放语音资源
	    VoicePlayManager.getInstance(getBaseContext()).clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoadingDialog = null;

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }

        // Cancels pending Volley requests whose tag string starts with the prefix. With the
        // default class-name prefix, a tag such as "com.example.FooActivity:list" is cancelled
        // when FooActivity is destroyed, and so is any tag from a class whose name begins with
        // this one's. An empty or null prefix skips cancellation.
        final String reqPrefix = getReqPrefix();
        if (!TextUtils.isEmpty(reqPrefix)) {
            LogUtils2.debug("cancel requests with prefix " + reqPrefix);
            ApiRequests.getVolleyClient()
                    .cancelPendingRequestsWithFilter(new com.android.volley.RequestQueue.RequestFilter() {
                        @Override
                        public boolean apply(com.android.volley.Request<?> request) {
                            // Requests with no tag, or with an empty tag string, are kept.
                            String tag = null;
                            if (request != null && request.getTag() != null) {
                                tag = request.getTag().toString();
                            }
                            if (!TextUtils.isEmpty(tag)) {
                                return tag.startsWith(reqPrefix);
                            }
                            return false;
                        }
                    });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share library receives the outcome of flows that returned
        // through another activity.
        ShareEnvironment.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean todo;
        switch (item.getItemId()) {
            // The toolbar up button is routed through onBackPressed(true), and the event counts as
            // consumed.
            case android.R.id.home: {
                onBackPressed(true);
                todo = true;
            }

            break;

            default:
                todo = super.onOptionsItemSelected(item);
                break;
        }

        return todo;
    }

    /**
     * Creates the dialog lazily and shows it only when the activity is not finishing and the
     * dialog is not already visible; any exception from creating or showing it is swallowed.
     */
    public void showLoadingDialog() {
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog3(this);
            }
            if (!isFinishing() && mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden; exceptions are
     * swallowed.
     */
    public void dismissLoadingDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setSupportActionBar(@android.support.annotation.Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);

        // The built-in title is turned off so only the custom abs_title view shows text, and the
        // up icon comes from homeAsUpIndicator.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(homeAsUpIndicator());
        }

        // Set after super, so ensureTitle only works once a toolbar was passed in; a title set
        // before that is not shown.
        mToolbar = toolbar;
    }

    /**
     * Override to change the toolbar up icon; it is read on each setSupportActionBar call.
     */
    protected int homeAsUpIndicator() {
        return R.drawable.nav_icon_back;
    }


    /**
     * The action bar's own title stays disabled whatever enabled is; the flag only shows or hides
     * the custom title view, and the call is skipped when that view is not found.
     */
    protected void setDisplayShowTitleEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ensureTitle();

        if (mToolbarTitle != null) {
            mToolbarTitle.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up abs_title once and caches it; returns quietly until a toolbar has been set.
     */
    void ensureTitle() {
        if (mToolbarTitle == null && mToolbar != null) {
            mToolbarTitle = (TextView) mToolbar.findViewById(R.id.abs_title);
        }
    }

    /**
     * Does not call super, so the text reaches only the custom title view and not the window or
     * action bar title.
     */
    @Override
    public void setTitle(CharSequence title) {

        ensureTitle();

        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    public void setTitleEnable(boolean enable) {
        ensureTitle();

        if (mToolbarTitle != null) {
            mToolbarTitle.setEnabled(enable);
        }
    }

    public void setSingelLine(boolean singeLine) {
        ensureTitle();
        if (mToolbarTitle != null) {
            mToolbarTitle.setSingleLine(singeLine);
        }
    }

    public void setTitleCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        ensureTitle();
        if (mToolbarTitle != null) {
            mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    protected UserInfoPrefs getUserPref() {
        return PrefsProvider.getUserPrefs();
    }

    protected SettingsPrefs getCommonPref() {
        return PrefsProvider.getCommonPrefs();
    }

    /**
     * Prefix used in onDestroy to cancel this screen's requests; it defaults to the fully
     * qualified class name, and returning empty or null turns cancellation off.
     */
    protected String getReqPrefix() {
        return getClass().getName();
    }

    /**
     * Only this int overload applies the status bar handling; it runs after inflation because it
     * looks up the fake status bar view in the new layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	if (windowTranslucentStatus()) {
		        setWindowTranslucentStatus();
	        }
            // The light status bar flag needs API 23, so it is checked separately from the KitKat
            // gate.
            if (useDarkStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setWindowStatusbarTextColor();
            }
            // When the window is translucent, a placeholder view in the layout takes the status
            // bar's height so content is not drawn under the bar; otherwise the view is hidden.
            View statusBar = findViewById(R.id.abs_toolbar_fake_status_bar);
            if (statusBar != null) {
                if (windowTranslucentStatus()) {
                    ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = getStatusBarHeight(this);
                        statusBar.setLayoutParams(layoutParams);
                        statusBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    statusBar.setVisibility(View.GONE);
                }
            }
        }
    }

	@TargetApi(Build.VERSION_CODES.KITKAT)
	void setWindowTranslucentStatus() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

    @TargetApi(Build.VERSION_CODES.M)
    void setWindowStatusbarTextColor(){
        // setSystemUiVisibility replaces the whole flag set, so any UI visibility flags set before
        // are cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

	/**
	 * Opt-in hooks read by setContentView; both default to false.
	 */
	protected boolean windowTranslucentStatus() {
		return false;
	}

    protected boolean useDarkStatusBar(){
        return false;
    }

    /**
     * True once finishing has begun, and on API 17 and up also after destruction; below API 17 a
     * destroyed activity that was not finishing reads as alive.
     */
    public final boolean isActivityDead() {
        boolean dead = isFinishing();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dead = dead || isDestroyed();
        }
        return dead;
    }

    /**
     * Reads a vendor window flag constant by reflection and calls setExtraFlags(value, mask) with
     * that flag as the mask, so only that bit changes: it is set when darkmode is true and cleared
     * otherwise. Returns false if the class, field or method is absent or any call fails.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result=true;
        Class clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result=false;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Toggles one bit in a vendor flags field of the window attributes through reflection. With
     * bit 0b0001, dark turns 0b0100 into 0b0101, and light turns 0b0101 back into 0b0100. Returns
     * false for a null activity or when any reflective step fails.
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark){
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result=true;
            } catch (Exception e) {
                result=false;
            }
        }else {
            result=false;
        }
        return result;
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; returns 0 when any step fails, which gives the fake status bar zero height.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");

            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
            LogUtils2.info("the status bar height is : "+ result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    }

	/**
	 * 判断是否包含某个key
	 */
	public boolean isContainsKey(String who) {
		// False when the launching intent carried no extras.
		if (_extras == null)
			return false;
		return _extras.containsKey(who);
	}

	/**
	 * 获取extras
	 */
	public String getStringFromBundle(String key) {
		// Bundle.getString returns null for a key that holds a non-string value, so null here
		// covers both a missing key and a type mismatch.
		if (!isContainsKey(key))
			return null;
		return _extras.getString(key);
	}

	/**
	 * Returns 0 both for a missing key and for a stored 0, so callers cannot tell the two apart.
	 */
	public int getIntFromBundle(String key) {
		if (!isContainsKey(key))
			return 0;
		return _extras.getInt(key);
	}

    /**
     * ShareCallBack results arrive here as no-ops; subclasses override these to react to
     * completion, cancellation or errors.
     */
    @Override
    public void onComplete(Bundle bundle) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int i, String s) {

    }


    /**
     * Created lazily by getShareDelegate and reused for the life of the activity.
     */
    protected ShareDialogHelper mShareDelegate;

    /**
     * 分享图片
     */
    public void share(Uri imageUri){
        // The caption comes from R.string.click_me_share, and the item listener logs the chosen
        // channel's label and returns false. The screenshot event below is tracked as soon as the
        // dialog is requested, whether or not a channel is picked.
        ShareConfig config = ShareHelper.buildImageShare(this.getString(R.string.click_me_share), imageUri);
        getShareDelegate().showShareDialog(null, null, null, null, config, this,
                new ShareItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, ShareChannel channel) {
                        Analytics.trackEvent(CustomApplication.getContext(), "530_share_to_friends",channel.label);
                        return false;
                    }
                });

		Analytics.trackEvent(CustomApplication.getContext(),"v661_screen_shot","截屏-分享");
    }


	/**
     * 获取一个ShareDelegate用于分享
     * 该方法调用后不要保存，尽量在函数中使用
     */
    public ShareDialogHelper getShareDelegate() {
        if (mShareDelegate == null) {
            mShareDelegate = new ShareDialogHelper(this);
        }
        return mShareDelegate;
    }


    /**
     * Empty hook for subclasses.
     */
    public void onMiddleButtonClicked(int id) {

    }

	/**
	 * Label returned for screenshot tracking; subclasses can override it.
	 */
	public String getShotScreenUmengKey() {
		return "截屏";
	}

}
