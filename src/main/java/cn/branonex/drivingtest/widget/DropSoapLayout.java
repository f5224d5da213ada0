/*
 * Inflates a share panel into itself, fills in a promotional description and a carousel image
 * chosen from a stored index, and turns taps on five share buttons into a tracked share through
 * the matching share channel. setSubject and setIsCLUser only decide which label the second
 * analytics event carries, while the share content comes from ShareHelper.buildSidebarShare on
 * every tap.
 */
package cn.branonex.drivingtest.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.TextHelper;

import com.dratetia.clshare.core.ShareCallback;

public class DropSoapLayout extends LinearLayout implements View.OnClickListener {

    private boolean isClUser = false;
    /**
     * Indexed by the stored preference prefs_last_bottom_share_index; values outside 0..3 fall
     * back to the first image.
     */
    private static Integer[] carouselImages = {
            R.drawable.top_image_carousel_1,
            R.drawable.top_image_carousel_2,
            R.drawable.top_image_carousel_3,
            R.drawable.top_image_carousel_4
    };
    private SubjectLevel subject;

    public DropSoapLayout(Context context) {
        this(context, null);
    }

    public DropSoapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropSoapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated in the constructor with this as parent, so the panel's views are already
        // children when onFinishInflate looks them up.
        inflateLayout();
    }

    private void inflateLayout() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_drop_soap_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ((TextView) findViewById(R.id.car_type_desc))
                .setText(TextHelper.colorDigitsWithOffset(
                        getContext().getString(R.string.success_study, "1亿"),
                        getResources().getColor(R.color.blue_normal), 12, 1));

        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_friend).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.qzone).setOnClickListener(this);
        findViewById(R.id.weibo).setOnClickListener(this);
        ImageView imageView = ((ImageView) findViewById(R.id.image_view));
        // The default of -1 and any out-of-range value both select index 0.
        int index = PrefsProvider.getB2().getInt("prefs_last_bottom_share_index", -1);
        if (index < 0 || index >= carouselImages.length) {
            index = 0;
        }
        imageView.setImageResource(carouselImages[index]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Each of the five button ids maps to one channel; the same listener is registered on all
        // five in onFinishInflate.
        ShareChannel shareChannel = null;
        switch (v.getId()) {
            case R.id.weibo:
                shareChannel = ShareChannel.Weibo;
                break;
            case R.id.qq:
                shareChannel = ShareChannel.QQ;
                break;
            case R.id.qzone:
                shareChannel = ShareChannel.QZone;
                break;
            case R.id.wechat:
                shareChannel = ShareChannel.Wechat;
                break;
            case R.id.wechat_friend:
                shareChannel = ShareChannel.WechatCircle;
                break;
        }

        Analytics.trackEvent(CustomApplication.getInstance(), "670_share_click", shareChannel.label);
        // The subject name wins over the user label; with no subject and isClUser false, only the
        // click event is recorded.
        if (subject != null) {
            Analytics.trackEvent(CustomApplication.getInstance(), "670_share", subject.getName());
        } else if (isClUser) {
            Analytics.trackEvent(CustomApplication.getInstance(), "670_share", "我的");
        }

        ShareConfig shareConfig = ShareHelper.buildSidebarShare();
        if (shareChannel != null) {
            // The context is cast to Activity, so this view must be hosted in an Activity; the
            // callback takes no action on completion, error or cancellation.
            ShareDialogHelper.dispatchShare((Activity) getContext(), shareChannel, shareConfig, new ShareCallback() {
                @Override
                public void onComplete(Bundle arg0) {
                }

                @Override
                public void onError(int arg0, String arg1) {
                    // 分享失败
                }

                @Override
                public void onCancel() {
                    // 取消分享
                }
            });
        }
    }

    /**
     * Read only on the next click, to pick the analytics label.
     */
    public void setSubject(SubjectLevel subject) {
        this.subject = subject;
    }

    public void setIsCLUser(boolean b) {
        isClUser = b;
    }
}
