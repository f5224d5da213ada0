/*
 * Shows a question-bank update panel. When QuestionManager reports questions, the panel shows
 * their title and detail; otherwise it shows a small notice, and it expands or collapses an
 * optional DragTopLayout. Tapping update now checks the network and asks for confirmation when not
 * on Wi-Fi. startDownload then swaps the choice buttons for a progress row, starts the download
 * and registers this view with DownloadManager2. onProgress drives the bar, the percentage text
 * and downloadView's label, and that label also decides what downloadView does on its next tap.
 */
package cn.branonex.drivingtest.widget.question;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.download.manager.DownloadManager2;
import cn.branonex.drivingtest.question.QuestionManager;
import cn.branonex.drivingtest.utils.AlertDialogUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.NetworkUtils3;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.DragTopLayout;
import cn.branonex.drivingtest.widget.progressbar.RoundCornerProgressBar;

import java.util.Calendar;

public class QuestionUpdateView extends LinearLayout implements DownloadManager2.ProgressListener {
    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.detail_view)
    TextView detailView;
    @Bind(R.id.update_late)
    TextView updateLate;
    @Bind(R.id.update_now)
    TextView updateNow;
    @Bind(R.id.progress_bar)
    RoundCornerProgressBar progressBar;
    @Bind(R.id.progress_view)
    TextView progressView;
    @Bind(R.id.progress_layout)
    LinearLayout progressLayout;
    @Bind(R.id.download_backstage_view)
    TextView downloadView;
    @Bind(R.id.question_full_view)
    LinearLayout downloadInfoView;
    @Bind(R.id.question_small_view)
    RelativeLayout fakeNoticeView;
    @Bind(R.id.update_detail)
    TextView updateDetail;

    /**
     * These labels also act as state: onClick compares downloadView's text with NETWORK_ERROR to
     * choose between retrying and collapsing.
     */
    private static final String BACKSTAGE_DOWNLOAD = "后台下载";
    private static final String NETWORK_ERROR = "网络异常";
    private static final String DOWNLOAD_FINISHED = "下载完成";

    /**
     * Set from outside through setDragTopLayout; while it is null, every expand and collapse is
     * skipped.
     */
    private DragTopLayout dragTopLayout;

    public QuestionUpdateView(Context context) {
        this(context, null);
    }

    public QuestionUpdateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up each required id and fails if one is absent.
        LayoutInflater.from(context).inflate(R.layout.layout_question_update_view, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Calendar.MONTH is zero-based, so in January getMonthLabel receives 0.
        String month = DateFormatUtils.getMonthLabel(Calendar.getInstance().get(Calendar.MONTH));
        updateDetail.setText(String.format("已为你更新%s最新题库", month));

        // Passing false sets which block is visible without expanding or collapsing the drag
        // layout.
        refreshState(false);
    }

    /**
     * Shows either the full info block or the small notice, as QuestionManager reports, and hides
     * a title or detail line whose text is null or empty. Only when animate is true does it move
     * dragTopLayout: it expands when questions exist and collapses otherwise.
     */
    public void refreshState(boolean animate) {
        boolean hasQuestions = QuestionManager.getInstance().hasQuestions();
        downloadInfoView.setVisibility(hasQuestions ? VISIBLE : GONE);
        fakeNoticeView.setVisibility(hasQuestions ? GONE : VISIBLE);

        if (hasQuestions) {
            String title = QuestionManager.getInstance().getTitle();
            String detail = QuestionManager.getInstance().getContent();
            titleView.setText(title);
            detailView.setText(detail);
            titleView.setVisibility(TextHelper.isNullOrEmpty(title) ? GONE : VISIBLE);
            detailView.setVisibility(TextHelper.isNullOrEmpty(detail) ? GONE : VISIBLE);
        }

        if (animate && dragTopLayout != null) {
            if (hasQuestions) {
                dragTopLayout.expand(true);
            } else {
                dragTopLayout.collapse(true);
            }
        }
    }

    @OnClick({R.id.download_backstage_view, R.id.update_late, R.id.update_now})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_backstage_view:
                // An error label turns this button into a retry. With no network it keeps the
                // error label and shows a toast; with a network it restarts the download, after
                // confirmation when not on Wi-Fi.
                if (downloadView.getText().equals(NETWORK_ERROR)) {
                    if (!NetworkUtils3.isNetworkAvailable(getContext())) {
                        downloadView.setText(NETWORK_ERROR);
                        ToastUtils.createCustomToast("请检查网络是否连接正常");
                    } else {
                        Analytics.trackEvent(CustomApplication.getInstance(), "v661_upgrade_question", "继续下载");
                        if (!NetworkUtils3.isWifiConnected(getContext())) {
                            // The negative button has no listener, so it only closes the dialog
                            // and the label stays on the error text.
                            AlertDialogUtils.createAlertDialogBuilder(getContext())
                                    .setTitle("你当前没有连接Wifi，你确定继续更新题录么？")
                                    .setNegativeButton("暂不下载", null)
                                    .setPositiveButton("我是土豪", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startDownload();
                                        }
                                    })
                                    .show();
                        } else {
                            startDownload();
                        }
                    }
                } else {
                    // With the background or finished label, a tap only collapses the panel and
                    // leaves the download running. Without a dragTopLayout nothing happens, not
                    // even the tracking event.
                    if (dragTopLayout != null) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "v661_upgrade_question", "后台下载");
                        dragTopLayout.collapse(true);
                    }
                }
                break;
            case R.id.update_late:
                Analytics.trackEvent(CustomApplication.getInstance(), "v661_upgrade_question", "稍后下载");
                if (dragTopLayout != null) {
                    dragTopLayout.collapse(true);
                }
                break;
            case R.id.update_now:
                // Uses the same network check and Wi-Fi confirmation as the retry path, but
                // without the retry tracking event.
                if (!NetworkUtils3.isNetworkAvailable(getContext())) {
                    ToastUtils.createCustomToast("请检查网络是否连接正常");
                } else {
                    if (!NetworkUtils3.isWifiConnected(getContext())) {
                        AlertDialogUtils.createAlertDialogBuilder(getContext())
                                .setTitle("你当前没有连接Wifi，你确定继续更新题库么？")
                                .setNegativeButton("暂不下载", null)
                                .setPositiveButton("我是土豪", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startDownload();
                                    }
                                })
                                .show();
                    } else {
                        startDownload();
                    }
                }
                break;
        }
    }

    /**
     * Hides the later and now buttons, shows the progress row with the background label, asks
     * QuestionManager to download, then subscribes to DownloadManager2 for progress callbacks.
     * Every call, including each retry, calls addListener again.
     */
    public void startDownload() {
        Analytics.trackEvent(CustomApplication.getInstance(), "v661_upgrade_question", "下载更新");
        progressLayout.setVisibility(VISIBLE);
        downloadView.setVisibility(VISIBLE);
        updateLate.setVisibility(GONE);
        updateNow.setVisibility(GONE);
        downloadView.setText(BACKSTAGE_DOWNLOAD);
        QuestionManager.getInstance().downloadQuestions();
        DownloadManager2.getInstance().addListener(this);
    }

    public void setDragTopLayout(DragTopLayout dragTopLayout) {
        this.dragTopLayout = dragTopLayout;
    }

    /**
     * The state code is matched against DownloadManager2.State codes. A pause changes nothing, and
     * any code that matches none of them is ignored.
     */
    @Override
    public void onProgress(int taskId, int progress, int state) {
        // These null checks skip updates once unbind has cleared the views.
        if (progressBar != null && progressView != null) {
            if (state == DownloadManager2.State.Finished.getCode()) {
                // Finished forces the bar to 100 whatever progress holds, and relabels the button
                // so that a later tap collapses the panel.
                progressBar.setProgress(100f);
                progressView.setText("100%");
                downloadView.setText(DOWNLOAD_FINISHED);

            } else if (state == DownloadManager2.State.Downloading.getCode()) {
                // The raw value is shown as a percentage, e.g. 42 sets the bar to 42 and the text
                // to 42%.
                progressBar.setProgress(progress);
                progressView.setText(String.valueOf(progress) + "%");
            } else if (state == DownloadManager2.State.Pause.getCode()) {
                // paused: nothing to update
            } else if (state == DownloadManager2.State.Error.getCode()) {
                // The error label makes the next tap on downloadView take the retry path in
                // onClick.
                downloadView.setText(NETWORK_ERROR);
            }
        }
    }
}
