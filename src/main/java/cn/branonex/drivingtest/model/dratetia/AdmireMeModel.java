package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A like of one of the user's topics: who liked it, which topic, when (seconds).
 */
public class AdmireMeModel {

    @Expose
    @SerializedName("admire_uid")
    private String admire_uid;

    @Expose
    @SerializedName("tid")
    private String tid;

    @Expose
    @SerializedName("ctime")
    private String ctime;

    public String getAdmire_uid() {
        return admire_uid;
    }

    public String getTid() {
        return tid;
    }

    public String getCtime() {
        return ctime;
    }
}
