/*
 * Shared status of every response; code starts at -1, not the success value 0, until the response
 * sets it.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 接口返回的公共部分：code 为 0 表示成功，msg 为提示
 */
public class BaseResponse implements WelfareItem {
    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
