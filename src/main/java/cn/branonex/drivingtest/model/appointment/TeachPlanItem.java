/*
 * Describes one slot as Gson reads it from JSON and as it travels between Android components in a
 * Parcel. All seventeen fields are written and read back in one fixed order. Most fields have
 * setters, so a caller can change a slot in place, for example its times, flags, counts or
 * coacherid, before passing it on or parcelling it.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bookable time slot of a coach's teaching plan. Times are in seconds.
 */
public class TeachPlanItem implements Parcelable {

    @Expose
    @SerializedName("plan_id")
    private String planId;

    @Expose
    @SerializedName("time_id")
    private String timeId;

    /**
     * Times are in seconds, as is endTime, so the slot length is endTime minus startTime. For
     * example, 36000 to 43200 gives 7200 seconds, or two hours.
     */
    @Expose
    @SerializedName("start_time")
    private long startTime;

    @Expose
    @SerializedName("end_time")
    private long endTime;

    /**
     * This field and isAppointment are int flags kept exactly as the server sends them, and no
     * range is checked here.
     */
    @Expose
    @SerializedName("active")
    private int active;

    @Expose
    @SerializedName("is_appointment")
    private int isAppointment;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("path")
    private String path;

    /**
     * attends counts places taken out of quota. setAttends and setQuota change them independently,
     * and nothing keeps attends at or below quota.
     */
    @Expose
    @SerializedName("attends")
    private int attends;

    @Expose
    @SerializedName("quota")
    private int quota;

    /**
     * Price is kept as a string, so arithmetic needs parsing first, unlike hours, which arrives as
     * a float.
     */
    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("coacherid")
    private String coacherid;

    /**
     * Hours is taken from the JSON rather than computed from startTime and endTime.
     */
    @Expose
    @SerializedName("hours")
    private float hours;

    /**
     * The four type codes are plain server ints with no meaning applied here; dayBuyType is the
     * only one without a setter.
     */
    @Expose
    @SerializedName("day_type")
    private int dayType;

    @Expose
    @SerializedName("time_type")
    private int timeType;

    @Expose
    @SerializedName("day_buy_type")
    private int dayBuyType;

    @Expose
    @SerializedName("time_buy_type")
    private int timeBuyType;

    public String getTimeId() {
        return timeId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public String getAddress() {
        return address;
    }

    public String getPath() {
        return path;
    }

    public int getAttends() {
        return attends;
    }

    public void setAttends(int attends) {
        this.attends = attends;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public String getPrice() {
        return price;
    }

    public void setCoacherid(String coacherid) {
        this.coacherid = coacherid;
    }

    public float getHours() {
        return hours;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getDayBuyType() {
        return dayBuyType;
    }

    public int getTimeBuyType() {
        return timeBuyType;
    }

    public void setTimeBuyType(int timeBuyType) {
        this.timeBuyType = timeBuyType;
    }

    public TeachPlanItem() {
    }

    /**
     * Reads the seventeen fields in exactly the order writeToParcel writes them, matching each
     * string, long, int and float one for one. A new field must go at the same position in both
     * methods, or every field after it reads the wrong bytes.
     */
    protected TeachPlanItem(Parcel in) {
        planId = in.readString();
        timeId = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        active = in.readInt();
        isAppointment = in.readInt();
        address = in.readString();
        path = in.readString();
        attends = in.readInt();
        quota = in.readInt();
        price = in.readString();
        coacherid = in.readString();
        hours = in.readFloat();
        dayType = in.readInt();
        timeType = in.readInt();
        dayBuyType = in.readInt();
        timeBuyType = in.readInt();
    }

    @Override
    public int describeContents() {
        // This is zero because no file descriptors are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planId);
        dest.writeString(timeId);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(active);
        dest.writeInt(isAppointment);
        dest.writeString(address);
        dest.writeString(path);
        dest.writeInt(attends);
        dest.writeInt(quota);
        dest.writeString(price);
        dest.writeString(coacherid);
        dest.writeFloat(hours);
        dest.writeInt(dayType);
        dest.writeInt(timeType);
        dest.writeInt(dayBuyType);
        dest.writeInt(timeBuyType);
    }

    /**
     * Android needs this static field to rebuild TeachPlanItem objects, and arrays through
     * newArray, from a Parcel.
     */
    public static final Creator<TeachPlanItem> CREATOR = new Creator<TeachPlanItem>() {
        @Override
        public TeachPlanItem createFromParcel(Parcel source) {
            return new TeachPlanItem(source);
        }

        @Override
        public TeachPlanItem[] newArray(int size) {
            return new TeachPlanItem[size];
        }
    };
}
