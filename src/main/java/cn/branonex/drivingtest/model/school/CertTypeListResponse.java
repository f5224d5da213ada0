/*
 * Holds a server reply whose "data" key carries a list of CsCertType entries, alongside whatever
 * fields BaseResponse already holds.
 */
package cn.branonex.drivingtest.model.school;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class CertTypeListResponse extends BaseResponse {
	/**
	 * Gson leaves this null when the reply has no "data" key, so callers should check it before
	 * iterating.
	 */
	@Expose
	@SerializedName("data")
	ArrayList<CsCertType> data;

	public ArrayList<CsCertType> getData() {
		return data;
	}

	public void setData(ArrayList<CsCertType> data) {
		this.data = data;
	}
}
