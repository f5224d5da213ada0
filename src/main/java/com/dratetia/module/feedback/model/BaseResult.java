/*
 * Shared result fields. code starts at -1, so a body with no code never passes the callers' code
 * == 0 success checks.
 */
package com.dratetia.module.feedback.model;

/**
 * 接口返回的公共部分：code 为 0 表示成功
 */
public class BaseResult {
    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
