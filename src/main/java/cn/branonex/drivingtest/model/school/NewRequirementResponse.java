/*
 * Maps a reply whose "data" key is one CsNewRequirement object, next to BaseResponse's fields.
 * Data stays null when the key is absent.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewRequirementResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	CsNewRequirement data;

	public CsNewRequirement getData() {
		return data;
	}

	public void setData(CsNewRequirement data) {
		this.data = data;
	}
}
