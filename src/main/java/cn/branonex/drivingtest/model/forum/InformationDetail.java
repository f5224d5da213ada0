/*
 * Gson fills the article from the answer's "data" key; getData returns it, or null when the key
 * was absent.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer carrying one information article.
 */
public class InformationDetail extends BaseResponse {

    @Expose
    @SerializedName("data")
    private Information data;

    public Information getData() {
        return data;
    }
}
