package com.dratetia.clshare.listener;

/**
 * 分享结果回调，同 com.dratetia.clshare.core.ShareListener
 */
public interface ShareListener extends com.dratetia.clshare.core.ShareListener {
}
