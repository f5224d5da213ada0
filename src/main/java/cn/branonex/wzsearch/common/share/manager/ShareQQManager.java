/*
 * Sends a model's title, text, link and image to QQ through ShareEnvironment, and relays start,
 * success, cancel and error to the registered listener tagged TYPE_QQ. A field is copied only when
 * the model's value is non-empty, so an empty field leaves the params unchanged. The params object
 * is created once per manager, so a second share on the same instance keeps values that the new
 * model leaves empty. ShareHelper creates a new manager for each share.
 */
package cn.branonex.wzsearch.common.share.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.wzsearch.common.share.AShareManager;
import cn.branonex.wzsearch.common.share.EnumShareChannel;
import cn.branonex.wzsearch.common.share.model.ShareModel;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareEnvironment;
import com.dratetia.clshare.model.ShareParams;

public class ShareQQManager extends AShareManager {

    private ShareParams qqContent;
    private Activity context;

    public ShareQQManager(Activity context) {
        this.context = context;
        qqContent = new ShareParams();
    }

    @Override
    public void share(ShareModel shareModel) {
        // A null model returns before shareStart, so the listener hears nothing.
        if (shareModel == null)
            return;

        if (!TextUtils.isEmpty(shareModel.getTitle())) {
            qqContent.setTitle(shareModel.getTitle());
        }

        if (!TextUtils.isEmpty(shareModel.getContent())) {
            qqContent.setText(shareModel.getContent());
        }

        if (!TextUtils.isEmpty(shareModel.getLink())) {
            qqContent.setTargetUrl(shareModel.getLink());
        }

        // A positive resource id wins; the image string is used only when the id is 0 or negative
        // and the string is non-empty.
        if (shareModel.getBitmapId() > 0) {
            qqContent.setResId(shareModel.getBitmapId());
        } else
            if (!TextUtils.isEmpty(shareModel.getImg())) {
                qqContent.setImage(shareModel.getImg());
            }

        // shareStart fires before the platform call, so a listener sees a start even if sharing
        // then fails.
        if (shareListener != null) {
            shareListener.shareStart(EnumShareChannel.TYPE_QQ);
        }

        // The integer argument is what this call passes differently from the Sina and circle
        // managers, which pass 2 and 8.
        ShareEnvironment.getInstance().share(context, 1, qqContent, new ShareCallback() {
            @Override
            public void onComplete(Bundle bundle) {

                if (shareListener != null) {
                    shareListener.shareSuccess(EnumShareChannel.TYPE_QQ);
                }
            }

            @Override
            public void onCancel() {

                if (shareListener != null) {
                    shareListener.shareCancel(EnumShareChannel.TYPE_QQ);
                }
            }

            @Override
            public void onError(int i, String s) {

                if (shareListener != null) {
                    shareListener.shareFail(EnumShareChannel.TYPE_QQ);
                }
            }
        });
    }
}
