/*
 * Shows a ShareDialog for an Activity and routes item taps. The caller's listener sees each tap
 * first; if it does not claim the tap, dispatchShare runs using the config from the latest
 * showShareDialog call. dispatchShare maps a channel to a platform code and its ShareParams,
 * adjusts title or text for the school and class detail screens, and then shares through
 * ShareEnvironment, copies the link, opens the browser or starts SMS. Share results come back
 * through shareListener, which forwards them to the callback from the latest showShareDialog call,
 * or shows a toast when there is none.
 */
package cn.branonex.drivingtest.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.ShareDialog;

import com.dratetia.clshare.core.ShareEnvironment;
import com.dratetia.clshare.core.ShareListener;
import com.dratetia.clshare.model.ShareParams;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogHelper {

    Activity activity;
    ShareDialog dialog;
    ShareConfig config;
    /**
     * Six social channels, used when the caller gives no share channels.
     */
    List<ShareChannel> channels = new ArrayList<ShareChannel>();

    /**
     * Replaced on every showShareDialog call; a null value makes shareListener show its own
     * toasts.
     */
    ShareListener callback;

    public ShareDialogHelper(Activity activity) {
        this.activity = activity;
        dialog = new ShareDialog(activity);

        channels.add(ShareChannel.Wechat);
        channels.add(ShareChannel.WechatCircle);
        channels.add(ShareChannel.WechatFavorite);
        channels.add(ShareChannel.QQ);
        channels.add(ShareChannel.QZone);
        channels.add(ShareChannel.Weibo);

        // Completion and errors show a toast only when no callback is set; a cancel with no
        // callback is silent.
        shareListener = new ShareListener() {
            @Override
            public void onComplete(Bundle bundle) {
                if (callback != null) {
                    callback.onComplete(bundle);
                } else {
                    ToastUtils.createCenterToast("分享成功");
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            };

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                } else {
                    ToastUtils.createCenterToast("分享失败");
                }
            }
        };
    }

    /**
     * 显示分享窗口
     * @param title 窗口标题
     * @param desc 窗口描述
     * @param shareChannels 用户可选择的分享渠道
     * @param actionChannels 用户可选择的非分享功能渠道
     * @param shareConfig 分享配置
     * @param cb 分享回调
     * @param clickListener 分享点击监听，返回true时不再执行默认分享
     */
    public void showShareDialog(String title, String desc,
                                List<ShareChannel> shareChannels,
                                List<ShareChannel> actionChannels,
                                ShareConfig shareConfig,
                                ShareListener cb,
                                final ShareItemClickListener clickListener) {
        // Stored on the helper so defaultClickListener reads them at tap time; a later call
        // replaces the config and callback used by the first dialog's taps.
        config = shareConfig;

        callback = cb;

        if (shareChannels == null || shareChannels.size() == 0) {
            shareChannels = channels;
        }
        if (actionChannels == null) {
            actionChannels = new ArrayList<>();
        }

        // The default title is used only when there are no action channels and the title is empty.
        if (actionChannels.size() == 0 && TextUtils.isEmpty(title)) {
            title = "分享到";
        }

        dialog.setTitle(title);
        dialog.setDesc(desc);
        dialog.setShareData(new Pair<List<ShareChannel>, List<ShareChannel>>(shareChannels, actionChannels));
        dialog.setShareInfo(new ShareItemClickListener() {
            @Override
            public boolean onItemClick(View anchor, int position, ShareChannel channel) {
                // The dialog closes before the tap is handled, whatever the result.
                dialog.dismiss();
				// A true return from the caller's listener skips the default dispatch entirely.
				if (clickListener != null && clickListener.onItemClick(anchor, position, channel)) {
                    return true;
                }
                return defaultClickListener.onItemClick(anchor, position, channel);
            }
        });

        if (activity != null && dialog != null) {
            dialog.show();
        }
    }

    /**
     * Built in the constructor and passed to every share that defaultClickListener dispatches.
     */
    ShareListener shareListener;

    /**
     * 执行具体的分享分发
     */
    public static boolean dispatchShare(Activity context, ShareChannel channel, ShareConfig shareConfig, ShareListener cb) {
        // Returns true only when a share is handed to ShareEnvironment, a link is copied, or SMS
        // is started; it returns false if any argument is null.
        boolean success = false;
        if (context == null || channel == null || shareConfig == null)
            return false;

        // -1 marks a channel that is not sent to ShareEnvironment; the other codes match those in
        // ShareConfig.getConfig.
        int laife_share_platform = -1;

        ShareParams config = null;
        switch (channel) {
            case Wechat:
                laife_share_platform = 4;
                config = shareConfig.wechat;
                break;
            case WechatCircle:
                laife_share_platform = 8;
                config = shareConfig.wechatCircle;
                // 修改分享即分享标题的逻辑
                if (context instanceof SchoolDetailActivity || context instanceof ClassDetailActivity) {
                    config.setTitle(TextHelper.joinStrings(config.getTitle(), "," , config.getText()));
                }
                break;
            case WechatFavorite:
                laife_share_platform = 16;
                config = shareConfig.wechatFavorite;

                if (context instanceof SchoolDetailActivity) {
                    // The title is set to the share text with the recommendation prefix
                    // ("recommending a good driving school,") removed; the class screen strips its
                    // class-type version of that prefix.
                    config.setTitle(config.getText().replace("给你推荐个不错的驾校,", ""));
                } else if(context instanceof ClassDetailActivity){
                    config.setTitle(config.getText().replace("给你推荐个不错的班型,", ""));
                }
                break;
            case QQ:
                laife_share_platform = 1;
                config = shareConfig.qq;
                break;
            case QZone:
                laife_share_platform = 32;
                config = shareConfig.qZone;
                break;
            case Weibo:
                laife_share_platform = 2;
                config = shareConfig.weibo;

                if (context instanceof SchoolDetailActivity || context instanceof ClassDetailActivity) {
                    // On these two screens the text becomes the title joined with the text, again
                    // changing the stored params object.
                    config.setText(TextHelper.joinStrings(config.getTitle(), config.getText()));
                }

                break;
            case CopyLink:
                laife_share_platform = -1;
                config = shareConfig.defaultConfig;
                // Returns true after copying; with no default config, the case falls through and
                // the method returns false because the platform code stays -1.
                if (config != null) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(config.getTargetUrl());
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    return true;
                }
                break;
            // The action channels below do nothing here and make the method return false.
            case FontSize:
                laife_share_platform = -1;
                break;
            case Refresh:
                laife_share_platform = -1;
                break;
            case Order:
                laife_share_platform = -1;
                break;
            case AuthorOnly:
                laife_share_platform = -1;
                break;
            case Page:
                laife_share_platform = -1;
                break;
            // Opens the default target URL when there is one, but still returns false because the
            // platform code is -1.
            case OpenBrowser:{
				laife_share_platform = -1;
                if (shareConfig.defaultConfig != null && shareConfig.defaultConfig.getTargetUrl() != null) {
                    PhoneUtils.openInBrowser(context, shareConfig.defaultConfig.getTargetUrl());
                }
				break;
			}
            case SMS:
                // Uses the sms params when present, otherwise the default; it returns false only
                // if both are missing.
                ShareParams cfg;
                if (shareConfig.sms == null) {
                    cfg = shareConfig.defaultConfig;
                } else {
                    cfg = shareConfig.sms;
                }
                if (cfg == null) {
                    return false;
                }
                laife_share_platform = -1;
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // The text gets a fixed suffix naming the app, and is shown in the messaging app
                // through a view intent with the SMS MIME type.
                sendIntent.putExtra("sms_body", cfg.getText() + "(来自示例应用)");
                sendIntent.setType("vnd.android-dir/mms-sms");
                context.startActivity(sendIntent);
                return true;
        }

        if (config == null) {
            // 如果没有指定平台，使用默认分享配置分享
            config = shareConfig.defaultConfig;
        }
        // 如果没有默认配置，单独平台的分享也不要执行
        if (-1 != laife_share_platform && config != null)
        {
            // The event is recorded only for shares that actually reach ShareEnvironment.
            Analytics.trackEvent(context, "ShareChannel", channel.label);
            ShareEnvironment.getInstance().share(context, laife_share_platform, config, cb);
            success = true;
        }
        return success;
    }

    /**
     * Reads activity, config and shareListener when the tap happens, not when this object is
     * created.
     */
    ShareItemClickListener defaultClickListener = new ShareItemClickListener() {
        @Override
        public boolean onItemClick(View anchor, int position, ShareChannel channel) {
            return dispatchShare(activity, channel, config, shareListener);
        }
    };

}
