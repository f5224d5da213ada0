/*
 * Wraps a reply whose "data" key holds a single CsCertifiedCoach, next to the fields inherited
 * from BaseResponse.
 */
package cn.branonex.drivingtest.model.school;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class CoachResponse extends BaseResponse {

    /**
     * Null when the key is absent or null in the JSON.
     */
    @Expose
	@SerializedName("data")
    CsCertifiedCoach data;

	public CsCertifiedCoach getData() {
		return data;
	}

	public void setData(CsCertifiedCoach data) {
		this.data = data;
	}
}
