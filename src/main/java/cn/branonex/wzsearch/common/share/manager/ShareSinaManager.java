/*
 * Sends a model's title, text, link and image to Sina Weibo through ShareEnvironment, reporting
 * start, success, cancel and error to the listener tagged TYPE_SINA. Each field is copied only
 * when non-empty, so empty model fields leave the params as they were. The params object belongs
 * to the manager instance, so values from an earlier share on the same instance remain where the
 * next model is empty. ShareHelper and ShareManagerUtils build a new manager for each share.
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

public class ShareSinaManager extends AShareManager {

    private ShareParams sinaContent;
    private Activity context;

    public ShareSinaManager(Activity context) {
        this.context = context;
        sinaContent = new ShareParams();
    }

    @Override
    public void share(ShareModel shareModel) {
        // Null model: no params are filled and no listener callback fires.
        if (shareModel == null)
            return;

        if (!TextUtils.isEmpty(shareModel.getTitle())) {
            sinaContent.setTitle(shareModel.getTitle());
        }


        if (!TextUtils.isEmpty(shareModel.getContent())) {
            sinaContent.setText(shareModel.getContent());
        }

        if (!TextUtils.isEmpty(shareModel.getLink())) {
            sinaContent.setTargetUrl(shareModel.getLink());
        }

        // A resource id above 0 takes priority over the image string; only one of the two is set
        // per share.
        if (shareModel.getBitmapId() > 0) {
            sinaContent.setResId(shareModel.getBitmapId());
        } else
            if (!TextUtils.isEmpty(shareModel.getImg())) {
                sinaContent.setImage(shareModel.getImg());
            }

        // Start is reported before the platform call begins, not after it succeeds.
        if (shareListener != null) {
            shareListener.shareStart(EnumShareChannel.TYPE_SINA);
        }

        // The integer 2 is the only argument that differs from the QQ and circle calls apart from
        // the params object.
        ShareEnvironment.getInstance().share(context, 2,
            sinaContent, new ShareCallback() {
                @Override
                public void onComplete(Bundle bundle) {

                    if (shareListener != null) {
                        shareListener.shareSuccess(EnumShareChannel.TYPE_SINA);
                    }
                }

                @Override
                public void onCancel() {

                    if (shareListener != null) {
                        shareListener.shareCancel(EnumShareChannel.TYPE_SINA);
                    }
                }

                // The code and message are not forwarded; the listener receives only TYPE_SINA.
                @Override
                public void onError(int i, String s) {

                    if (shareListener != null) {
                        shareListener.shareFail(EnumShareChannel.TYPE_SINA);
                    }
                }
            });
    }
}
