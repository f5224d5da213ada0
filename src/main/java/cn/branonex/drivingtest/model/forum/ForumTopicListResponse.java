/*
 * Maps a topic list response, storing "data" as ForumTopicListData and giving BaseListResponse
 * only its "topic" list through getListData.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 贴子列表请求返回结果
 */
public class ForumTopicListResponse extends BaseListResponse {

	@SerializedName("data")
	@Expose
	private ForumTopicListData data;

	public ForumTopicListData getData() {
		return data;
	}

	/**
	 * Null when "data" is absent; top_topic entries are never included.
	 */
	@Override
	public List<?> getListData() {
		return data == null ? null : data.getTopic();
	}

	public void setData(ForumTopicListData data) {
		this.data = data;
	}
}
