/*
 * Names the kinds of message sent through MessageControl: task steps, progress, listener
 * registration and data-source readiness.
 */
package com.dratetia.support.download.assist;

/**
 * 下载消息代号 (the messages that MessageControl handles)
 */
public enum MessageCode {

    ADD,

    BEFORE,

    START,

    AFTER,

    COMPLETE,

    CANCEL,

    FAIL,

    PAUSE,

    RESUME,

    UPDATE,

    UPDATE_NOW,

    REGISTER_GLOBAL,

    UNREGISTER_GLOBAL,

    REGISTER_SINGLE,

    UNREGISTER_SINGLE,

    DATA_SOURCE_INITIALIZED,

}
