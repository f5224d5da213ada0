/*
 * Maps a reply whose "data" object carries a "total" count and a "feedbacks" array of CsFeedback,
 * on top of BaseResponse's fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedbackListResponse extends BaseResponse {
	
	@Expose
	@SerializedName("data")
	FeedbackListData data;

	public FeedbackListData getData() {
		return data;
	}

	public void setData(FeedbackListData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class that holds the nested "data" object.
	 */
	public class FeedbackListData{
		@Expose
		@SerializedName("total")
		int total;
		
		/**
		 * Read from "feedbacks" and null if that key is absent. The size of this list does not
		 * have to equal total.
		 */
		@Expose
		@SerializedName("feedbacks")
		ArrayList<CsFeedback> feedbacks;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public ArrayList<CsFeedback> getFeedbacks() {
			return feedbacks;
		}

		public void setFeedbacks(ArrayList<CsFeedback> feedbacks) {
			this.feedbacks = feedbacks;
		}
	}
}
