/*
 * A reply wrapper whose "data" key holds one CsSchoolDetail, next to the BaseResponse fields.
 */
package cn.branonex.drivingtest.model.school;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class SchoolDetailResponse extends BaseResponse {
	/**
	 * Null when the key is missing, so check it before reading the school's fields.
	 */
	@Expose
	@SerializedName("data")
	CsSchoolDetail data;

	public CsSchoolDetail getData() {
		return data;
	}

	public void setData(CsSchoolDetail data) {
		this.data = data;
	}
}
