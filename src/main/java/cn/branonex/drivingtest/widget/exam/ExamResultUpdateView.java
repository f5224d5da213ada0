/*
 * Shows a banner about sending mock exam scores to the user's coach, in one of four states:
 * synced, bind a coach, sync failed and syncing. The host calls setup or attachListener, which
 * register the view with CoachSyncManager and pick a starting state from the coach flags in
 * PrefsProvider. The manager's upload callbacks then move the banner between states through
 * setViewState, and each change is passed on to the host's SyncListener. detachListener ends the
 * registration.
 */
package cn.branonex.drivingtest.widget.exam;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ViewUtils2;
import cn.branonex.drivingtest.vip.CoachSyncManager;
import cn.branonex.supercoach.ui.SuperBindIndexCoachActivity;

/**
 * 模拟成绩同步提示View
 */

public class ExamResultUpdateView extends FrameLayout implements CoachSyncManager.SyncListener {

    /**
     * These values are also indexes into STATE_BG_COLORS and STATE_LINE_COLORS, so the array order
     * must follow them; any other value makes applyViewState throw ArrayIndexOutOfBoundsException.
     */
    public static final int STATE_SYNCED = 0;
    public static final int STATE_BIND_COACH = 1;
    public static final int STATE_SYNC_ERROR = 2;
    public static final int STATE_SYNCING = 3;

    public static String STATUS_TEXTS[] = {"成绩已同步给%s教练", "同步模拟成绩给教练，优先安排考试", "成绩同步失败", "成绩同步给%s教练中..."};
    public static int STATE_BG_COLORS[] = {R.color.exam_sync_ed, R.color.exam_bind_coach, R.color.exam_sync_error, R.color.exam_sync_ing};
    public static int STATE_LINE_COLORS[] = {R.color.exam_sync_ed_line, R.color.exam_bind_coach_line, R.color.exam_sync_error_line, R.color.exam_sync_ing_line};

    /**
     * Writing this public field directly skips applyViewState, so the screen would not change;
     * setViewState keeps the field and the screen in step.
     */
    public int viewState;

    @Bind(R.id.bg)
    public View bg;
    @Bind(R.id.line)
    public View line;

    @Bind(R.id.synced_view)
    public LinearLayout syncedView;
    @Bind(R.id.tv_bind)
    public TextView tvBind;

    @Bind(R.id.bind_coach_view)
    public RelativeLayout bindCoachView;
    @Bind(R.id.re_sync)
    public TextView reSync;

    @Bind(R.id.sync_error_view)
    public RelativeLayout syncErrorView;
    @Bind(R.id.syncing_view)
    public LinearLayout syncingView;
    @Bind(R.id.tv_synced_view)
    TextView tvSyncedView;
    @Bind(R.id.tv_sync_ing_view)
    TextView tvSyncIngView;
    @Bind(R.id.syncingImage)
    ImageView syncingImage;
    @Bind(R.id.tv_exam_syn_view_warn)
    TextView textView;

    /**
     * Host callback; it may be null, and every use here checks for that.
     */
    private SyncListener listener;

    public ExamResultUpdateView(Context context) {
        this(context, null);
    }

