/*
 * Maps a reply whose "data" key is a JSON array of CsCertifiedCoach, added to the fields inherited
 * from BaseResponse.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CertifiedCoachListResponse extends BaseResponse {

	/**
	 * Gson leaves this null when "data" is missing.
	 */
	@Expose
	@SerializedName("data")
	ArrayList<CsCertifiedCoach> data;

	public ArrayList<CsCertifiedCoach> getData() {
		return data;
	}

	public void setData(ArrayList<CsCertifiedCoach> data) {
		this.data = data;
	}
}
