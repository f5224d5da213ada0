package cn.branonex.drivingtest.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ForumTopicModel.TagModel under the name that the tag lists and pickers import, with the tag's
 * kind (only kind 1 is offered when posting).
 */
public class TagModel extends ForumTopicModel.TagModel {

    @Expose
    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }
}
