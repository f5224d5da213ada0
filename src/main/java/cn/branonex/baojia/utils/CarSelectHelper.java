package cn.branonex.baojia.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.branonex.baojia.DeepLinkRouter;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;

/**
 * 报价模块打开链接和命令的入口，以及主 app 提供的登录手机号和 tab 角标（由 BaojiaCourierServer 在启动时设入）。
 */
public class CarSelectHelper {

    /**
     * 主 app 的代理，用来取登录用户的手机号；未接入主 app 时为 null。
     */
    public static AppCourierClient userHelper;

    /**
     * 主 app 的代理，用来设置 tab 角标；未接入主 app 时为 null。
     */
    public static AppCourierClient badgeListener;

    /**
     * 本模块能处理的链接自己打开，其余交给主 app（网页或其它模块）。
     */
    public static void openUrl(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (DeepLinkRouter.route(context, Uri.parse(url))) {
            return;
        }
        AppCourierClient client = Courier.getInstance().create(AppCourierClient.class);
        if (client != null) {
            client.openUrl(context, url, title);
        }
    }

    /**
     * 功能入口的命令就是一个链接，打开方式同 openUrl。
     */
    public static void handleCommand(Context context, String cmd, String title) {
        openUrl(context, cmd, title);
    }
}
