/*
 * Holds a server response mapped by Gson, whose "data" object becomes a ForumData alongside the
 * fields BaseResponse supplies.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 论坛数据请求返回结果
 */
public class ForumDataResponse extends BaseResponse {

	@SerializedName("data")
	@Expose
	private ForumData data;

	public ForumData getData() {
		return data;
	}

	public void setData(ForumData data) {
		this.data = data;
	}
}
