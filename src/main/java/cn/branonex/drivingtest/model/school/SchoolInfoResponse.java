/*
 * Maps a reply whose "data" object describes a school: its name, city code and city id as strings,
 * two boolean flags, and an int count. SerializedName maps keys such as "city_id" and "is_open"
 * onto camelCase fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolInfoResponse extends BaseResponse {
	
	@Expose
	@SerializedName("data")
	SchoolInfo data;


	public SchoolInfo getData() {
		return data;
	}

	public void setData(SchoolInfo data) {
		this.data = data;
	}

	public class SchoolInfo{
		
		@Expose
		@SerializedName("name")
		String name;
		
		/**
		 * Both city fields are strings, so values that look numeric are kept as text.
		 */
		@Expose
		@SerializedName("citycode")
		String cityCode;
		
		@Expose
		@SerializedName("city_id")
		String cityId;
		
		/**
		 * Boolean fields default to false when their keys are absent, so a missing "is_open" reads
		 * the same as a closed school.
		 */
		@Expose
		@SerializedName("is_open")
		boolean isOpen;
		
		@Expose
		@SerializedName("can_support")
		boolean canSupport;
		
		/**
		 * Defaults to 0 when "sum" is missing.
		 */
		@Expose
		@SerializedName("sum")
		int sum;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public boolean isOpen() {
			return isOpen;
		}

		/**
		 * The setter is named setIsOpen because the field itself is called isOpen, while the
		 * getter is isOpen().
		 */
		public void setIsOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}

		public boolean isCanSupport() {
			return canSupport;
		}

		public void setCanSupport(boolean canSupport) {
			this.canSupport = canSupport;
		}

		public int getSum() {
			return sum;
		}

		public void setSum(int sum) {
			this.sum = sum;
		}
	}
}
