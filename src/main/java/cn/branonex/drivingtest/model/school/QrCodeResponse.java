/*
 * Maps a reply whose "data" key is one CsQrCode object, next to BaseResponse's fields. Data is
 * null when the key is absent.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QrCodeResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	CsQrCode data;

	public CsQrCode getData() {
		return data;
	}

	public void setData(CsQrCode data) {
		this.data = data;
	}
}
