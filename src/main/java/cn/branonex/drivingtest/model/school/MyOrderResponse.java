/*
 * A reply wrapper whose data field holds one MyOrder, next to the fields from BaseResponse.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class MyOrderResponse extends BaseResponse {
	private MyOrder data;

	public MyOrder getData() {
		return data;
	}

	public void setData(MyOrder data) {
		this.data = data;
	}
}
