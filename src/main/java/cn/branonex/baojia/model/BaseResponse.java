/*
 * Base of the quote module's response models, each of which adds its own data field; Serializable
 * lets them go into Intent extras.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 报价接口的通用返回：code 为 1 时成功，msg 为提示文字。
 */
public class BaseResponse implements Serializable {

    public int code;

    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
