/*
 * A coach record that Gson fills from JSON, with each field taking the value under its
 * @SerializedName key, and that implements Parcelable so it can be passed between Android
 * components. writeToParcel and the protected Parcel constructor handle the same fields in the
 * same order, so any change to one must be matched in the other. The nested FieldInfo and the
 * Comment list are written after all the plain values. The commentList and field declarations sit
 * among the accessors, but they are ordinary instance fields like the rest.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.apply.FieldInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 文件描述：教练信息
 */
public class Coach implements Parcelable {

	@SerializedName("coach_id")
	private String coachId;

	@SerializedName("name")
	private String name;

	@SerializedName("avatar")
	private String avatar;

	@SerializedName("age")
	private String age;

	@SerializedName("gender")
	private int gender;

	@SerializedName("teach_age")
	private String teachAge;

	@SerializedName("cert_type")
	private int certType;

	@SerializedName("cert_type_code")
	private String certTypeCode;

	@SerializedName("car_brand")
	private String carBrand;

	@SerializedName("car_number")
	private String carNumber;

	@SerializedName("stars")
	private float stars;

	@SerializedName("comments")
	private int comments;

	@SerializedName("left_amount")
	private int leftAmount;

	/**
	 * Gson fills this from the "has_appointment" key, so the Java name and the JSON name differ;
	 * renaming the field leaves the JSON mapping unchanged as long as the annotation stays.
	 */
	@SerializedName("has_appointment")
	private int isAppointment;

	@SerializedName("student_total")
	private int studentTotal;

	@SerializedName("time_changed")
	private int timeChanged;

	@SerializedName("has_bind")
	private int hasBind;//是否学员与教练绑定

	@SerializedName("left_bind_amount")
	private int leftBindAmount;//绑定余量

	@SerializedName("school_tel")
	private String schoolTel;//驾校电话

	@SerializedName("tel")
	private String tel;//教练电话

	@SerializedName("study_total")
	private int studyTotal;


	public String getCoachId() {
		return coachId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getTeachAge() {
		return teachAge;
	}

	public void setTeachAge(String teachAge) {
		this.teachAge = teachAge;
	}

	public int getCertType() {
		return certType;
	}

	public void setCertType(int certType) {
		this.certType = certType;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public float getStars() {
		return stars;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getLeftAmount() {
		return leftAmount;
	}

	public void setLeftAmount(int leftAmount) {
		this.leftAmount = leftAmount;
	}

	public int getIsAppointment() {
		return isAppointment;
	}

	public void setIsAppointment(int isAppointment) {
		this.isAppointment = isAppointment;
	}

	/**
	 * Returns the list reference held by this object, so changes made by a caller show up here and
	 * are written on the next writeToParcel.
	 */
	public ArrayList<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<Comment> mCommentList) {
		this.commentList = mCommentList;
	}

	public int getStudentTotal() {
		return studentTotal;
	}

	public void setStudentTotal(int studentTotal) {
		this.studentTotal = studentTotal;
	}

	public int getTimeChanged() {
		return timeChanged;
	}

	public void setTimeChanged(int timeChanged) {
		this.timeChanged = timeChanged;
	}

	/**
	 * Package-private, unlike the other fields, so classes in this package can reach it without
	 * the accessors; Gson fills it from "comment_list" and leaves it null when that key is absent.
	 */
	@SerializedName("comment_list")
	ArrayList<Comment> commentList;

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	/**
	 * The plural JSON key "fields" maps to a single FieldInfo object, not a list.
	 */
	@SerializedName("fields")
	private FieldInfo field;

	public FieldInfo getField() {
		return field;
	}

	public void setField(FieldInfo field) {
		this.field = field;
	}

	/**
	 * Needed because declaring the Parcel constructor below removes Java's implicit no-argument
	 * constructor; code that builds a blank Coach and uses the setters relies on it.
	 */
	public Coach(){

	}

	public int getHasBind() {
		return hasBind;
	}

	public void setHasBind(int hasBind) {
		this.hasBind = hasBind;
	}

	public int getLeftBindAmount() {
		return leftBindAmount;
	}

	public void setLeftBindAmount(int leftBindAmount) {
		this.leftBindAmount = leftBindAmount;
	}

	public String getSchoolTel() {
		return schoolTel;
	}

	public void setSchoolTel(String schoolTel) {
		this.schoolTel = schoolTel;
	}

	public int getStudyTotal() {
		return studyTotal;
	}

	public void setStudyTotal(int studyTotal) {
		this.studyTotal = studyTotal;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors, which is true here because only
		// strings, numbers and Parcelable children are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values are written in a fixed order with no names, and the Parcel constructor reads them
		// back by position; if a field is added or moved in one place but not the other, every
		// later value is read into the wrong field.
		dest.writeString(this.coachId);
		dest.writeString(this.name);
		dest.writeString(this.avatar);
		dest.writeString(this.age);
		dest.writeInt(this.gender);
		dest.writeString(this.teachAge);
		dest.writeInt(this.certType);
		dest.writeString(this.certTypeCode);
		dest.writeString(this.carBrand);
		dest.writeString(this.carNumber);
		dest.writeFloat(this.stars);
		dest.writeInt(this.comments);
		dest.writeInt(this.leftAmount);
		dest.writeInt(this.isAppointment);
		dest.writeInt(this.studentTotal);
		dest.writeInt(this.timeChanged);
		dest.writeInt(this.hasBind);
		dest.writeInt(this.leftBindAmount);
		dest.writeString(this.schoolTel);
		dest.writeString(this.tel);
		dest.writeInt(this.studyTotal);
		// writeParcelable records the class name before the contents, and a null FieldInfo is
		// written as null; writeTypedList writes only a count, or -1 for a null list, followed by
		// each Comment's own data.
		dest.writeParcelable(this.field, flags);
		dest.writeTypedList(this.commentList);
	}

	/**
	 * Reached through CREATOR; each read must match the write at the same position in
	 * writeToParcel.
	 */
	protected Coach(Parcel in) {
		this.coachId = in.readString();
		this.name = in.readString();
		this.avatar = in.readString();
		this.age = in.readString();
		this.gender = in.readInt();
		this.teachAge = in.readString();
		this.certType = in.readInt();
		this.certTypeCode = in.readString();
		this.carBrand = in.readString();
		this.carNumber = in.readString();
		this.stars = in.readFloat();
		this.comments = in.readInt();
		this.leftAmount = in.readInt();
		this.isAppointment = in.readInt();
		this.studentTotal = in.readInt();
		this.timeChanged = in.readInt();
		this.hasBind = in.readInt();
		this.leftBindAmount = in.readInt();
		this.schoolTel = in.readString();
		this.tel = in.readString();
		this.studyTotal = in.readInt();
		// The class loader lets the class name written by writeParcelable be resolved back to
		// FieldInfo; a null written value comes back as null.
		this.field = in.readParcelable(FieldInfo.class.getClassLoader());
		// Comment.CREATOR rebuilds each element, because writeTypedList stored no class names; a
		// list written as null comes back as null, not as an empty list.
		this.commentList = in.createTypedArrayList(Comment.CREATOR);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild Coach objects, and uses
	 * newArray when a parcel holds an array of them.
	 */
	public static final Creator<Coach> CREATOR = new Creator<Coach>() {
		@Override
		public Coach createFromParcel(Parcel source) {
			return new Coach(source);
		}

		@Override
		public Coach[] newArray(int size) {
			return new Coach[size];
		}
	};
}
