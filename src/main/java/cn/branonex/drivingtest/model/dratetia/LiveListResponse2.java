/*
 * Gson fills the BaseResponse head and turns the data array into an ArrayList of LiveItem.
 */
package cn.branonex.drivingtest.model.dratetia;

import cn.branonex.drivingtest.model.LiveItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Answer carrying the live lessons.
 */
public class LiveListResponse2 extends BaseResponse {

    @Expose
    @SerializedName("data")
    private ArrayList<LiveItem> data;

    /**
     * Returns the stored list itself, which is null when data was absent.
     */
    public ArrayList<LiveItem> getData() {
        return data;
    }
}
