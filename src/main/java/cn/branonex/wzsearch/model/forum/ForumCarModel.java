/*
 * Parcelable model of one car in a forum vote: id, name, series and series logo. Only car_id has a
 * getter; the other three fields are set-only here but still travel through the Parcel.
 * writeToParcel and the Parcel constructor must handle the four strings in the same order, car_id,
 * car_name, car_series, series_logo.
 */
package cn.branonex.wzsearch.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发帖投票里的一款车
 */
public class ForumCarModel implements Parcelable {

    private String car_id;
    private String car_name;
    private String car_series;
    private String series_logo;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setCar_series(String car_series) {
        this.car_series = car_series;
    }

    public void setSeries_logo(String series_logo) {
        this.series_logo = series_logo;
    }

    /**
     * Leaves all four fields null; Parcel.writeString accepts null, so an empty model can still be
     * parceled.
     */
    public ForumCarModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(car_id);
        dest.writeString(car_name);
        dest.writeString(car_series);
        dest.writeString(series_logo);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch would not throw but would shift
     * values, so car_name would land in car_id.
     */
    protected ForumCarModel(Parcel in) {
        car_id = in.readString();
        car_name = in.readString();
        car_series = in.readString();
        series_logo = in.readString();
    }

    /**
     * Lets Intent extras and Bundles recreate ForumCarModel objects and arrays of them.
     */
    public static final Creator<ForumCarModel> CREATOR = new Creator<ForumCarModel>() {
        @Override
        public ForumCarModel createFromParcel(Parcel source) {
            return new ForumCarModel(source);
        }

        @Override
        public ForumCarModel[] newArray(int size) {
            return new ForumCarModel[size];
        }
    };
}
