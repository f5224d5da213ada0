/*
 * A reply wrapper whose data pairs a CsMyStatus with a MyOrder in one nested object.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class MyOrderStatusResponse extends BaseResponse {

	private MyOrderStatusData data;

	public MyOrderStatusData getData() {
		return data;
	}

	public void setData(MyOrderStatusData data) {
		this.data = data;
	}

	/**
	 * The nested object has no Gson annotations; either member stays null if the reply leaves it
	 * out.
	 */
	public static class MyOrderStatusData {
		private CsMyStatus status;
		private MyOrder order;

		public CsMyStatus getStatus() {
			return status;
		}

		public void setStatus(CsMyStatus status) {
			this.status = status;
		}

		public MyOrder getOrder() {
			return order;
		}

		public void setOrder(MyOrder order) {
			this.order = order;
		}
	}
}
