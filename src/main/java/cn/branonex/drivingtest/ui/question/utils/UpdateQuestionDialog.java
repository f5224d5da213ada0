/*
 * Offers to update the question bank and reports the download's progress in the same dialog. The
 * action button's label doubles as its state: "update now" or "retry" starts a download after
 * network checks, and any other label dismisses the dialog. startDownload queues the downloads and
 * registers this dialog as a DownloadManager2 listener. onProgress then rewrites the title, shows
 * or hides the button and line, and locks or unlocks the container. A tap on the container
 * dismisses the dialog only while the container is clickable, and records a preference flag.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.question.QuestionManager;
import cn.branonex.drivingtest.download.manager.DownloadManager2;
import cn.branonex.drivingtest.utils.AlertDialogUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.NetworkUtils3;

/**
 * <p/>
 * 更新题库Dialog
 **/
public class UpdateQuestionDialog extends DialogFragment implements View.OnClickListener, DownloadManager2.ProgressListener {

    @Bind(R.id.question_title)
    TextView mQuestionTitle;

    @Bind(R.id.tv_content)
    TextView mTvContent;

    @Bind(R.id.horizontalLine)
    View mHorizontalLine;

    @Bind(R.id.god_view)
    TextView mGodView;
    @Bind(R.id.container)
    FrameLayout mContainer;


    /**
     * Takes no arguments, because the content text is read from QuestionManager when the view is
     * created.
     */
    public static UpdateQuestionDialog newInstance() {
        return new UpdateQuestionDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.update_question_dialog, container, false);

        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //make container clickable.
        mContainer.setClickable(true);
        // The dialog starts showing the update-now label with the button and divider visible and
        // the container clickable. This is the state onClick expects in order to begin a download.
        mGodView.setVisibility(View.VISIBLE);
        mHorizontalLine.setVisibility(View.VISIBLE);
        mGodView.setText(TEXT_UPDATE_NOW);

        String content = QuestionManager.getInstance().getContent();
        // An empty or null content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }

        // Both views share one listener, and onClick tells them apart by view id.
        mContainer.setOnClickListener(this);
        mGodView.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                // onProgress sets the container unclickable while downloading, so a tap outside
                // cannot close the dialog mid-download.
                if (null != mContainer && mContainer.isClickable()) {
                    dismiss();

                    PrefsProvider.getB2().putBoolean("key_next_time_update_quesion_click", true);
                }
                break;
            case R.id.god_view:
                if (null != mGodView && mGodView.getVisibility() == View.VISIBLE) {
                    // Prefixing "" turns the CharSequence label into a String for comparison. Only
                    // the update-now and retry labels start a download, so after the finished
                    // label a tap just dismisses.
                    if (TEXT_UPDATE_NOW.equalsIgnoreCase("" + mGodView.getText()) || TEXT_RETRY.equalsIgnoreCase("" + mGodView.getText())) {

                        // With no network at all, the dialog shows the error and offers retry
                        // without queueing anything.
                        if (!NetworkUtils3.isNetworkAvailable(getContext())) {
                            mQuestionTitle.setText(MSG_NETWORK_ERROR);
                            mGodView.setText(TEXT_RETRY);
                        } else {
                            if (!NetworkUtils3.isWifiConnected(getContext())) {
                                // On a non-Wi-Fi connection the download waits for the positive
                                // button. The negative button has no listener, so the dialog stays
                                // as it was.
                                AlertDialogUtils.createAlertDialogBuilder(getContext())
                                        .setTitle("你当前没有连接Wifi，你确定继续更新题库么？")
                                        .setNegativeButton("暂不下载", null)
                                        .setPositiveButton("我是土豪", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startDownload();
                                            }
                                        }).show();
                            } else {
                                startDownload();
                            }
                        }
                    } else {
                        dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss is printed and ignored, so the container handler still
        // writes its preference afterwards.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final String TAG_BACKGROUND_DOWNLOAD = "后台下载";
    private static final String MSG_NETWORK_ERROR = "网络异常 题库更新失败";
    /**
     * onClick compares the button label against these two strings, and onProgress sets them.
     * Changing one means updating both places.
     */
    private static final String TEXT_UPDATE_NOW = "立即更新";
    private static final String TEXT_RETRY = "重新更新";
    private static final String MSG_UPDATING = "正在为您更新题库";
    private static final String MSG_LATEST_FOUND = "为您检测到最新权威题库";
    private static final String MSG_UPDATE_DONE = "已为您更新权威题库";
    private static final String TEXT_KNOWN = "朕知道了";


    /**
     * The dialog registers as a listener only after the downloads are queued. A retry calls this
     * again, queueing and registering once more.
     */
    public void startDownload() {
        Analytics.trackEvent(CustomApplication.getInstance(), "v661_upgrade_question", "下载更新");

        QuestionManager.getInstance().queueDownloads();
        DownloadManager2.getInstance().addListener(this);
    }

    @Override
    public void onProgress(int downloaded, int total, int state) {
        // After onDestroyView the bound fields are null, so progress that arrives once the view is
        // gone is ignored.
        if (null != mQuestionTitle && null != mGodView) {
            if (state == DownloadManager2.State.Finished.getCode()) {
                // The finished label no longer matches update-now or retry, so the next button tap
                // dismisses the dialog, and the container becomes tappable again.
                mQuestionTitle.setText(MSG_UPDATE_DONE);
                mGodView.setText(TEXT_KNOWN);
                mGodView.setVisibility(View.VISIBLE);
                mHorizontalLine.setVisibility(View.VISIBLE);

                mContainer.setClickable(true);
            } else if (state == DownloadManager2.State.Downloading.getCode()) {
                // While downloading, the button and divider are hidden and the container is
                // locked, leaving no in-dialog way to close it.
                mQuestionTitle.setText(MSG_UPDATING);
                mGodView.setVisibility(View.GONE);
                mHorizontalLine.setVisibility(View.GONE);

                mContainer.setClickable(false);
            } else if (state == DownloadManager2.State.Pause.getCode()) {
                // paused: keep the current state
            } else if (state == DownloadManager2.State.Error.getCode()) {
                // The retry label is treated like update-now in onClick, so the next tap runs the
                // network checks and download again.
                mQuestionTitle.setText(MSG_NETWORK_ERROR);
                mGodView.setText(TEXT_RETRY);
                mGodView.setVisibility(View.VISIBLE);
                mHorizontalLine.setVisibility(View.VISIBLE);
                mContainer.setClickable(true);
            }
        }
    }

}
