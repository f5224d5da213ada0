/*
 * Wraps a response whose data key is a JSON array of Announcement objects. getData returns that
 * list as deserialized, or null when the key is missing.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.Announcement;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    ArrayList<Announcement> data;

    public ArrayList<Announcement> getData() {
        return data;
    }

    public void setData(ArrayList<Announcement> data) {
        this.data = data;
    }
}
