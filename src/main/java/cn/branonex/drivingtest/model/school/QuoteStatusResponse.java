/*
 * Maps a reply whose "data" key is one CsQuoteStatus object, next to BaseResponse's fields. Data
 * stays null when the key is absent.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuoteStatusResponse extends BaseResponse {
	@Expose
	@SerializedName("data")
	CsQuoteStatus data;

	public CsQuoteStatus getData() {
		return data;
	}

	public void setData(CsQuoteStatus data) {
		this.data = data;
	}
}
