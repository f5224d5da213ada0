/*
 * Parcelable, so tags can be passed between screens in a Bundle or Intent.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 特色标签：编号、标题、说明和颜色（"#RRGGBB"）。
 */
public class CarTagModel implements Parcelable {
    public String id;
    public String title;
    public String description;
    public String color;

    public CarTagModel() {
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them; changing one order
     * without the other mixes up the fields.
     */
    protected CarTagModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        color = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(color);
    }

    /**
     * The Parcel framework looks up this static CREATOR to rebuild instances, and newArray only
     * allocates the typed array.
     */
    public static final Creator<CarTagModel> CREATOR = new Creator<CarTagModel>() {
        @Override
        public CarTagModel createFromParcel(Parcel in) {
            return new CarTagModel(in);
        }

        @Override
        public CarTagModel[] newArray(int size) {
            return new CarTagModel[size];
        }
    };
}
