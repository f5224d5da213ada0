package com.dratetia.support.clad.model;

import java.util.Map;

/**
 * 广告接口返回 (the answer of the ad request): the ads by zone id.
 */
public class JsonClMsgModel {

    private int code;
    private String msg;
    private Map<String, ClMsg> data;

    public int getCode() {
        return code;
    }

    public Map<String, ClMsg> getData() {
        return data;
    }
}
