/*
 * Maps a reply whose "data" object pairs a "total" count with a "list" array of CsCertifiedCoach,
 * on top of BaseResponse's fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CertifiedCoachPageResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	CertifiedCoachPage data;

	public CertifiedCoachPage getData() {
		return data;
	}

	public void setData(CertifiedCoachPage data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing
	 * CertifiedCoachPageResponse.
	 */
	public class CertifiedCoachPage {
		/**
		 * Gson leaves total at 0 when "total" is absent, so 0 can mean an empty result or a
		 * missing key.
		 */
		@Expose
		@SerializedName("total")
		int total;

		@Expose
		@SerializedName("list")
		ArrayList<CsCertifiedCoach> list;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public ArrayList<CsCertifiedCoach> getList() {
			return list;
		}

		public void setList(ArrayList<CsCertifiedCoach> list) {
			this.list = list;
		}
	}
}
