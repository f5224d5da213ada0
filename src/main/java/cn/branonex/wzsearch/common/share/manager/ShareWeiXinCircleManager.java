/*
 * Sends a model's title, text, link and image to the WeiXin circle channel through
 * ShareEnvironment, relaying start, success, cancel and error to the listener tagged
 * TYPE_WEIXIN_CIRCLE. Only non-empty model fields are copied into the params, so an empty title,
 * text, link or image leaves that param untouched. The params live as long as the manager, so a
 * reused instance carries earlier values into the next share where the new model is empty.
 * ShareManagerUtils returns a new instance on every lookup.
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

public class ShareWeiXinCircleManager extends AShareManager {

    private ShareParams circleContent;
    private Activity context;

    public ShareWeiXinCircleManager(Activity context) {
        this.context = context;
        circleContent = new ShareParams();
    }

    @Override
    public void share(ShareModel shareModel) {
        // A null model returns before any callback, including shareStart.
        if (shareModel == null)
            return;

        if (!TextUtils.isEmpty(shareModel.getTitle())) {
            circleContent.setTitle(shareModel.getTitle());
        }

        if (!TextUtils.isEmpty(shareModel.getContent())) {
            circleContent.setText(shareModel.getContent());
        }

        if (!TextUtils.isEmpty(shareModel.getLink())) {
            circleContent.setTargetUrl(shareModel.getLink());
        }

        // A positive resource id is used in place of the image string; e.g. an id of 0 with a
        // non-empty image string sends the image string.
        if (shareModel.getBitmapId() > 0) {
            circleContent.setResId(shareModel.getBitmapId());
        } else
            if (!TextUtils.isEmpty(shareModel.getImg())) {
                circleContent.setImage(shareModel.getImg());
            }
        // shareStart is announced before ShareEnvironment is called, so it fires even when the
        // share later fails or is cancelled.
        if (shareListener != null) {
            shareListener.shareStart(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
        }

        // Passes 8 where the QQ and Sina managers pass 1 and 2; the rest of the call has the same
        // shape.
        ShareEnvironment.getInstance().share(context, 8,
            circleContent, new ShareCallback() {
                @Override
                public void onComplete(Bundle bundle) {

                    if (shareListener != null) {
                        shareListener.shareSuccess(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
                    }
                }

                @Override
                public void onCancel() {

                    if (shareListener != null) {
                        shareListener.shareCancel(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
                    }
                }

                // Only the channel reaches the listener; the error code and message are discarded.
                @Override
                public void onError(int i, String s) {

                    if (shareListener != null) {
                        shareListener.shareFail(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
                    }
                }
            });
    }
}
