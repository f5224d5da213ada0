/*
 * Holds one training service as Gson reads it from JSON, and passes it as a Parcelable together
 * with its nested Link. writeToParcel writes the name, the content lines and the link, and the
 * parcel constructor reads them back in the same order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A training service of a class: its name, the lines describing it and an optional link.
 */
public class TrainningItem implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("content")
    private ArrayList<String> content;

    @Expose
    @SerializedName("link")
    private Link link;

    public String getName() {
        return name;
    }

    public ArrayList<String> getContent() {
        return content;
    }

    public Link getLink() {
        return link;
    }

    public TrainningItem() {
    }

    protected TrainningItem(Parcel in) {
        name = in.readString();
        // createStringArrayList pairs with writeStringList and gives back a new ArrayList of the
        // lines.
        content = in.createStringArrayList();
        // Link's class loader is passed so that readParcelable can find Link.CREATOR; a null link
        // written by writeParcelable reads back as null.
        link = in.readParcelable(Link.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(content);
        dest.writeParcelable(link, flags);
    }

    public static final Creator<TrainningItem> CREATOR = new Creator<TrainningItem>() {
        @Override
        public TrainningItem createFromParcel(Parcel source) {
            return new TrainningItem(source);
        }

        @Override
        public TrainningItem[] newArray(int size) {
            return new TrainningItem[size];
        }
    };
}
