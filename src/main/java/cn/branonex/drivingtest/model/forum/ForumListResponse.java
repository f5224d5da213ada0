/*
 * Wraps a forum list response: on top of BaseResponse it holds the JSON "data" array, which Gson
 * binds into ForumModel objects for callers to read.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private List<ForumModel> data;

    public List<ForumModel> getData() {
        return data;
    }

    public void setData(List<ForumModel> data) {
        this.data = data;
    }
}
