/*
 * Base for share channels. A subclass implements share and reports progress through the one
 * registered OnShareListener. That field is null before registration and after
 * unRegisterShareListener, so subclasses check it before every call.
 */
package cn.branonex.wzsearch.common.share;

import cn.branonex.wzsearch.common.share.model.ShareModel;

/**
 * 各分享渠道的基类
 */
public abstract class AShareManager {

    protected OnShareListener shareListener;

    public abstract void share(ShareModel shareModel);

    public void registerShareListener(OnShareListener listener) {
        shareListener = listener;
    }

    public void unRegisterShareListener() {
        shareListener = null;
    }

    public interface OnShareListener {
        void shareStart(EnumShareChannel channel);

        void shareSuccess(EnumShareChannel channel);

        void shareFail(EnumShareChannel channel);

        void shareCancel(EnumShareChannel channel);
    }
}
