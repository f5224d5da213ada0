/*
 * Response wrapper for one page of bound coaches. It adds paging flags and the coach list, under
 * the data key, to the BaseResponse fields.
 */
package cn.branonex.supercoach.jsonbean;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 绑定列表信息
 */
public class SuperBindCoachListNew extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	public SuperCoach data;

	public SuperCoach getData() {
		return data;
	}

	public void setData(SuperCoach data) {
		this.data = data;
	}

	public static class SuperCoach implements Serializable{

		public boolean lastpage;
		public int pagesize;
		public int pageindex;

		public List<SuperCoachInfo> coaches;

	}
}
