/*
 * Holds a school or coach status record and passes it between Android components as a Parcelable.
 * Gson annotations map the four int fields and the nested details object to JSON keys.
 * writeToParcel flattens the four ints and then details, and the protected Parcel constructor
 * reads them back in that same order. StatusDetail flattens its own eleven fields through its own
 * CREATOR. The constant groups name int codes, but no code in this class checks field values
 * against them. getNotifyCoachCount and setNotifyCoachCount reach into details and also work when
 * it is missing.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 教练或驾校的状态 details ：更详细数据
 */
public class CsMyStatus implements Parcelable {

    @Expose
	@SerializedName("status")
	int status;

    @Expose
	@SerializedName("requirement")
	int requirement;

    @Expose
	@SerializedName("magic_school")
	int magic_school;

    @Expose
	@SerializedName("magic_coach")
	int magic_coach;

    /**
     * Can be null, for example when the JSON has no "details" key. getNotifyCoachCount,
     * setNotifyCoachCount and writeToParcel all handle that case.
     */
    @Expose
	@SerializedName("details")
	StatusDetail details;

	/**
	 * 无状态
	 */
	public static final int NOTHING_TODO = 0;

	/**
	 * 报名状态
	 */
	public static final int BAO_MING = 2;


	/**
	 * 询价状态
	 */
	public static final int ASK_PRICE = 1;

	/**
	 * 查看教练
	 */
	public static final int COACH_TYPE = 0;

	/**
	 * 查看驾校
	 */
	public static final int SCHOOL_TYPE = 1;

	public static final int REQUIREMENT = 0;

	/**
	 * 订单等待中
	 */
	public static final int ORDER_WAIT = 0;

	/**
	 * 订单成功
	 */
	public static final int ORDER_SUCCESS = 1;

	/**
	 * 订单失败
	 */
	public static final int ORDER_FAIL = 2;

	/**
	 * Nested detail block. Its Parcel layout is the order of the writes in writeToParcel, and its
	 * CREATOR reads in exactly that order. Adding or moving a field means changing both places
	 * together.
	 */
	public static class StatusDetail implements Parcelable {
		private String query_start_time;
		private String query_end_time;
		private int notify_school_num;
		private int notify_coach_num;
		private int feedback_school_num;
		private int feedback_coach_num;
		private int unread_num;
		private int order_id;
		private int inquiry_type;
		private int order_status;
		private String order_status_detail;


		public String getQuery_start_time() {
			return query_start_time;
		}

		public void setQuery_start_time(String query_start_time) {
			this.query_start_time = query_start_time;
		}

		public String getQuery_end_time() {
			return query_end_time;
		}

		public void setQuery_end_time(String query_end_time) {
			this.query_end_time = query_end_time;
		}

		public int getNotify_school_num() {
			return notify_school_num;
		}

		public void setNotify_school_num(int notify_school_num) {
			this.notify_school_num = notify_school_num;
		}

		public int getNotify_coach_num() {
			return notify_coach_num;
		}

		public void setNotify_coach_num(int notify_coach_num) {
			this.notify_coach_num = notify_coach_num;
		}

		public int getFeedback_school_num() {
			return feedback_school_num;
		}

		public void setFeedback_school_num(int feedback_school_num) {
			this.feedback_school_num = feedback_school_num;
		}

		public int getFeedback_coach_num() {
			return feedback_coach_num;
		}

		public void setFeedback_coach_num(int feedback_coach_num) {
			this.feedback_coach_num = feedback_coach_num;
		}

		public int getUnread_num() {
			return unread_num;
		}

		public void setUnread_num(int unread_num) {
			this.unread_num = unread_num;
		}

		public int getOrder_id() {
			return order_id;
		}

		public void setOrder_id(int order_id) {
			this.order_id = order_id;
		}

		public int getInquiry_type() {
			return inquiry_type;
		}

		public void setInquiry_type(int inquiry_type) {
			this.inquiry_type = inquiry_type;
		}

		public int getOrder_status() {
			return order_status;
		}

		public void setOrder_status(int order_status) {
			this.order_status = order_status;
		}

		public String getOrder_status_detail() {
			return order_status_detail;
		}

