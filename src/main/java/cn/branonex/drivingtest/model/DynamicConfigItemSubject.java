/*
 * Holds one entry of the dynamic home configuration, read from JSON by Gson and handed between
 * Android components as a Parcelable. The three strings go into the parcel as icon, text, clickUrl
 * and come back in the same order in the parcel constructor.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of the dynamic home configuration: icon, text and the link it opens.
 */
public class DynamicConfigItemSubject implements Parcelable {

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Read from the JSON key click_url, although the field is named clickUrl.
     */
    @Expose
    @SerializedName("click_url")
    private String clickUrl;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public DynamicConfigItemSubject() {
    }

    /**
     * Called only by CREATOR; a null string written by writeToParcel reads back as null.
     */
    protected DynamicConfigItemSubject(Parcel in) {
        icon = in.readString();
        text = in.readString();
        clickUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(text);
        dest.writeString(clickUrl);
    }

    public static final Creator<DynamicConfigItemSubject> CREATOR = new Creator<DynamicConfigItemSubject>() {
        @Override
        public DynamicConfigItemSubject createFromParcel(Parcel source) {
            return new DynamicConfigItemSubject(source);
        }

        @Override
        public DynamicConfigItemSubject[] newArray(int size) {
            return new DynamicConfigItemSubject[size];
        }
    };
}
