/*
 * Holds a flat record of twenty-four fields about a coach, a recruiter, a school, a city, a
 * certificate and an inquiry. It passes this record between Android components as a Parcelable.
 * The Parcel layout follows the order of the writes in writeToParcel, not the order of the field
 * declarations. For example, coach_name is declared fifth but written last. The protected Parcel
 * constructor repeats that write order exactly, and CREATOR is the entry point that calls it.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

public class CsQrCode implements Parcelable {

	public static final int REQUIREMENT_NO = 0;

	/**
	 * 预约招生老师
	 */
	public static final int RECRUITER = 1;

	private String recruiter_avatar;
	private int coach_age;
	private int onboard;
	private String coach_avatar;
	private String coach_name;
	private String school_name;
	private String remark;
	private String shuttle;
	private int preferential;
	private int cert_type;
	private String cert_name;
	private int school_id;
	private int city_id;
	private String city_name;
	/**
	 * A String here, unlike the int city_code in CsNewRequirement. That is why it goes through
	 * writeString and readString.
	 */
	private String city_code;
	private int id;
	private int requirement_id;
	private int fee;
	private int coach_id;
	private String recruiter_tel;
	private String recruiter_name;
	private String coach_tel;
	private int recruiter_id;
	private int inquiry_type;

	public void setRecruiter_avatar(String recruiter_avatar) {
		this.recruiter_avatar = recruiter_avatar;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setCoach_age(int coach_age) {
		this.coach_age = coach_age;
	}

	public void setOnboard(int onboard) {
		this.onboard = onboard;
	}

	public void setCoach_avatar(String coach_avatar) {
		this.coach_avatar = coach_avatar;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setShuttle(String shuttle) {
		this.shuttle = shuttle;
	}

	public void setPreferential(int preferential) {
		this.preferential = preferential;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}

	public void setRecruiter_tel(String recruiter_tel) {
		this.recruiter_tel = recruiter_tel;
	}

	public void setRecruiter_name(String recruiter_name) {
		this.recruiter_name = recruiter_name;
	}

	public void setCoach_tel(String coach_tel) {
		this.coach_tel = coach_tel;
	}

	public void setRecruiter_id(int recruiter_id) {
		this.recruiter_id = recruiter_id;
	}

	public void setInquiry_type(int inquiry_type) {
		this.inquiry_type = inquiry_type;
	}

	public void setCoach_name(String coach_name) {
		this.coach_name = coach_name;
	}

	public String getRecruiter_avatar() {
		return recruiter_avatar;
	}

	public int getCoach_age() {
		return coach_age;
	}

	public int getOnboard() {
		return onboard;
	}

	public String getCoach_avatar() {
		return coach_avatar;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getRemark() {
		return remark;
	}

	public String getShuttle() {
		return shuttle;
	}

	public int getPreferential() {
		return preferential;
	}

	public int getSchool_id() {
		return school_id;
	}

	public int getId() {
		return id;
	}

	public int getFee() {
		return fee;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public String getRecruiter_tel() {
		return recruiter_tel;
	}

	public String getRecruiter_name() {
		return recruiter_name;
	}

	public String getCoach_tel() {
		return coach_tel;
	}

	public int getRecruiter_id() {
		return recruiter_id;
	}

	public int getInquiry_type() {
		return inquiry_type;
	}

	public String getCoach_name() {
		return coach_name;
	}

	public int getCert_type() {
		return cert_type;
	}

	public void setCert_type(int cert_type) {
		this.cert_type = cert_type;
	}

	public String getCert_name() {
		return cert_name;
	}

	public void setCert_name(String cert_name) {
		this.cert_name = cert_name;
	}

	public int getRequirement_id() {
		return requirement_id;
	}

	public void setRequirement_id(int requirement_id) {
		this.requirement_id = requirement_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	/**
	 * Until the setters run, the numeric fields stay 0 and the string fields stay null.
	 */
	public CsQrCode() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Twelve strings and twelve ints, interleaved in this order. The constructor below must
		// follow the same sequence, because Parcel stores no field names.
		dest.writeString(this.recruiter_avatar);
		dest.writeInt(this.coach_age);
		dest.writeInt(this.onboard);
		dest.writeString(this.coach_avatar);
		dest.writeString(this.school_name);
		dest.writeString(this.remark);
		dest.writeString(this.shuttle);
		dest.writeInt(this.preferential);
		dest.writeInt(this.cert_type);
		dest.writeString(this.cert_name);
		dest.writeInt(this.school_id);
		dest.writeInt(this.city_id);
		dest.writeString(this.city_name);
		dest.writeString(this.city_code);
		dest.writeInt(this.id);
		dest.writeInt(this.requirement_id);
		dest.writeInt(this.fee);
		dest.writeInt(this.coach_id);
		dest.writeString(this.recruiter_tel);
		dest.writeString(this.recruiter_name);
		dest.writeString(this.coach_tel);
		dest.writeInt(this.recruiter_id);
		dest.writeInt(this.inquiry_type);
		// Written last even though it is declared near the top. Any new field added after it must
		// also be read after it.
		dest.writeString(this.coach_name);
	}

	/**
	 * Reads in the same order writeToParcel wrote. Reading one int where a string was written
	 * would shift every value after it into the wrong field.
	 */
	protected CsQrCode(Parcel in) {
		this.recruiter_avatar = in.readString();
		this.coach_age = in.readInt();
		this.onboard = in.readInt();
		this.coach_avatar = in.readString();
		this.school_name = in.readString();
		this.remark = in.readString();
		this.shuttle = in.readString();
		this.preferential = in.readInt();
		this.cert_type = in.readInt();
		this.cert_name = in.readString();
		this.school_id = in.readInt();
		this.city_id = in.readInt();
		this.city_name = in.readString();
		this.city_code = in.readString();
		this.id = in.readInt();
		this.requirement_id = in.readInt();
		this.fee = in.readInt();
		this.coach_id = in.readInt();
		this.recruiter_tel = in.readString();
		this.recruiter_name = in.readString();
		this.coach_tel = in.readString();
		this.recruiter_id = in.readInt();
		this.inquiry_type = in.readInt();
		// Read last, matching its place at the end of writeToParcel.
		this.coach_name = in.readString();
	}

	/**
	 * The system uses this CREATOR to unparcel instances. createFromParcel delegates through
	 * readFromParcel to the protected constructor, and newArray delegates to newArrayOf.
	 */
	public static final Creator<CsQrCode> CREATOR = new Creator<CsQrCode>() {
		public CsQrCode readFromParcel(Parcel source) {
			return new CsQrCode(source);
		}

		public CsQrCode[] newArrayOf(int size) {
			return new CsQrCode[size];
		}

		@Override
		public CsQrCode createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public CsQrCode[] newArray(int size) {
			return newArrayOf(size);
		}
	};
}
