package cn.branonex.wzsearch.common.share;

/**
 * 分享内容的类型，由 ShareHelper 交给分享按钮的回调
 */
public enum EnumShareType {
}
