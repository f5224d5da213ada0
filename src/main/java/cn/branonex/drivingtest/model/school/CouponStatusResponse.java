/*
 * Models a reply whose data object pairs a coupon number with a CsMyStatus, each read from the key
 * named in the nested class.
 */
package cn.branonex.drivingtest.model.school;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class CouponStatusResponse extends BaseResponse {

	private CouponStatusData data;


	public CouponStatusData getData() {
		return data;
	}

	public void setData(CouponStatusData data) {
		this.data = data;
	}

	public static class CouponStatusData {
		/**
		 * Left at 0 when the key is missing, the same as an explicit zero.
		 */
		@Expose
		@SerializedName("coupon")
		int coupon;
		@Expose
		@SerializedName("status")
		CsMyStatus status;

		public CsMyStatus getStatus() {
			return status;
		}

		public void setStatus(CsMyStatus status) {
			this.status = status;
		}

		public int getCoupon() {
			return coupon;
		}

		public void setCoupon(int coupon) {
			this.coupon = coupon;
		}
	}
}
