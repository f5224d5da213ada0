/*
 * Carries the user's quote and requirement state as the API returns it: a status code plus the
 * matching coach, order, feedback, own comment, requirement and three counters. Gson fills it from
 * the keys in the @SerializedName annotations, and the Parcelable half lets it pass between
 * Android components. A Parcel is read back by position, so writeToParcel and the Parcel
 * constructor must list the fields in the same order. Adding a field means adding it at the same
 * place in both.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 我的报价和需求状态
 */
public class CsQuoteStatus implements Parcelable {

    // API返回的状态定义
    /**
     * 没有报名需求
     */
    public static final int STATUS_NO_REQUIREMENT = 0;
    /**
     * 有报名需求，教练有反馈
     */
    public static final int STATUS_HAS_FEEDBACK = 1;
    /**
     * 有报价需求,教练未反馈
     */
    public static final int STATUS_NO_NOTIFIED = 2;
    /**
     * 选择主张教练,但选中教练未开始涉及后续流程
     */
    public static final int STATUS_CHOOSED = 3;
    /**
     * 选择主张教练,且选中教练流程已经走完成
     */
    public static final int STATUS_SUCCESS = 4;
    /**
     * 获得驾照的订单
     */
    public static final int STATUS_HAS_LICENSE = 5;
    public static final int STATUS_SIGN_FAILED = 6;
    /**
     * 订单已取消
     */
    public static final int STATUS_CANCELLED = 7;

    /**
     * Holds one of the STATUS_ constants, but Gson stores whatever integer arrives, so values
     * outside 0 to 7 are not rejected here.
     */
    @Expose
    @SerializedName("status")
    int status;

    /**
     * Each nested object below is null when its key is missing, and it survives parcelling as
     * null.
     */
    @Expose
    @SerializedName("coach")
    CsCertifiedCoach coach;
    @Expose
    @SerializedName("order")
    CsOrder order;
    @Expose
    @SerializedName("feedback")
    CsFeedback feedback;
    @Expose
    @SerializedName("my_comment")
    CsComment myComment;
    /**
     * Read from notify_count; it is 0 when absent.
     */
    @Expose
    @SerializedName("notify_count")
    int notifyCoachCount;

    /**
     * 总反馈
     */
    @Expose
    @SerializedName("feedback_count")
    int feedbackCount;

    /**
     * 未读反馈
     */
    @Expose
    @SerializedName("unread_feedback_count")
    int unreadFeedbacksCount;


    /**
     * 需求单
     */
    @Expose
    @SerializedName("requirement")
    CsRequirement requirement;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CsCertifiedCoach getCoach() {
        return coach;
    }

    public void setCoach(CsCertifiedCoach coach) {
        this.coach = coach;
    }

    public CsOrder getOrder() {
        return order;
    }

    public void setOrder(CsOrder order) {
        this.order = order;
    }

    public CsFeedback getFeedback() {
        return feedback;
    }

    public void setFeedback(CsFeedback feedback) {
        this.feedback = feedback;
    }

    public CsComment getMyComment() {
        return myComment;
    }

    public void setMyComment(CsComment myComment) {
        this.myComment = myComment;
    }

    public int getNotifyCoachCount() {
        return notifyCoachCount;
    }

    public void setNotifyCoachCount(int notifyCoachCount) {
        this.notifyCoachCount = notifyCoachCount;
    }

    public int getFeedbackCount() {
        return feedbackCount;
    }

    public void setFeedbackCount(int feedbackCount) {
        this.feedbackCount = feedbackCount;
    }

    public int getUnreadFeedbacksCount() {
        return unreadFeedbacksCount;
    }

    public void setUnreadFeedbacksCount(int unreadFeedbacksCount) {
        this.unreadFeedbacksCount = unreadFeedbacksCount;
    }

    public CsRequirement getRequirement() {
        return requirement;
    }

    public void setRequirement(CsRequirement requirement) {
        this.requirement = requirement;
    }

    /**
     * Leaves every object field null and every count at 0 until Gson or the setters fill them.
     */
    public CsQuoteStatus() {
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire layout: status, four nested objects, three counts, then the
        // requirement.
        dest.writeInt(this.status);
        // Flags of 0 are passed for nested parcelables; a null value is written as a null marker
        // and reads back as null.
        dest.writeParcelable(this.coach, 0);
        dest.writeParcelable(this.order, 0);
        dest.writeParcelable(this.feedback, 0);
        dest.writeParcelable(this.myComment, 0);
        dest.writeInt(this.notifyCoachCount);
        dest.writeInt(this.feedbackCount);
        dest.writeInt(this.unreadFeedbacksCount);
        dest.writeParcelable(this.requirement, 0);
    }

    protected CsQuoteStatus(Parcel in) {
        // Each read mirrors writeToParcel one for one; one missing or extra read shifts every
        // later value.
        this.status = in.readInt();
        // readParcelable loads the concrete class from the name that writeParcelable stored, using
        // the given loader to find it.
        this.coach = in.readParcelable(CsCoachDetail.class.getClassLoader());
        this.order = in.readParcelable(CsOrder.class.getClassLoader());
        this.feedback = in.readParcelable(CsFeedback.class.getClassLoader());
        this.myComment = in.readParcelable(CsComment.class.getClassLoader());
        this.notifyCoachCount = in.readInt();
        this.feedbackCount = in.readInt();
        this.unreadFeedbacksCount = in.readInt();
        this.requirement = in.readParcelable(CsRequirement.class.getClassLoader());
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CsQuoteStatus> CREATOR = new Creator<CsQuoteStatus>() {
        @Override
        public CsQuoteStatus createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which does all the reading.
            return new CsQuoteStatus(source);
        }

        @Override
        public CsQuoteStatus[] newArray(int size) {
            return new CsQuoteStatus[size];
        }
    };
}
