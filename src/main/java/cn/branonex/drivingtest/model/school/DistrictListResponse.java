/*
 * Maps a reply whose "data" object holds a "total" count and a "districts" array of CsDistrict, in
 * addition to BaseResponse's fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DistrictListResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	DistrictListData data;

	public DistrictListData getData() {
		return data;
	}

	public void setData(DistrictListData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class that Gson fills from the nested "data" object.
	 */
	public class DistrictListData {


		/**
		 * This stays 0 if the server omits "total". It is read on its own and never compared with
		 * the size of districts.
		 */
		@Expose
		@SerializedName("total")
		int total;

		@Expose
		@SerializedName("districts")
		ArrayList<CsDistrict> districts;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public ArrayList<CsDistrict> getDistricts() {
			return districts;
		}

		public void setDistricts(ArrayList<CsDistrict> districts) {
			this.districts = districts;
		}
	}

}
