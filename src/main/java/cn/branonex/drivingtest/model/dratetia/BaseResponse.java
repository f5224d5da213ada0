package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common head of the API's JSON answers: code (1 is success), msg and message.
 */
public class BaseResponse implements Serializable {

    @Expose
    @SerializedName("code")
    protected int code;

    @Expose
    @SerializedName("msg")
    protected String msg;

    @Expose
    @SerializedName("message")
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }
}
