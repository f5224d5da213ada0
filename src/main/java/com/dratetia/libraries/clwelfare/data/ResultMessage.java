/*
 * Holds a result code and a payload object, with setters that return this so calls chain, for
 * example new ResultMessage().setCode(CODE_14100).setData(x).
 */
package com.dratetia.libraries.clwelfare.data;

public class ResultMessage {
    public int code;
    public Object data;

    public ResultMessage setCode(int code) {
        this.code = code;
        return this;
    }

    public ResultMessage setData(Object data) {
        this.data = data;
        return this;
    }

    public static final int CODE_14100 = 14100;
    public static final int CODE_14200 = 14200;
    public static final int CODE_14300 = 14300;
}
