/*
 * Maps a topic detail response. Under "data", Gson fills the topic, its author, the forum it
 * belongs to and a list of users who liked it, each read through plain getters and setters.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumTopicDetailResponse extends BaseResponse {

	@SerializedName("data")
	@Expose
	private ForumTopicDetailData data;

	public ForumTopicDetailData getData() {
		return data;
	}

	public void setData(ForumTopicDetailData data) {
		this.data = data;
	}

	public static class ForumTopicDetailData {
		@SerializedName("topic")
		@Expose
		private ForumTopicModel topic;
		@SerializedName("user")
		@Expose
		private UserInfo user;
		@SerializedName("forum")
		@Expose
		private ForumModel forum;

		/**
		 * 赞过此帖的用户数据
		 */
		private List<UserInfo> admire_users;

		public ForumTopicModel getTopic() {
			return topic;
		}

		/**
		 * Assigns the topic field despite its name; it is the only setter for topic.
		 */
		public void setData(ForumTopicModel topic) {
			this.topic = topic;
		}

		public UserInfo getUser() {
			return user;
		}

		public void setUser(UserInfo user) {
			this.user = user;
		}

		public ForumModel getForum() {
			return forum;
		}

		public void setForum(ForumModel forum) {
			this.forum = forum;
		}

		public List<UserInfo> getAdmire_users() {
			return admire_users;
		}

		public void setAdmire_users(List<UserInfo> admire_users) {
			this.admire_users = admire_users;
		}

	}
}
