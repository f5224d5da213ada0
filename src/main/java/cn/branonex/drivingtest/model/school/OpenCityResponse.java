/*
 * Maps a reply whose "data" object splits CsCity entries into two arrays under "open" and "ing".
 * Unlike the other responses here, it extends ResponseBase from the common package rather than
 * BaseResponse.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.common.ResponseBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OpenCityResponse extends ResponseBase
{

	@Expose
	@SerializedName("data")
	CityStatus data;


	public CityStatus getData() {
		return data;
	}

	public void setData(CityStatus data) {
		this.data = data;
	}

	public class CityStatus{
		@Expose
		@SerializedName("open")
		ArrayList<CsCity> open;

		/**
		 * The key "ing" is used exactly as written. Either list is null when its key is absent.
		 */
		@Expose
		@SerializedName("ing")
		ArrayList<CsCity> ing;

		public ArrayList<CsCity> getOpen() {
			return open;
		}

		public void setOpen(ArrayList<CsCity> open) {
			this.open = open;
		}

		public ArrayList<CsCity> getIng() {
			return ing;
		}

		public void setIng(ArrayList<CsCity> ing) {
			this.ing = ing;
		}
	}
}
