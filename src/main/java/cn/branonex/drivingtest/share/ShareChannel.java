/*
 * Enumerates the entries a share dialog can offer, both share targets and non-share actions. Each
 * constant carries a drawable, a display label, and flags, which are 0 for every constant here.
 */
package cn.branonex.drivingtest.share;

import cn.branonex.drivingtest.R;

public enum ShareChannel {
    Wechat(R.drawable.share_icon_wechat, "微信", 0),
    WechatCircle(R.drawable.share_icon_wechat_circle, "朋友圈", 0),
    WechatFavorite(R.drawable.share_icon_wechat_fav, "微信收藏", 0),
    QQ(R.drawable.share_icon_qq, "QQ", 0),
    QZone(R.drawable.share_icon_qzone, "QQ空间", 0),
    Weibo(R.drawable.share_icon_weibo, "微博", 0),
    FontSize(R.drawable.share_icon_font, "字体大小", 0),
    CopyLink(R.drawable.share_icon_copy, "复制链接", 0),
    SMS(R.drawable.share_icon_copy, "短信", 0),
    Page(R.drawable.share_icon_page, "翻页", 0),
    AuthorOnly(R.drawable.selector_share_topic_author_only, "只看楼主", 0),
    Order(R.drawable.selector_share_topic_order, "倒序", 0),
    OpenBrowser(R.drawable.share_icon_safari, "浏览器打开", 0),
    Refresh(R.drawable.share_icon_refresh, "刷新", 0);

    public int iconRes;
    /**
     * ShareDialogHelper also sends this label as the analytics event value when a share is
     * dispatched.
     */
    public String label;
    public int flags;
    private ShareChannel(int iconRes, String label, int flags) {
        this.iconRes = iconRes;
        this.label = label;
        this.flags = flags;
    }
}
