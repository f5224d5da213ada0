/*
 * Shows how many mock exam records await upload and offers a button that sends them through
 * CoachSyncManager. The activity registers as the manager's listener in onCreate and unregisters
 * in onDestroy. Between those calls, the callbacks either recompute the status or overwrite it
 * with progress and error text.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.vip.CoachSyncManager;

/**
 * 上传做题成绩：把还没上传的模拟考试记录发给绑定的教练（CoachSyncManager），显示上传状态。
 */
public class UploadQuestActivity extends BaseActivity implements CoachSyncManager.SyncListener, View.OnClickListener {

    TextView stateView;
    Button uploadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_simple);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("上传成绩");

        LinearLayout content = (LinearLayout) findViewById(R.id.practice_simple_content);
        stateView = new TextView(this);
        stateView.setPadding(0, 8, 0, 16);
        content.addView(stateView);
        uploadButton = new Button(this);
        uploadButton.setText("上传给教练");
        uploadButton.setOnClickListener(this);
        content.addView(uploadButton);
        // Registered before the first showState. The matching removal in onDestroy keeps the
        // manager from calling into a destroyed activity.
        CoachSyncManager.getInstance().addListener(this);
        showState();
    }

    /**
     * The button is enabled by the pending count alone, even when no coach is bound. For example,
     * unbound with 3 pending shows the bind message with the button enabled, while bound with 0
     * pending shows "all uploaded" with the button disabled.
     */
    void showState() {
        int count = CustomApplication.getInstance().getDataManager().countUnuploaded();
        if (!PrefsProvider.getUserPrefs().isCoachBound()) {
            stateView.setText("还没有绑定教练，绑定后可把模拟考试成绩上传给教练");
        } else {
            stateView.setText(count > 0 ? String.format("有 %d 次模拟考试成绩未上传", count) : "成绩都已上传");
        }
        uploadButton.setEnabled(count > 0);
    }

    @Override
    public void onClick(View v) {
        // The upload starts only when the login check passes.
        if (LoginChecker.checkLoginOrRedirect(this)) {
            CoachSyncManager.getInstance().uploadExamData();
        }
    }

    @Override
    protected void onDestroy() {
        CoachSyncManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void uploadSuccess() {
        // Recounts pending records so the text and the button reflect what is left.
        showState();
    }

    @Override
    public void uploadError() {
        // Only the text changes; the button keeps its previous enabled state.
        stateView.setText("上传失败，请稍后重试");
    }

    @Override
    public void bindCoachSuccess() {
        showState();
    }

    @Override
    public void startUpload() {
        stateView.setText("正在上传…");
    }
}
