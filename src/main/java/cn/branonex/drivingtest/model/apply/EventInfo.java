/*
 * Holds an event's four text fields and two int fields as Gson fills them from JSON and carries
 * them between components as a Parcelable. The Parcel constructor reads the four strings first and
 * then the two ints, mirroring writeToParcel step by step.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A limited-time event of a school: title, text, tag, link, end time (seconds) and for how many days it shows.
 */
public class EventInfo implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("type_name")
    private String typeName;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * An int count of seconds; to compare it with System.currentTimeMillis() divide that by 1000
     * first, e.g. 1,700,000,000,000 ms becomes 1,700,000,000 s.
     */
    @Expose
    @SerializedName("end_time")
    private int endTime;

    /**
     * A count of days as the JSON gives it; a missing key leaves it 0.
     */
    @Expose
    @SerializedName("max_show_days")
    private int maxShowDays;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getMaxShowDays() {
        return maxShowDays;
    }

    public EventInfo() {
    }

    /**
     * Strings are read before ints because writeToParcel writes them in that order; swapping a
     * readInt and a readString would misread both.
     */
    protected EventInfo(Parcel in) {
        title = in.readString();
        desc = in.readString();
        typeName = in.readString();
        url = in.readString();
        endTime = in.readInt();
        maxShowDays = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(typeName);
        dest.writeString(url);
        dest.writeInt(endTime);
        dest.writeInt(maxShowDays);
    }

    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel source) {
            return new EventInfo(source);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };
}
