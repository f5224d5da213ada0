/*
 * Maps a reply whose "data" key is a JSON array of DriverBanner, kept as an ArrayList beside
 * BaseResponse's fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DriverBannerResponse extends BaseResponse {

	/**
	 * Null when "data" is missing or is JSON null.
	 */
	@Expose
	@SerializedName("data")
	ArrayList<DriverBanner> data;

	public ArrayList<DriverBanner> getData() {
		return data;
	}

	public void setData(ArrayList<DriverBanner> data) {
		this.data = data;
	}
}
