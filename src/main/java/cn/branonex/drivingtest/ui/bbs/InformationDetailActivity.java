package cn.branonex.drivingtest.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.forum.InformationDetail;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 资讯详情：标题、来源和正文（有 content_url 时打开该网页，否则显示正文 HTML）
 */
public class InformationDetailActivity extends BaseToolbarActivity {
    public static final String EXTRA_INFO_TID = "extra_info_tid";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_VIDEO_PROGRESS = "extra_video_progress";

    private String infoTid;
    private TextView titleView;
    private TextView sourceView;
    private WebView contentView;
    private View loadingView;

    public static void start(Context context, String infoTid, String from) {
        context.startActivity(createStartIntent(context, infoTid, from));
    }

    /**
     * 从视频列表进入时带上已播放的位置（毫秒）
     */
    public static void startWithProgress(Context context, String infoTid, String from, long progress) {
        Intent intent = createStartIntent(context, infoTid, from);
        intent.putExtra(EXTRA_VIDEO_PROGRESS, progress);
        context.startActivity(intent);
    }

    private static Intent createStartIntent(Context context, String infoTid, String from) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra(EXTRA_INFO_TID, infoTid);
        intent.putExtra(EXTRA_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_information_detail;
    }

    @Override
    protected void initViews() {
        setTitle("资讯详情");
        infoTid = getIntent().getStringExtra(EXTRA_INFO_TID);
        titleView = (TextView) findViewById(R.id.info_title);
        sourceView = (TextView) findViewById(R.id.info_source);
        contentView = (WebView) findViewById(R.id.info_content);
        loadingView = findViewById(R.id.loading_view);
        loadDetail();
    }

    private void loadDetail() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = ApiRequests.getInformationDetail(infoTid, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<InformationDetail>() {
                    @Override
                    public void onResponse(InformationDetail response) {
                        loadingView.setVisibility(View.GONE);
                        if (response.getCode() == 1 && response.getData() != null) {
                            showInformation(response.getData());
                        } else {
                            ToastUtils.createCenterToast(InformationDetailActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.createCenterToast(InformationDetailActivity.this, "网络异常");
                    }
                });
        ApiRequests.addToRequestQueue(request, "information detail " + infoTid);
    }

    private void showInformation(Information information) {
        titleView.setText(information.getTitle());
        sourceView.setText(information.getSrc_name());
        if (!TextUtils.isEmpty(information.getContent_url())) {
            contentView.loadUrl(information.getContent_url());
        } else if (!TextUtils.isEmpty(information.getContent())) {
            contentView.loadDataWithBaseURL(null, information.getContent(), "text/html", "utf-8", null);
        }
    }
}
