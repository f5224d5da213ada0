/*
 * Gson model for forum statistics: "data" is an object read into the static nested ForumStats,
 * holding topic, member and post counts plus a forum array of ForumModel.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.forum.ForumModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumStatsResponse extends BaseResponse {

  @Expose
  @SerializedName("data")
  ForumStats data;

  public ForumStats getData() {
    return data;
  }

  public void setData(ForumStats data) {
    this.data = data;
  }

  public static class ForumStats {

    /**
     * The three counts are primitive ints, so any missing key yields 0 instead of null.
     */
    @Expose
    @SerializedName("topics")
    int topics;
    @Expose
    @SerializedName("members")
    int members;
    @Expose
    @SerializedName("forum")
    List<ForumModel> forum;
    /**
     * The JSON key is allposts with no separator, and the field and its accessors keep that exact
     * spelling.
     */
    @Expose
    @SerializedName("allposts")
    int allposts;

    public int getTopics() {
      return topics;
    }

    public void setTopics(int topics) {
      this.topics = topics;
    }

    public int getMembers() {
      return members;
    }

    public void setMembers(int members) {
      this.members = members;
    }

    public List<ForumModel> getForum() {
      return forum;
    }

    public void setForum(List<ForumModel> forum) {
      this.forum = forum;
    }

    public int getAllposts() {
      return allposts;
    }

    public void setAllposts(int allposts) {
      this.allposts = allposts;
    }
  }
}
