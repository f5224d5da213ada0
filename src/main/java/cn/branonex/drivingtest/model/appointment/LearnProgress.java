/*
 * Records how far a learner has got: a starting course, a progress number, and one CourseStatus
 * per course holding its score, pass text, status code, title and message. Both classes are filled
 * by Gson and implement Parcelable. The outer class writes its two ints, then the CourseStatus
 * list as a typed list. Reading it back relies on CourseStatus.CREATOR to rebuild each element in
 * the same order.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 文件描述：考试环节完成情况
 */
public class LearnProgress implements Parcelable {

	@SerializedName("start_course")
	private int startCourse;

	@SerializedName("progress")
	private int progress;

	/**
	 * Gson leaves this null when "course_status" is missing, and a null list survives parceling as
	 * null.
	 */
	@SerializedName("course_status")
	private ArrayList<CourseStatus> courseStatus;

	/**
	 * Static, so Gson and CREATOR can build entries without an enclosing LearnProgress instance.
	 */
	public static class CourseStatus implements Parcelable{

		@SerializedName("course")
		private String course;

		/**
		 * Score and pass are kept as the strings received; nothing here parses them, so any number
		 * conversion is left to the caller.
		 */
		@SerializedName("score")
		private String score;

		@SerializedName("pass")
		private String pass;

		@SerializedName("status")
		private int status;

		@SerializedName("title")
		private String title;

		@SerializedName("msg")
		private String msg;

		public String getCourse() {
			return course;
		}

		public void setCourse(String course) {
			this.course = course;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getPass() {
			return pass;
		}

		public void setPass(String pass) {
			this.pass = pass;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order must match the reads in the Parcel constructor below, field for
			// field.
			dest.writeString(this.course);
			dest.writeString(this.score);
			dest.writeString(this.pass);
			dest.writeInt(this.status);
			dest.writeString(this.title);
			dest.writeString(this.msg);
		}

		/**
		 * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
		 * this restores it for code that creates blank entries.
		 */
		public CourseStatus(){

		}

		protected CourseStatus(Parcel in) {
			this.course = in.readString();
			this.score = in.readString();
			this.pass = in.readString();
			this.status = in.readInt();
			this.title = in.readString();
			this.msg = in.readString();
		}

		/**
		 * Used by LearnProgress when it rebuilds courseStatus; writeTypedList stores no class
		 * name, so this creator alone decides how each element is read.
		 */
		public static final Creator<CourseStatus> CREATOR = new Creator<CourseStatus>() {
			@Override
			public CourseStatus createFromParcel(Parcel source) {
				return new CourseStatus(source);
			}

			@Override
			public CourseStatus[] newArray(int size) {
				return new CourseStatus[size];
			}
		};
	}
	public int getStartCourse() {
		return startCourse;
	}

	public void setStartCourse(int startCourse) {
		this.startCourse = startCourse;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public ArrayList<CourseStatus> getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatus(ArrayList<CourseStatus> courseStatus) {
		this.courseStatus = courseStatus;
	}

	public LearnProgress(){

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.startCourse);
		dest.writeInt(this.progress);
		// Writes a count, or -1 for null, followed by each entry's writeToParcel output, with no
		// per-element class names.
		dest.writeTypedList(this.courseStatus);
	}

	protected LearnProgress(Parcel in) {
		this.startCourse = in.readInt();
		this.progress = in.readInt();
		// Must use CourseStatus.CREATOR to match the typed list written above; a written -1 comes
		// back as null.
		this.courseStatus = in.createTypedArrayList(CourseStatus.CREATOR);
	}

	public static final Creator<LearnProgress> CREATOR = new Creator<LearnProgress>() {
		@Override
		public LearnProgress createFromParcel(Parcel source) {
			return new LearnProgress(source);
		}

		@Override
		public LearnProgress[] newArray(int size) {
			return new LearnProgress[size];
		}
	};
}
