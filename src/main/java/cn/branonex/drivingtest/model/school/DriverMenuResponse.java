/*
 * Maps a reply whose "data" key is a JSON array of DriverMenu, kept as an ArrayList beside
 * BaseResponse's fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DriverMenuResponse extends BaseResponse {

	/**
	 * Null when "data" is missing or is JSON null.
	 */
	@Expose
	@SerializedName("data")
	ArrayList<DriverMenu> data;

	public ArrayList<DriverMenu> getData() {
		return data;
	}

	public void setData(ArrayList<DriverMenu> data) {
		this.data = data;
	}
}
