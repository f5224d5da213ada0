/*
 * Holds a server reply whose "data" key carries a list of CsNewSchool entries, next to the
 * BaseResponse fields.
 */
package cn.branonex.drivingtest.model.school;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class NewSchoolListResponse extends BaseResponse {
	/**
	 * Gson leaves this null when the key is missing, so check it before iterating.
	 */
	@Expose
	@SerializedName("data")
	ArrayList<CsNewSchool> data;

	public ArrayList<CsNewSchool> getData() {
		return data;
	}

	public void setData(ArrayList<CsNewSchool> data) {
		this.data = data;
	}
}
