/*
 * Holds one banner: an image URL, a jump URL and a title, filled from JSON. The three public
 * fields are read and written directly, without accessors. Parceling writes them as three strings
 * and reads them back in the same order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyBannerVO implements Parcelable {

    @Expose
    @SerializedName("pic_url")
    public String pic_url;
    @Expose
    @SerializedName("jump_url")
    public String jump_url;
    @Expose
    @SerializedName("title")
    public String title;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pic_url);
        dest.writeString(this.jump_url);
        dest.writeString(this.title);
    }

    public MyBannerVO() {
    }

    /**
     * Reads pic_url, jump_url, then title; all three are strings, so a changed order would swap
     * values with no error.
     */
    protected MyBannerVO(Parcel in) {
        this.pic_url = in.readString();
        this.jump_url = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<MyBannerVO> CREATOR = new Parcelable.Creator<MyBannerVO>() {
        @Override
        public MyBannerVO createFromParcel(Parcel source) {
            return new MyBannerVO(source);
        }

        @Override
        public MyBannerVO[] newArray(int size) {
            return new MyBannerVO[size];
        }
    };
}
