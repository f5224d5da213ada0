/*
 * A team's teaching plan from the server: training status, exam time, tip message, school phone, a
 * time-changed flag and a list of daily TeachPlan entries. Gson fills it by the annotated keys,
 * and it implements Parcelable. It shares key names with PersonTeachPlan but has no coach fields,
 * and its parcel order is its own.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文件描述：团队教学计划
 */
public class TeamTeachPlan implements Parcelable {

	/**
	 * Four public status codes, 0 to 3; no method in this class reads them.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_SHORT_TIME = 1;
	public static final int STATUS_WAIT_EXAM = 2;
	public static final int STATUS_EXAM = 3;

	@SerializedName("tranining_status")
	private int traniningStatus;

	@SerializedName("exam_time")
	private long examTime;

	@SerializedName("tip_msg")
	private String tipMsg;

	@SerializedName("school_tel")
	private String schoolTel;

	@SerializedName("time_changed")
	private int timeChanged;

	@SerializedName("teach_plan")
	private List<TeachPlan> teachPlan;

	public int getTraniningStatus() {
		return traniningStatus;
	}

	public void setTraniningStatus(int traniningStatus) {
		this.traniningStatus = traniningStatus;
	}

	public long getExamTime() {
		return examTime;
	}

	public void setExamTime(long examTime) {
		this.examTime = examTime;
	}

	public String getTipMsg() {
		return tipMsg;
	}

	public void setTipMsg(String tipMsg) {
		this.tipMsg = tipMsg;
	}

	public int getTimeChanged() {
		return timeChanged;
	}

	public void setTimeChanged(int timeChanged) {
		this.timeChanged = timeChanged;
	}

	public List<TeachPlan> getTeachPlan() {
		return teachPlan;
	}

	public void setTeachPlan(List<TeachPlan> teachPlan) {
		this.teachPlan = teachPlan;
	}

	public String getSchoolTel() {
		return schoolTel;
	}

	public void setSchoolTel(String schoolTel) {
		this.schoolTel = schoolTel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order differs from PersonTeachPlan, with schoolTel written before timeChanged, so
		// this class's parcel must be read only by its own constructor below.
		dest.writeInt(this.traniningStatus);
		dest.writeLong(this.examTime);
		dest.writeString(this.tipMsg);
		dest.writeString(this.schoolTel);
		dest.writeInt(this.timeChanged);
		// Typed list of TeachPlan, written as a count and each element's own data; null is written
		// as -1.
		dest.writeTypedList(this.teachPlan);
	}

	/**
	 * Keeps a no-argument constructor available now that the Parcel constructor is declared.
	 */
	public TeamTeachPlan(){

	}

	protected TeamTeachPlan(Parcel in) {
		this.traniningStatus = in.readInt();
		this.examTime = in.readLong();
		this.tipMsg = in.readString();
		this.schoolTel = in.readString();
		this.timeChanged = in.readInt();
		// Rebuilds each day with TeachPlan.CREATOR; this read must stay last because teachPlan is
		// the last value written.
		this.teachPlan = in.createTypedArrayList(TeachPlan.CREATOR);
	}

	public static final Creator<TeamTeachPlan> CREATOR = new Creator<TeamTeachPlan>() {
		@Override
		public TeamTeachPlan createFromParcel(Parcel source) {
			return new TeamTeachPlan(source);
		}

		@Override
		public TeamTeachPlan[] newArray(int size) {
			return new TeamTeachPlan[size];
		}
	};
}
