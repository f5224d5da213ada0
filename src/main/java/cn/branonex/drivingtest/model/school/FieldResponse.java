/*
 * Maps a reply whose "data" key is a single CsField object, next to BaseResponse's fields. Data is
 * null when the key is absent.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FieldResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	CsField data;

	public CsField getData() {
		return data;
	}

	public void setData(CsField data) {
		this.data = data;
	}

}
