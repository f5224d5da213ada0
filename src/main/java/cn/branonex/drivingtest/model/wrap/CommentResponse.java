/*
 * Gson model holding one Comment object from the "data" key beside the BaseResponse fields; the
 * field is null when that key is absent.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class CommentResponse extends BaseResponse {

    @SerializedName("data")
    Comment data;

    public Comment getData() {
        return data;
    }

    public void setData(Comment data) {
        this.data = data;
    }
}
