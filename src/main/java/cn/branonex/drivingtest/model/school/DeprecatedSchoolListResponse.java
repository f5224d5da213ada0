/*
 * An older reply shape whose "data" key holds a list of LegacyData; @Deprecated makes the compiler
 * warn wherever it is used.
 */
package cn.branonex.drivingtest.model.school;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

@Deprecated
public class DeprecatedSchoolListResponse extends BaseResponse {
	/**
	 * Null when the reply has no "data" key.
	 */
	@Expose
	@SerializedName("data")
	List<LegacyData> data;

	public List<LegacyData> getData() {
		return data;
	}

	public void setData(List<LegacyData> data) {
		this.data = data;
	}
}
