/*
 * Holds one plan line, read by Gson from "text" and "title", and lets it travel either as a
 * Parcelable or by Java serialization. In a parcel the text is written first and the heading flag
 * second, as a byte, and the parcel constructor reads them back in that order.
 */
package cn.branonex.drivingtest.model.learn;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A line of a learning plan: a period heading (title) or the task text under it.
 */
public class LearnDataObj implements Parcelable, Serializable {

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * True marks a period heading, false the task text that belongs under the heading before it.
     */
    @Expose
    @SerializedName("title")
    private boolean title;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public LearnDataObj() {
    }

    protected LearnDataObj(Parcel in) {
        text = in.readString();
        // Any nonzero byte reads as true; for example, a heading writes 1 and 1 != 0 gives true
        // again.
        title = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeByte((byte) (title ? 1 : 0));
    }

    public static final Creator<LearnDataObj> CREATOR = new Creator<LearnDataObj>() {
        @Override
        public LearnDataObj createFromParcel(Parcel source) {
            return new LearnDataObj(source);
        }

        @Override
        public LearnDataObj[] newArray(int size) {
            return new LearnDataObj[size];
        }
    };
}
