/*
 * Builds one referral event, serializes it with Gson and queues it as a network request. The
 * constructor fills submit, the city code from location preferences and the timestamp. Setters
 * fill the remaining fields before send(), and the response is only logged.
 */
package cn.branonex.drivingtest.model;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LogUtils2;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 引流数据上报模型
 */
public class ReferMonitorRequest {

	@SerializedName("refer")
	private String refer;

	@SerializedName("referInfo")
	private String referInfo;

	@SerializedName("pos")
	private int pos;

	@SerializedName("_cityCode")
	private String cityCode;

	@SerializedName("timestamp")
	private String timestamp;

	@SerializedName("orderId")
	private String orderId;

	@SerializedName("schoolId")
	private String schoolId;

	@SerializedName("classId")
	private String classId;

	/**
	 * Stays null when the constructor receives a null action.
	 */
	@SerializedName("submit")
	private String submit;

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public String getRefer() {
		return refer;
	}

	public String getReferInfo() {
		return referInfo;
	}

	/**
	 * Stores the map as a JSON string, so referInfo is nested as text inside the outer JSON; a
	 * null map gives null.
	 */
	public void setReferInfo(HashMap<String, String> referInfo) {
		this.referInfo = mapToString(referInfo);
	}

	public void setReferInfo(String referInfo) {
		this.referInfo = referInfo;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public ReferMonitorRequest(ReferAction submit) {
		if (submit != null) {
			this.submit = submit.getValue();
		}
		cityCode = PrefsProvider.getLocationPrefs().getCityCode();
		// Integer division drops the milliseconds before the string is built, so 12345678 ms gives
		// "12345".
		timestamp = "" + System.currentTimeMillis() / 1000;
	}

	/**
	 * 转为json
	 */
	private String toJson() {
		return GsonHelper.getGsonInstance().toJson(this);
	}

	public void send() {
		ResponseListener<BaseResponse> responseListener = new ResponseListener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				handleResponse(response);
			}

			private void handleResponse(BaseResponse response) {
				LogUtils2.log("onResponse");
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		};

		// The request tag uses refer's hash code, so setRefer must be called before send() or this
		// line throws NullPointerException.
		ApiRequests.addToRequestQueue(
				ApiRequests.referMonitor(toJson(), responseListener),
				"refer monitor" + refer.hashCode());
	}

	/**
	 * Each constant's value string equals its own name, and that value is what goes into submit.
	 */
	public enum ReferAction {
		getSchoolByID("getSchoolByID"), getClassByID("getClassByID"), orderAssist(
				"orderAssist"), orderPhone("orderPhone"), orderEnquiry(
				"orderEnquiry"), orderPay("orderPay");

		ReferAction(String value) {
			this.value = value;
		}

		String value;

		public String getValue() {
			return value;
		}
	}

	/**
	 * The TypeToken gives Gson the full generic map type to serialize.
	 */
	public static String mapToString(HashMap<String, String> map) {
		if (map == null) {
			return null;
		}
		Type type = new TypeToken<HashMap<String, String>>() {
		}.getType();
		return GsonHelper.getGsonInstance().toJson(map, type);
	}

}
