/*
 * Describes one study plan: title, text, a list of LearnDataObj entries, a start time, a length in
 * days, a first-phase length and a daily target. It can be sent through a Parcel or serialized.
 * LearnPlanStore also reuses this class as a daily counter, with time as the day stamp and day as
 * the questions done that day.
 */
package cn.branonex.drivingtest.model.learn;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：刷题，计划实体对象
 */
public class LearnPlanObj implements Parcelable, Serializable {
    /**
     * Parcelable factory that rebuilds objects through the protected Parcel constructor.
     */
    public static final Creator<LearnPlanObj> CREATOR = new Creator<LearnPlanObj>() {
        public LearnPlanObj createFromParcel(Parcel source) {
            return new LearnPlanObj(source);
        }

        public LearnPlanObj[] newArray(int size) {
            return new LearnPlanObj[size];
        }
    };

    protected String text;
    protected String title;
    protected boolean isCheck;
    protected List<LearnDataObj> list;
    protected long time;
    /**
     * Holds a plan's length in days; in the counter object that LearnPlanStore keeps, it holds the
     * questions done on the day stamped in time.
     */
    protected int day;
    protected int firstDay;
    protected int number;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LearnDataObj> getList() {
        return list;
    }

    public void setList(List<LearnDataObj> list) {
        this.list = list;
    }

    /**
     * Two plans are equal when their titles match, both possibly null, whatever their other
     * fields. hashCode uses the same single field, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LearnPlanObj obj = (LearnPlanObj) o;

        return title != null ? title.equals(obj.title) : obj.title == null;

    }

    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getFirstDay() {
        return firstDay;
    }

    public void setFirstDay(int firstDay) {
        this.firstDay = firstDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly; changing one
     * without the other misreads every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.title);
        // Stored as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.list);
        dest.writeLong(this.time);
        dest.writeInt(this.day);
        dest.writeInt(this.firstDay);
        dest.writeInt(this.number);
    }

    public LearnPlanObj() {
    }

    protected LearnPlanObj(Parcel in) {
        this.text = in.readString();
        this.title = in.readString();
        this.isCheck = in.readByte() != 0;
        // Needs LearnDataObj.CREATOR to rebuild the list that writeTypedList wrote; a null list
        // comes back as null.
        this.list = in.createTypedArrayList(LearnDataObj.CREATOR);
        this.time = in.readLong();
        this.day = in.readInt();
        this.firstDay = in.readInt();
        this.number = in.readInt();
    }

    @Override
    public String toString() {
        return "LearnPlanObj{" +
                "text='" + text + '\'' +
                ", title='" + title + '\'' +
                ", isCheck=" + isCheck +
                ", list=" + list +
                ", time=" + time +
                ", day=" + day +
                ", firstDay=" + firstDay +
                ", number=" + number +
                '}';
    }
}
