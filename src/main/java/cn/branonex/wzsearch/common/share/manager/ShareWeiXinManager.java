/*
 * Copies a ShareModel's title, text, link and image into one ShareParams and hands it to
 * ShareEnvironment with the activity given at construction. Progress goes through the inherited
 * shareListener. shareStart fires just before the share call, and then the ShareCallback fires
 * shareSuccess, shareFail or shareCancel, each tagged TYPE_WEIXIN. A null model does nothing and
 * fires no listener event.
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

/**
 * 微信分享
 */
public class ShareWeiXinManager extends AShareManager {

    private Activity context ;
    /**
     * Created once and reused by every share() call; a field is written only when the model's
     * value is non-empty, so an empty value leaves whatever an earlier call set.
     */
    private ShareParams weiXinContent;

    public ShareWeiXinManager(Activity context){
        this.context = context;
        weiXinContent = new ShareParams();
    }

    @Override
    public void share(ShareModel shareModel) {
        if(shareModel != null) {
            if(!TextUtils.isEmpty(shareModel.getTitle())){
                weiXinContent.setTitle(shareModel.getTitle());
            }
            if(!TextUtils.isEmpty(shareModel.getContent())){
                weiXinContent.setText(shareModel.getContent());
            }
            if(!TextUtils.isEmpty(shareModel.getLink())){
                weiXinContent.setTargetUrl(shareModel.getLink());
            }

            // A positive bitmap resource id wins over the image string: id 0 with img set uses
            // setImage, while id 5 with img set uses only the id.
            if (shareModel.getBitmapId() > 0) {
                weiXinContent.setResId(shareModel.getBitmapId());
            } else if (!TextUtils.isEmpty(shareModel.getImg())) {
                weiXinContent.setImage(shareModel.getImg());
            }

            if (shareListener != null) {
                shareListener.shareStart(EnumShareChannel.TYPE_WEIXIN);
            }

            ShareEnvironment.getInstance().share(context, 4, weiXinContent, new ShareCallback() {
                @Override
                public void onComplete(Bundle bundle) {
                    // The listener is read when the callback fires, not when share() ran, so each
                    // callback checks it for null again.
                    if(null != shareListener) {
                        shareListener.shareSuccess(EnumShareChannel.TYPE_WEIXIN);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if(null != shareListener) {
                        shareListener.shareFail(EnumShareChannel.TYPE_WEIXIN);
                    }
                }

                @Override
                public void onCancel() {
                    if(null != shareListener) {
                        shareListener.shareCancel(EnumShareChannel.TYPE_WEIXIN);
                    }
                }
            });
        }
    }
}
