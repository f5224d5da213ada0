/*
 * Maps a reply whose "data" key is one CsMyStatus object, next to BaseResponse's fields. Data is
 * null when the key is absent.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyStatusResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	CsMyStatus data;

	public CsMyStatus getData() {
		return data;
	}

	public void setData(CsMyStatus data) {
		this.data = data;
	}

}
