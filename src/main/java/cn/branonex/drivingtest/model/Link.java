/*
 * Holds a link's text and url, read by Gson from JSON and passed as a Parcelable. TrainningItem,
 * for example, writes it with writeParcelable and reads it back with Link's class loader. The
 * parcel constructor reads text and then url, the order in which writeToParcel writes them.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A link shown under a training service: its text and address.
 */
public class Link implements Parcelable {

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("url")
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public Link() {
    }

    protected Link(Parcel in) {
        text = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(url);
    }

    /**
     * readParcelable looks up this CREATOR, so it must stay public static final.
     */
    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel source) {
            return new Link(source);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
}
