/*
 * Maps a reply whose "data" object pairs a "total" count with a "coaches" array of CsCoachDetail,
 * on top of BaseResponse's fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoachDetailPageResponse extends BaseResponse{

	@Expose
	@SerializedName("data")
	CoachDetailPage data;

	public CoachDetailPage getData() {
		return data;
	}

	public void setData(CoachDetailPage data) {
		this.data = data;
	}


	/**
	 * Static nested class, so it can be built without an enclosing CoachDetailPageResponse
	 * instance.
	 */
	public static class CoachDetailPage{
		@Expose
		@SerializedName("total")
		int total;

		/**
		 * Read from the key "coaches", not "list", and null if that key is missing. Total is
		 * parsed separately and is not checked against the size of this array.
		 */
		@Expose
		@SerializedName("coaches")
		ArrayList<CsCoachDetail> coaches;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public ArrayList<CsCoachDetail> getCoaches() {
			return coaches;
		}

		public void setCoaches(ArrayList<CsCoachDetail> coaches) {
			this.coaches = coaches;
		}
	}
}
