/*
 * Maps the newer forum list response. Gson turns "data" into ForumListData, which carries the
 * "forum" list, a "pos" string and a separate "myrank" entry, all as ForumModel objects.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新版论坛列表请求结果
 */
public class ForumListResponse2 extends BaseResponse {
	@SerializedName("data")
	@Expose
	private ForumListData data;

	public ForumListData getData() {
		return data;
	}

	public void setData(ForumListData data) {
		this.data = data;
	}

	public static class ForumListData {
		@SerializedName("forum")
		@Expose
		private List<ForumModel> forum;
		@SerializedName("pos")
		@Expose
		private String pos;
		/**
		 * Read from its own key rather than from the "forum" list, so it can be present or null
		 * independently of that list.
		 */
		@SerializedName("myrank")
		@Expose
		private ForumModel myrank;

		public List<ForumModel> getForum() {
			return forum;
		}

		public void setForum(List<ForumModel> forum) {
			this.forum = forum;
		}

		public String getPos() {
			return pos;
		}

		public void setPos(String pos) {
			this.pos = pos;
		}

		public ForumModel getMyrank() {
			return myrank;
		}

		public void setMyrank(ForumModel myrank) {
			this.myrank = myrank;
		}

	}
}
