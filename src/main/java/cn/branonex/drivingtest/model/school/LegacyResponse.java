/*
 * Maps a reply whose "data" key is one LegacyData object, on top of BaseResponse.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Because this type is marked deprecated, the compiler warns wherever it is used.
 */
@Deprecated
public class LegacyResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	LegacyData data;

	public LegacyData getData() {
		return data;
	}

	public void setData(LegacyData data) {
		this.data = data;
	}

}
