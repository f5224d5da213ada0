/*
 * Names the channels a share can go through; all four OnShareListener callbacks receive one.
 */
package cn.branonex.wzsearch.common.share;

/**
 * 分享渠道
 */
public enum EnumShareChannel {
    TYPE_CHEYOU,
    TYPE_WEIXIN,
    TYPE_WEIXIN_CIRCLE,
    TYPE_SINA,
    TYPE_QQ,
    TYPE_DOWNLOAD,
    TYPE_COPY_LINK,
    TYPE_SMS,
    TYPE_REFRESH
}
