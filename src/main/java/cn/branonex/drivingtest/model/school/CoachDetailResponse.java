/*
 * Maps a reply whose "data" key is a single CsCoachDetail object, alongside BaseResponse's fields.
 * Data stays null if the key is absent.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachDetailResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	CsCoachDetail data;

	public CsCoachDetail getData() {
		return data;
	}

	public void setData(CsCoachDetail data) {
		this.data = data;
	}

}
