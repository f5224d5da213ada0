package com.dratetia.clshare.core;

/**
 * 分享结果回调，同 ShareListener
 */
public interface MediaPlayerControl extends ShareListener {
}