    public ExamResultUpdateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamResultUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come first because bind looks the IDs up among this view's children. The view
     * starts GONE, so nothing shows until a setup call or an upload callback picks a state.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_exam_sync_view, this);

        ButterKnife.bind(this);

        setVisibility(GONE);
    }

    /**
     * onResyncRequested is called from the re-sync button before the upload is requested; the
     * three upload hooks are called only after this view has switched to the matching state.
     */
    public interface SyncListener{
        void onResyncRequested();

        void onBindRequested();

        void onUploadSuccess();

        void onUploadError();

        void onUploadStart();

    }

    /**
     * With a bound and confirmed coach, the banner appears only if uploads are still pending, and
     * then in the error state with its retry button; otherwise it keeps its current visibility,
     * which is hidden after construction. Without a confirmed binding it shows the bind prompt.
     */
    public void setup(SyncListener listener){
        this.listener = listener;
        CoachSyncManager.getInstance().addListener(this);

        if (PrefsProvider.getL().isCoachBound() && PrefsProvider.getL().isCoachBindConfirmed()) {
            if (CoachSyncManager.getInstance().hasPendingUploads()) {
                setViewState(STATE_SYNC_ERROR);
                setVisibility(VISIBLE);
            }
            if(!PrefsProvider.getL().isCoachBindConfirmed()){
                String tip = ConfigManager2.getInstance().getConfig(getContext(), "kjz_coach_bind_tip");
                if(!TextUtils.isEmpty(tip) && !"0".equals(tip)) {
                    textView.setText(tip);
                }else{
                    textView.setText("同步模拟成绩给教练，优先安排考试");
                }
            }
        } else {
            setViewState(STATE_BIND_COACH);
            setVisibility(VISIBLE);
        }

    }

    /**
     * Registers before calling uploadExamData, so any callback the upload raises finds this view
     * listening. Unlike setup, it starts an upload at once when a confirmed coach exists.
     */
    public void attachListener(SyncListener listener){
        this.listener = listener;
        CoachSyncManager.getInstance().addListener(this);
        if (PrefsProvider.getL().isCoachBound() && PrefsProvider.getL().isCoachBindConfirmed()) {
            CoachSyncManager.getInstance().uploadExamData();
        } else {
            setViewState(STATE_BIND_COACH);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Counterpart to setup and attachListener: it clears the host callback and removes this view
     * from CoachSyncManager's listeners.
     */
    public void detachListener(){
        this.listener = null;
        CoachSyncManager.getInstance().removeListener(this);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
        applyViewState();
    }

    /**
     * Unlike setup, this always shows some state. For example, a confirmed coach with no pending
     * uploads gives STATE_SYNCED, which slides the banner away after two seconds.
     */
    public void refreshBindState(){
        setVisibility(VISIBLE);
        if (PrefsProvider.getL().isCoachBound() && PrefsProvider.getL().isCoachBindConfirmed()) {
            if (CoachSyncManager.getInstance().hasPendingUploads()) {
                setViewState(STATE_SYNC_ERROR);
            } else {
                setViewState(STATE_SYNCED);
            }
        } else {
            setViewState(STATE_BIND_COACH);
        }
    }

    /**
     * Hides every sub-panel first so exactly one is visible after the switch. It also always makes
     * this view visible, back in place after an earlier synced state slid it up.
     */
    private void applyViewState() {
        syncedView.setVisibility(GONE);
        bindCoachView.setVisibility(GONE);
        syncErrorView.setVisibility(GONE);
        syncingView.setVisibility(GONE);
        // Colours are looked up by state index: STATE_SYNC_ERROR, value 2, takes exam_sync_error
        // for the background and exam_sync_error_line for the divider.
        bg.setBackgroundColor(ContextCompat.getColor(getContext(), STATE_BG_COLORS[viewState]));
        line.setBackgroundColor(ContextCompat.getColor(getContext(), STATE_LINE_COLORS[viewState]));
        setVisibility(VISIBLE);
        setTranslationY(0);
        switch (viewState){
            case STATE_SYNCED:
                // The name defaults to an empty string when none was stored, and the text then
                // reads without a name.
                String coachName = PrefsProvider.getL().getString("sc_coach_name","");
                tvSyncedView.setText("成绩已同步给" + coachName + "教练");
                syncedView.setVisibility(VISIBLE);
                break;
            case STATE_BIND_COACH:
                bindCoachView.setVisibility(VISIBLE);
                break;
            case STATE_SYNC_ERROR:
                syncErrorView.setVisibility(VISIBLE);
                break;
            case STATE_SYNCING:
                tvSyncIngView.setText("模拟成绩同步给" + PrefsProvider.getL().getString("sc_coach_name","")  + "中");
                syncingView.setVisibility(VISIBLE);

                ViewUtils2.rotateView(syncingImage,0,1800,5000);
                break;
        }
        if(viewState == STATE_SYNCED){
            // The slide distance is the measured height at this moment; before the first measure
            // pass it is 0, and the banner hides without moving. Timing: wait 2000 ms, slide for
            // 300 ms, and the second post sets GONE at 2300 ms, as the slide ends.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(this,"translationY",new float[]{0,-this.getMeasuredHeight()});
            animator.setDuration(300);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(animator != null) {
                        animator.start();
                    }
                }
            },2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ExamResultUpdateView.this != null) {
                        ExamResultUpdateView.this.setVisibility(GONE);
                    }
                }
            },2300);
        }

    }

    @OnClick({R.id.tv_bind, R.id.re_sync})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bind:
                if(listener != null) {
                    // The bind screen opens only when a host listener is set and the login check
                    // passes; when the check fails, only the analytics event is recorded.
                    if(!LoginChecker.checkLoginOrRedirect(getContext())) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "666_upload_score", "绑定教练登录");
                        break;
                    }
                    Intent intent = new Intent(getContext(), SuperBindIndexCoachActivity.class);
                    getContext().startActivity(intent);
                    Analytics.trackEvent(CustomApplication.getInstance(), "666_upload_score", "绑定教练");
                }
                break;
            case R.id.re_sync:
                // sc_bind_status defaults to 0 when absent, so any value other than 1, including a
                // missing one, shows the wait-for-coach toast and skips the upload.
                if(PrefsProvider.getL().getInt("sc_bind_status",0) != 1){
                    ToastUtils.createCustomToast("请等待教练确认");
                    break;
                }

                // The host hears about the retry before uploadExamData is called, so its handler
                // runs ahead of any callback that the upload raises.
                if(listener != null){
                    listener.onResyncRequested();
                }
                Analytics.trackEvent(CustomApplication.getInstance(), "666_upload_score", "一键同步");
                CoachSyncManager.getInstance().uploadExamData();

                break;
        }
    }

    public SyncListener getListener() {
        return listener;
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * CoachSyncManager callbacks: each one switches the state first and then notifies the host, so
     * getViewState already reports the new state inside the host's handler.
     */
    @Override
    public void startUpload() {
        setViewState(STATE_SYNCING);
        if (listener != null) {
            listener.onUploadStart();
        }
    }

    @Override
    public void uploadSuccess() {
        setViewState(STATE_SYNCED);
        if (listener != null) {
            listener.onUploadSuccess();
        }
    }

    @Override
    public void uploadError() {
        setViewState(STATE_SYNC_ERROR);
        if (listener != null) {
            listener.onUploadError();
        }
    }

    /**
     * A new binding is handled by refreshBindState, which reads the flags again and also makes the
     * banner visible.
     */
    @Override
    public void bindCoachSuccess() {
        refreshBindState();
    }
}
