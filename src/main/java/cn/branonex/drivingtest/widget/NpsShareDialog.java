/*
 * Shows a dialog fragment with two share buttons over a container that closes it when tapped. Each
 * button logs an analytics event, shares a configuration built by ShareHelper through
 * ShareDialogHelper on the matching ShareChannel, and then dismisses. The dismiss listener given
 * to newInstance is kept in a static field shared by all instances. Both dismiss and onCancel call
 * it and then clear it, so whichever path runs later does not call the same listener again.
 */
package cn.branonex.drivingtest.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.dratetia.clshare.core.MediaPlayerControl;

public class NpsShareDialog extends DialogFragment {

    public static NpsShareDialog newInstance(DismissListener dismissListener) {
        NpsShareDialog dialog = new NpsShareDialog();
        // Because the field is static, creating another dialog replaces the listener of one
        // already showing.
        NpsShareDialog.dismissListener = dismissListener;
        return dialog;
    }

    /**
     * Local codes that shareTo maps to ShareChannel values.
     */
    private static final int SHARE_WECHAT = 1;
    private static final int SHARE_WECHAT_CIRCLE = 2;

    private LinearLayout rootContainer;
    TextView wechatButton;
    TextView wechatCircleButton;
    private static DismissListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.QuestionDialogTheme);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_nps, container, false);

        wechatButton = (TextView) view.findViewById(R.id.share_to_wechat);
        rootContainer = (LinearLayout) view.findViewById(R.id.container);
        wechatCircleButton = (TextView) view.findViewById(R.id.share_to_wechat_circle);

        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(CustomApplication.getInstance(), "686_nps_share_click", "微信好友");

                shareTo(SHARE_WECHAT);
                dismiss();
            }
        });

        wechatCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(CustomApplication.getInstance(), "686_nps_share_click", "朋友圈");

                shareTo(SHARE_WECHAT_CIRCLE);
                dismiss();
            }
        });

        return view;
    }

    private void shareTo(int type) {
        ShareChannel channel = null;
        // An unknown type leaves channel null, so the share configuration is built but nothing is
        // sent.
        if (type == SHARE_WECHAT) {
            channel = ShareChannel.Wechat;
        } else if (type == SHARE_WECHAT_CIRCLE) {
            channel = ShareChannel.WechatCircle;
        }

        ShareConfig shareConfig = ShareHelper.buildFreeCardShare();
        if (channel != null) {
            // getContext() is cast to Activity, so the fragment must be attached to an activity.
            // Only success shows a toast; errors and cancellation are ignored.
            ShareDialogHelper.dispatchShare((Activity) getContext(), channel, shareConfig, new MediaPlayerControl() {
                @Override
                public void onComplete(Bundle values) {
                    ToastUtils.createCustomToast("分享成功");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // The listener is notified before the fragment closes. The field is cleared before
        // super.dismiss, so it is cleared even if that call throws and the exception is only
        // printed.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        try {
            dismissListener = null;
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by the back key or a touch outside comes here rather than through dismiss(),
        // so the listener is notified on this path too.
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismissListener = null;
    }

    public interface DismissListener {
        void onDismiss();
    }

}
