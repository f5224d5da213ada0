/*
 * The value of one parameter for one car, keyed by param_id, with an optional promotion text and
 * link. The fields have getters only.
 */
package cn.branonex.baojia.model.config;

import java.io.Serializable;

/**
 * 一款车型某个参数的值，可带一个活动（文字和链接）。
 */
public class CarParamsDetailModel implements Serializable {
    private String param_id;
    private String param_val;
    private String activity_text;
    private String activity_url;

    public String getParam_id() {
        return param_id;
    }

    public String getParam_val() {
        return param_val;
    }

    public String getActivity_text() {
        return activity_text;
    }

    public String getActivity_url() {
        return activity_url;
    }
}
