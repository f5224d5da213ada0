/*
 * A single dated entry in a teaching plan: a date string with a matching long timestamp, a list of
 * TeachPlanItem entries, an active flag and two type names. Gson fills it by the annotated keys,
 * and it parcels those fields in one fixed order.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 文件描述：教学计划
 */
public class TeachPlan implements Parcelable {

	/**
	 * These fields are package-private, so other classes in this package can read or set them
	 * without going through the accessors.
	 */
	@SerializedName("date")
	String date;

	@SerializedName("date_time")
	long dateTime;

	@SerializedName("plan_list")
	ArrayList<TeachPlanItem> planList;

	@SerializedName("date_active")
	int dateActive;

	@SerializedName("class_type_name")
	String classTypeName;

	@SerializedName("type_name")
	String typeName;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public ArrayList<TeachPlanItem> getPlanList() {
		return planList;
	}

	public void setPlanList(ArrayList<TeachPlanItem> planList) {
		this.planList = planList;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getDateActive() {
		return dateActive;
	}

	public void setDateActive(int dateActive) {
		this.dateActive = dateActive;
	}

	public String getClassTypeName() {
		return classTypeName;
	}

	public void setClassTypeName(String classTypeName) {
		this.classTypeName = classTypeName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Positional write order; the Parcel constructor must read date, dateTime, planList,
		// dateActive, classTypeName and typeName in exactly this sequence.
		dest.writeString(this.date);
		dest.writeLong(this.dateTime);
		// Written as a typed list without class names, so reading depends on
		// TeachPlanItem.CREATOR; a null list is written as -1 and read back as null.
		dest.writeTypedList(this.planList);
		dest.writeInt(this.dateActive);
		dest.writeString(this.classTypeName);
		dest.writeString(this.typeName);
	}

	/**
	 * Needed alongside the Parcel constructor, since declaring that constructor removes the
	 * implicit no-argument one.
	 */
	public TeachPlan(){

	}

	protected TeachPlan(Parcel in) {
		this.date = in.readString();
		this.dateTime = in.readLong();
		this.planList = in.createTypedArrayList(TeachPlanItem.CREATOR);
		this.dateActive = in.readInt();
		this.classTypeName = in.readString();
		this.typeName = in.readString();
	}

	/**
	 * PersonTeachPlan and TeamTeachPlan pass this creator to createTypedArrayList when they
	 * rebuild their teachPlan lists.
	 */
	public static final Creator<TeachPlan> CREATOR = new Creator<TeachPlan>() {
		@Override
		public TeachPlan createFromParcel(Parcel source) {
			return new TeachPlan(source);
		}

		@Override
		public TeachPlan[] newArray(int size) {
			return new TeachPlan[size];
		}
	};
}
