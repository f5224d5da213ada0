/*
 * Holds one traffic sign, filled either by Gson from JSON or through the setters, as
 * TrafficSignCategory.add does, and passed between Android components as a Parcelable.
 * writeToParcel writes image, title, desc, and the parcel constructor reads them in that order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A traffic sign of the sign pages: its picture file, title and explanation.
 */
public class TrafficSignsModel implements Parcelable {

    /**
     * Holds a relative path such as warning/1.png, as TrafficSignsRepository passes it.
     */
    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("desc")
    private String desc;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public TrafficSignsModel() {
    }

    protected TrafficSignsModel(Parcel in) {
        image = in.readString();
        title = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(desc);
    }

    /**
     * CREATOR turns a parcel back into a sign, and typed-list parcel helpers use it to rebuild
     * lists of signs.
     */
    public static final Creator<TrafficSignsModel> CREATOR = new Creator<TrafficSignsModel>() {
        @Override
        public TrafficSignsModel createFromParcel(Parcel source) {
            return new TrafficSignsModel(source);
        }

        @Override
        public TrafficSignsModel[] newArray(int size) {
            return new TrafficSignsModel[size];
        }
    };
}
