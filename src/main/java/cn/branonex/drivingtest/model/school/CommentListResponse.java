/*
 * Maps a reply whose "data" key is a JSON array of CsComment, kept as an ArrayList next to the
 * fields from BaseResponse.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentListResponse extends BaseResponse {

	/**
	 * This is null, not an empty list, when "data" is absent.
	 */
	@Expose
	@SerializedName("data")
	ArrayList<CsComment> data;

	public ArrayList<CsComment> getData() {
		return data;
	}

	public void setData(ArrayList<CsComment> data) {
		this.data = data;
	}

}
