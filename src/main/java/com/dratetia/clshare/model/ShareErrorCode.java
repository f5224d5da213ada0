/*
 * Error codes, each with a message. getCode gives the number passed to listener.onError and
 * toString gives the text, so NOCLIENT reports 3003 with its message.
 */
package com.dratetia.clshare.model;

/**
 * ShareErrorCode 分享错误码
 */
public enum ShareErrorCode {
    NOINITCONFIG(3001, "没有初始化分享配置"),
    NOSHAREDATA(3002, "没有分享内容"),
    NOCLIENT(3003, "未安装分享客户端"),
    SHAREFAIL(3004, "分享失败");

    private int code;
    private String message;

    ShareErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(message);
    }
}
