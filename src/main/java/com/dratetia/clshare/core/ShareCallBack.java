package com.dratetia.clshare.core;

/**
 * 分享结果回调，同 ShareListener
 */
public interface ShareCallBack extends ShareListener {
}
