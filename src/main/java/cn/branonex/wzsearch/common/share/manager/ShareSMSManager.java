/*
 * Shares by opening the phone's SMS composer with the content and link as the message text. It
 * reports start, then success or failure, to the registered listener.
 */
package cn.branonex.wzsearch.common.share.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.branonex.wzsearch.common.share.AShareManager;
import cn.branonex.wzsearch.common.share.EnumShareChannel;
import cn.branonex.wzsearch.common.share.model.ShareModel;

/**
 * 短信分享：打开短信编辑界面，正文为分享内容加链接
 */
public class ShareSMSManager extends AShareManager {

    private Activity context;

    public ShareSMSManager(Activity context) {
        this.context = context;
    }

    @Override
    public void share(ShareModel shareModel) {
        // A null model ends quietly, with no listener call at all.
        if (shareModel == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(shareModel.getContent())) {
            body.append(shareModel.getContent());
        }
        if (!TextUtils.isEmpty(shareModel.getLink())) {
            // The space separates the link from the content, so content "Hi" and link "u" give "Hi
            // u". A link alone gives " u", which the trim below turns into "u".
            body.append(' ').append(shareModel.getLink());
        }
        if (shareListener != null) {
            shareListener.shareStart(EnumShareChannel.TYPE_SMS);
        }
        // The empty smsto: address leaves the recipient for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body.toString().trim());
        try {
            context.startActivity(intent);
            // Success means only that the composer opened; whether a message was sent is not known
            // here.
            if (shareListener != null) {
                shareListener.shareSuccess(EnumShareChannel.TYPE_SMS);
            }
        } catch (ActivityNotFoundException e) {
            // With no app to handle the intent, startActivity throws and the share is reported as
            // failed.
            if (shareListener != null) {
                shareListener.shareFail(EnumShareChannel.TYPE_SMS);
            }
        }
    }
}
