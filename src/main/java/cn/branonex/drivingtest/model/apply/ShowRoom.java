/*
 * Holds a title and url from the JSON keys title and url and carries them through a Parcel with
 * the school they belong to. The Parcel constructor reads the two strings in the same order
 * writeToParcel writes them.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A school's showroom page, carried with the school.
 */
public class ShowRoom implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    public ShowRoom() {
    }

    /**
     * Reads title then url; both methods must change together if a field is added.
     */
    protected ShowRoom(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<ShowRoom> CREATOR = new Creator<ShowRoom>() {
        @Override
        public ShowRoom createFromParcel(Parcel source) {
            return new ShowRoom(source);
        }

        @Override
        public ShowRoom[] newArray(int size) {
            return new ShowRoom[size];
        }
    };
}
