package cn.branonex.drivingtest.model.question;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * BaseResponse subclass whose "data" field, filled by Gson or the setter, holds a list of
 * WrongRankItem. The list is null until set.
 */
public class QuestionListResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	public List<WrongRankItem> data;

	public QuestionListResponse() {
	}

	public List<WrongRankItem> getData() {
		return data;
	}

	public void setData(List<WrongRankItem> data) {
		this.data = data;
	}

}
