/*
 * Maps a share channel to a new manager bound to the given activity, returning null for channels
 * that have no manager.
 */
package cn.branonex.wzsearch.common.share;

import android.app.Activity;
import android.content.Context;

import cn.branonex.wzsearch.common.share.manager.ShareCopyLinkManager;
import cn.branonex.wzsearch.common.share.manager.ShareDownloadManager;
import cn.branonex.wzsearch.common.share.manager.ShareQQManager;
import cn.branonex.wzsearch.common.share.manager.ShareSMSManager;
import cn.branonex.wzsearch.common.share.manager.ShareSinaManager;
import cn.branonex.wzsearch.common.share.manager.ShareWeiXinCircleManager;
import cn.branonex.wzsearch.common.share.manager.ShareWeiXinManager;

public class ShareManagerUtils {

    /**
     * Builds a new instance on every call, so no manager state carries over between shares. A null
     * channelType throws NullPointerException at the switch.
     */
    public static AShareManager getShareManager(Activity activity, EnumShareChannel channelType) {

        AShareManager manager = null;

        switch (channelType) {
            // TYPE_CHEYOU falls through, so it shares through the same WeiXin manager as
            // TYPE_WEIXIN.
            case TYPE_CHEYOU:
            case TYPE_WEIXIN:
                manager = new ShareWeiXinManager(activity);
                break;
            case TYPE_WEIXIN_CIRCLE:
                manager = new ShareWeiXinCircleManager(activity);
                break;
            case TYPE_SINA:
                manager = new ShareSinaManager(activity);
                break;
            case TYPE_QQ:
                manager = new ShareQQManager(activity);
                break;
            case TYPE_DOWNLOAD:
                manager = new ShareDownloadManager(activity);
                break;
            case TYPE_COPY_LINK:
                manager = new ShareCopyLinkManager(activity);
                break;
            case TYPE_SMS:
                manager = new ShareSMSManager(activity);
                break;
            // TYPE_REFRESH and any other unlisted channel leave manager null.
            default:
                break;
        }

        return manager;
    }

    public static void addIntegral(EnumShareType type, int times, String share_id, String share_type) {

    }

    /**
     * Older signature; the context argument is ignored and the call forwards to the four-argument
     * overload.
     */
    @Deprecated
    public static void addIntegral(Context context, EnumShareType type, int times, String share_id, String share_type) {
        addIntegral(type, times, share_id, share_type);
    }
}
