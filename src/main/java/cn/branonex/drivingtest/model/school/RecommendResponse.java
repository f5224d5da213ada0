/*
 * A reply wrapper whose data object holds two integers, recommend and automatic.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class RecommendResponse extends BaseResponse {
	private RecommendData data;

	public RecommendData getData() {
		return data;
	}

	public void setData(RecommendData data) {
		this.data = data;
	}

	public static class RecommendData {
		/**
		 * Both integers stay 0 when absent; nothing shown here gives their values any further
		 * meaning.
		 */
		private int recommend;
		private int automatic;

		public int getRecommend() {
			return recommend;
		}

		public void setRecommend(int recommend) {
			this.recommend = recommend;
		}

		public int getAutomatic() {
			return automatic;
		}

		public void setAutomatic(int automatic) {
			this.automatic = automatic;
		}
	}
}