		public void setOrder_status_detail(String order_status_detail) {
			this.order_status_detail = order_status_detail;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Wire layout: two strings, then eight ints, then one string. A read sequence that
			// drifts by one slot would shift every later value into the wrong field.
			dest.writeString(query_start_time);
			dest.writeString(query_end_time);
			dest.writeInt(notify_school_num);
			dest.writeInt(notify_coach_num);
			dest.writeInt(feedback_school_num);
			dest.writeInt(feedback_coach_num);
			dest.writeInt(unread_num);
			dest.writeInt(order_id);
			dest.writeInt(inquiry_type);
			dest.writeInt(order_status);
			dest.writeString(order_status_detail);
		}

		public static final Creator<StatusDetail> CREATOR = new Creator<StatusDetail>() {
			// Builds the object through the implicit no-argument constructor and assigns the
			// private fields directly. The anonymous class can do this because it is nested inside
			// StatusDetail. readString returns null for a string that was written as null.
			public StatusDetail readFromParcel(Parcel source) {
				StatusDetail detail = new StatusDetail();
				detail.query_start_time = source.readString();
				detail.query_end_time = source.readString();
				detail.notify_school_num = source.readInt();
				detail.notify_coach_num = source.readInt();
				detail.feedback_school_num = source.readInt();
				detail.feedback_coach_num = source.readInt();
				detail.unread_num = source.readInt();
				detail.order_id = source.readInt();
				detail.inquiry_type = source.readInt();
				detail.order_status = source.readInt();
				detail.order_status_detail = source.readString();
				return detail;
			}

			public StatusDetail[] newArrayOf(int size) {
				return new StatusDetail[size];
			}

			// createFromParcel and newArray only delegate to the two helper methods above.
			@Override
			public StatusDetail createFromParcel(Parcel source) {
				return readFromParcel(source);
			}

			@Override
			public StatusDetail[] newArray(int size) {
				return newArrayOf(size);
			}
		};
	}

	public CsMyStatus() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRequirement() {
		return requirement;
	}

	public void setRequirement(int requirement) {
		this.requirement = requirement;
	}

	public int getMagic_school() {
		return magic_school;
	}

	public void setMagic_school(int magic_school) {
		this.magic_school = magic_school;
	}

	public int getMagic_coach() {
		return magic_coach;
	}

	public void setMagic_coach(int magic_coach) {
		this.magic_coach = magic_coach;
	}

	public StatusDetail getDetails() {
		return details;
	}

	public void setDetails(StatusDetail details) {
		this.details = details;
	}



	/**
	 * Returns 0 instead of throwing when details is null, so a missing detail block reads the same
	 * as a count of zero.
	 */
	public int getNotifyCoachCount() {
		return details != null ? details.getNotify_coach_num() : 0;
	}

	/**
	 * Does nothing when details is null, because no StatusDetail is created here. For example,
	 * setNotifyCoachCount(5) on such an object leaves getNotifyCoachCount() returning 0.
	 */
	public void setNotifyCoachCount(int count) {
		if (details != null) {
			details.setNotify_coach_num(count);
		}
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Wire layout: status, requirement, magic_school, magic_coach, then details.
		// writeParcelable also records the class name, and writes a null marker when details is
		// null.
		dest.writeInt(this.status);
		dest.writeInt(this.requirement);
		dest.writeInt(this.magic_school);
		dest.writeInt(this.magic_coach);
		dest.writeParcelable(this.details, 0);
	}

	/**
	 * Must read in the exact order writeToParcel wrote. The StatusDetail class loader lets
	 * readParcelable resolve the recorded class and its CREATOR. A details value written as null
	 * comes back null.
	 */
	protected CsMyStatus(Parcel in) {
		this.status = in.readInt();
		this.requirement = in.readInt();
		this.magic_school = in.readInt();
		this.magic_coach = in.readInt();
		this.details = in.readParcelable(StatusDetail.class.getClassLoader());
	}

	/**
	 * The system uses this CREATOR to rebuild instances from a Parcel. Both of its overrides route
	 * to the protected constructor and the array helper.
	 */
	public static final Creator<CsMyStatus> CREATOR = new Creator<CsMyStatus>() {
		public CsMyStatus readFromParcel(Parcel source) {
			return new CsMyStatus(source);
		}

		public CsMyStatus[] newArrayOf(int size) {
			return new CsMyStatus[size];
		}

		@Override
		public CsMyStatus createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public CsMyStatus[] newArray(int size) {
			return newArrayOf(size);
		}
	};
}
