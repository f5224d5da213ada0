/*
 * Describes a course offer: a validity text, a discounted price and an original price as ints, a
 * tips text and a discount title, each mapped from the JSON key of the same name. It is the
 * payload that JsonVipCourseInfo wraps and sends through a Parcel, with the fields written and
 * read in declaration order: valid_tips, price, orig_price, tips_text, discount_title.
 */
package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VipCourseCourseInfo implements Parcelable{
    /**
     * 整体有效期
     */
    @Expose
    @SerializedName("valid_tips")
    private String valid_tips;
    /**
     * 优惠价格
     */
    @Expose
    @SerializedName("price")
    private int price;
    /**
     * 原价
     */
    @Expose
    @SerializedName("orig_price")
    private int orig_price;
    /**
     * Free text from "tips_text"; nothing in this class builds or checks it.
     */
    @Expose
    @SerializedName("tips_text")
    private String tips_text;

    /**
     * Declared last, so it is also the last value in the parcel; a new field must be added at the
     * same position in both writeToParcel and the Parcel constructor.
     */
    @Expose
    @SerializedName("discount_title")
    private String discount_title;

    public String getDiscount_title() {
        return discount_title;
    }

    public void setDiscount_title(String discount_title) {
        this.discount_title = discount_title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOrig_price() {
        return orig_price;
    }

    public void setOrig_price(int orig_price) {
        this.orig_price = orig_price;
    }

    public String getTips_text() {
        return tips_text;
    }

    public void setTips_text(String tips_text) {
        this.tips_text = tips_text;
    }

    public String getValid_tips() {
        return valid_tips;
    }

    public void setValid_tips(String valid_tips) {
        this.valid_tips = valid_tips;
    }

    public VipCourseCourseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.valid_tips);
        dest.writeInt(this.price);
        dest.writeInt(this.orig_price);
        dest.writeString(this.tips_text);
        dest.writeString(this.discount_title);
    }

    protected VipCourseCourseInfo(Parcel in) {
        // Strings and ints alternate here exactly as in writeToParcel; a mismatch would read a
        // string slot as an int or the other way round.
        this.valid_tips = in.readString();
        this.price = in.readInt();
        this.orig_price = in.readInt();
        this.tips_text = in.readString();
        this.discount_title = in.readString();
    }

    public static final Parcelable.Creator<VipCourseCourseInfo> CREATOR = new Parcelable.Creator<VipCourseCourseInfo>() {
        @Override
        public VipCourseCourseInfo createFromParcel(Parcel source) {
            return new VipCourseCourseInfo(source);
        }

        @Override
        public VipCourseCourseInfo[] newArray(int size) {
            return new VipCourseCourseInfo[size];
        }
    };
}
