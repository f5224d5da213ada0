/*
 * Gson target for a command reply: a long cmd, an int code and a message, each mapped by its JSON
 * key.
 */
package cn.branonex.drivingtest.model.pkgame;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PKResponse {

    @Expose
    @SerializedName("cmd")
    public long cmd;

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("message")
    public String message;
}
