/*
 * Wraps a response whose JSON "data" array Gson binds into SelectedPhotos objects, adding that
 * list to the fields inherited from BaseResponse for callers to read.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.SelectedPhotos;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumTypeResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<SelectedPhotos> data;

    public List<SelectedPhotos> getData() {
        return data;
    }

    public void setData(List<SelectedPhotos> data) {
        this.data = data;
    }

}
