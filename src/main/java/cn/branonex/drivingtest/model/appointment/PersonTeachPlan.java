/*
 * One student's teaching plan as sent by the server: training status, exam time, tip message, a
 * time-changed flag, a list of daily TeachPlan entries, two Coach objects and a school phone
 * number. Gson fills it by the annotated keys, and Parcelable lets it move between Android
 * components. Parceling nests each child's own format: a typed TeachPlan list, then each Coach
 * with its class name.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文件描述：个人教学计划
 */
public class PersonTeachPlan implements Parcelable {

	/**
	 * Gson matches the annotation string exactly, so that string, not the Java field name, decides
	 * which JSON value fills this field.
	 */
	@SerializedName("tranining_status")
	private int traniningStatus;

	@SerializedName("exam_time")
	private long examTime;

	@SerializedName("tip_msg")
	private String tipMsg;

	@SerializedName("time_changed")
	private int timeChanged;

	@SerializedName("teach_plan")
	private List<TeachPlan> teachPlan;

	/**
	 * Both coach fields use the Coach type, so each carries a full Coach record, including its own
	 * comment list when one is sent.
	 */
	@SerializedName("coach")
	private Coach coach;//学车教练

	@SerializedName("camp_coach")
	private Coach campCoach;//陪练教练

	@SerializedName("school_tel")
	private String schoolTel;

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

	public Coach getCoach() {
		return coach;
	}

	public void setCoach(Coach coach) {
		this.coach = coach;
	}

	public Coach getCampCoach() {
		return campCoach;
	}

	public void setCampCoach(Coach campCoach) {
		this.campCoach = campCoach;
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
		// The positional order written here must be read back in the same order by the Parcel
		// constructor.
		dest.writeInt(this.traniningStatus);
		dest.writeLong(this.examTime);
		dest.writeString(this.tipMsg);
		dest.writeInt(this.timeChanged);
		// A typed list carries no class names, so the reader must use TeachPlan.CREATOR; null is
		// written as -1.
		dest.writeTypedList(this.teachPlan);
		// writeParcelable tags each coach with its class name and also accepts null, so a plan
		// with no camp coach still parcels.
		dest.writeParcelable(this.coach, flags);
		dest.writeParcelable(this.campCoach, flags);
		dest.writeString(this.schoolTel);
	}

	/**
	 * Restores the no-argument constructor that Java drops once the Parcel constructor is
	 * declared.
	 */
	public PersonTeachPlan(){

	}

	protected PersonTeachPlan(Parcel in) {
		this.traniningStatus = in.readInt();
		this.examTime = in.readLong();
		this.tipMsg = in.readString();
		this.timeChanged = in.readInt();
		this.teachPlan = in.createTypedArrayList(TeachPlan.CREATOR);
		// Coach's class loader resolves the class name written by writeParcelable; the two reads
		// must stay in the same order as the two writes, or the coaches swap.
		this.coach = in.readParcelable(Coach.class.getClassLoader());
		this.campCoach = in.readParcelable(Coach.class.getClassLoader());
		this.schoolTel = in.readString();
	}

	/**
	 * Android reads this static CREATOR field to rebuild plans from a parcel and uses newArray for
	 * parceled arrays.
	 */
	public static final Creator<PersonTeachPlan> CREATOR = new Creator<PersonTeachPlan>() {
		@Override
		public PersonTeachPlan createFromParcel(Parcel source) {
			return new PersonTeachPlan(source);
		}

		@Override
		public PersonTeachPlan[] newArray(int size) {
			return new PersonTeachPlan[size];
		}
	};
}
