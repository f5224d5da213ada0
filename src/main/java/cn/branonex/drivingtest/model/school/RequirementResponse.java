/*
 * Maps a reply whose "data" key is one CsRequirement object, next to BaseResponse's fields. Data
 * stays null when the key is absent.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequirementResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	CsRequirement data;

	public CsRequirement getData() {
		return data;
	}

	public void setData(CsRequirement data) {
		this.data = data;
	}
}
