/*
 * Entry screen for following a coach. It offers three routes: choosing a school, searching by
 * mobile number, or scanning. A server-provided banner on top opens a web page when tapped.
 * `onCreate` gives the banner a starting ratio and image options and then requests the banner. The
 * response stores the jump URL and resizes the banner from the picture URL before loading it. Like
 * the list screen, it finishes when the bind-coach broadcast arrives.
 */
package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.FindCoachTopBanner;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.ChooseSchoolActivity;
import cn.branonex.drivingtest.ui.ContinuousCaptureActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.RatioImageView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SuperBindIndexCoachActivity extends BaseActivity {


    @Bind(R.id.bd_topiv)
    RatioImageView bdTopiv;

    /**
     * Options shared by banner loads: a grey drawable while loading, for an empty URL and on
     * failure. The image is cached in memory and on disk and decoded as `RGB_565`.
     */
    private DisplayImageOptions options;
    /**
     * Applied before any banner arrives, and passed as the default to `parseImageRatio` when a
     * picture URL is present.
     */
    private float defaultRatio;
    /**
     * Stays null until a banner response supplies it; taps on the banner do nothing while it is
     * empty.
     */
    private String jumpurl;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_coach);

        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("关注教练");
        defaultRatio = 2.1268437f;
        // Setting the ratio here gives the banner its proportions before the request returns.
        bdTopiv.setWHRatio(defaultRatio);
        options = new DisplayImageOptions.Builder()
                . showImageOnLoading(new ColorDrawable(0xffe9e9e9))
                . showImageForEmptyUri(new ColorDrawable(0xffe9e9e9))
                . showImageOnFail(new ColorDrawable(0xffe9e9e9))
                . cacheOnDisk(true).cacheInMemory(true) .bitmapConfig(Bitmap.Config.RGB_565).build();
        getTopBanner();
        bdTopiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(jumpurl)) {
                    WebActivity.openUrl(SuperBindIndexCoachActivity.this, jumpurl);
                }
            }
        });
    }
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if ("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH".equalsIgnoreCase(intent.getAction())) {
            finish();
        }
    }

    @OnClick({R.id.activity_coach_index_school,R.id.activity_coach_index_mobile,R.id.activity_coach_index_scanner})
    public void onClick(View v) {
        // Each option opens its own flow and logs one analytics event whose value names the chosen
        // route.
        switch (v.getId()) {
            case R.id.activity_coach_index_school:
                ChooseSchoolActivity.start((Activity) mContext,1,null,false,true);
                Analytics.trackEvent(CustomApplication.getInstance(),"666_find_coach_type","驾校查找");
                break;
            case R.id.activity_coach_index_mobile:
                // Mobile mode passes no school; the list screen accepts a null school only in this
                // mode.
                SuperBindCoachListActivity.enter(this,true,null);
                Analytics.trackEvent(CustomApplication.getInstance(),"666_find_coach_type","手机号查找");
                break;
            case R.id.activity_coach_index_scanner:
                ContinuousCaptureActivity.start(this,true);
                Analytics.trackEvent(CustomApplication.getInstance(),"666_find_coach_type","扫一扫");
                break;
        }
    }

    private void getTopBanner() {
        showLoadingDialog();
        ApiRequests.addToRequestQueue(ApiRequests.getTopBanner(new ResponseListener<DataResponse2<FindCoachTopBanner>>() {
            @Override
            public void onResponse(DataResponse2<FindCoachTopBanner> response) {
                // The dialog is dismissed on any response, and on a failed request below.
                dismissLoadingDialog();
                // A response without data leaves the placeholder banner and no jump URL.
                if(response!=null&&response.getData()!=null){
                    jumpurl = response.getData().getJumpUrl();
                    title = response.getData().getTitle();
                    // Without a picture URL the banner keeps its starting ratio and placeholder. A
                    // jump URL from the same response still makes taps open the page.
                    if (!TextUtils.isEmpty(response.getData().getPicUrl())) {
                        float ratio = TextHelper.parseImageRatio(response.getData().getPicUrl(), defaultRatio);
                            bdTopiv.setWHRatio(ratio);
                            ImageLoader.getInstance().displayImage(response.getData().getPicUrl(), bdTopiv, options);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoadingDialog();
            }
        }), " find coach getTopBanner ");
    }
}
