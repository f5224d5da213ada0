/*
 * Holds a server reply whose "data" key carries a list of SchoolItemEntry values, alongside the
 * BaseResponse fields.
 */
package cn.branonex.drivingtest.model.school;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class SchoolItemListResponse extends BaseResponse {
	/**
	 * Declared as List, so Gson fills it with its default list implementation; it is null when the
	 * key is absent.
	 */
	@Expose
	@SerializedName("data")
	List<SchoolItemEntry> data;

	public List<SchoolItemEntry> getData() {
		return data;
	}

	public void setData(List<SchoolItemEntry> data) {
		this.data = data;
	}
}
