/*
 * An exam-flow step (number, name, status, type) that Gson reads from JSON and that can be passed
 * as a Parcelable. Its static helpers turn a subject level and a Source into a string key, then
 * look that key up in the flow-link map held by the application's AppointmentInfo.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;

import com.google.gson.annotations.SerializedName;

/**
 * 考试流程环节数据
 */
public class FlowLink implements Parcelable{

	public static final int SYSTEM = 2;
	public static final int DIY = 3;
	public static final int OFFICIAL = 4;

	@SerializedName("no")
	private int no;

	@SerializedName("name")
	private String name;

	@SerializedName("status")
	private int status;

	@SerializedName("type")
	private int type;


	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.no);
		dest.writeString(this.name);
		dest.writeInt(this.status);
		dest.writeInt(this.type);
	}

	public FlowLink(){

	}

	protected FlowLink(Parcel in) {
		this.no = in.readInt();
		this.name = in.readString();
		this.status = in.readInt();
		this.type = in.readInt();
	}

	public static final Creator<FlowLink> CREATOR = new Creator<FlowLink>() {
		@Override
		public FlowLink createFromParcel(Parcel source) {
			return new FlowLink(source);
		}

		@Override
		public FlowLink[] newArray(int size) {
			return new FlowLink[size];
		}
	};

	/**
	 * Unwraps both enums to their int values and delegates to the int overload, so both overloads
	 * always build the same key.
	 */
	public static String getKey(SubjectLevel subjectLevel, Source source) {
		return getKey(subjectLevel.value(), source.getValue());
	}

	/**
	 * Returns null when there is no appointment info yet or its map is null; otherwise returns
	 * whatever the map holds for the key, which is null if the key is absent.
	 */
	public static FlowLink getFlowLink(SubjectLevel subjectLevel, Source source) {
		AppointmentInfo info = CustomApplication.getInstance().getAppointmentInfo();
		if (info != null && info.getFlowLinkMap() != null) {
			String key = getKey(subjectLevel, source);
			return info.getFlowLinkMap().get(key);
		}
		return null;
	}

	/**
	 * Example: subject 2 with APPOINTMENT (3) sets level to 200, then 200 + 3 = 203 gives "203".
	 * Any subject outside 1 to 4 keeps the default 100, so subject 7 with PRACTICE gives "101",
	 * the same key as subject 1.
	 */
	public static String getKey(int subjectLevel, int type) {
		// 科目决定百位，来源值加在其上
		int level = 100;
		if(subjectLevel == 1){
			level = 100;
		}else if(subjectLevel == 2){
			level = 200;
		}else if(subjectLevel == 3){
			level = 300;
		}else if(subjectLevel == 4){
			level = 400;
		}
		// Evaluated left to right, so the int sum is computed first and only then turned into a
		// string; this yields "203", not "2003".
		return level + type + "";
	}

	/**
	 * Each value is added to the subject's hundreds base in getKey, so PRACTICE, MOCK and
	 * APPOINTMENT give keys ending in 1, 2 and 3.
	 */
	public enum Source {
		PRACTICE(1),
		MOCK(2),//模拟考试
		APPOINTMENT(3);

		Source(int value) {
			this.value = value;
		}

		int value;

		public int getValue() {
			return value;
		}
	}
}
