/*
 * Holds one instalment class as Gson reads it from JSON: eight string fields, one float price,
 * three ints and a tag list. It moves between components through a Parcel, whose constructor reads
 * the fields back in the exact order writeToParcel writes them. getPriceSpannable turns the price
 * into styled text for a TextView, cutting off the fraction and setting the currency sign smaller
 * than the bold digits.
 */
package cn.branonex.drivingtest.model.apply;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A class that can be paid in instalments: class and school, licence detail, tags, price, distance (km) and group-buy quota.
 */
public class InstallmentObj implements Parcelable {

    @Expose
    @SerializedName("class_id")
    private String classId;

    @Expose
    @SerializedName("class_name")
    private String className;

    @Expose
    @SerializedName("cert_type_detail")
    private String certTypeDetail;

    @Expose
    @SerializedName("school_name")
    private String schoolName;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Held as a float; only getPriceSpannable reads it here, and that drops the fraction.
     */
    @Expose
    @SerializedName("price")
    private float price;

    /**
     * Kept as the text the JSON sends, not a number, so no unit conversion happens in this class.
     */
    @Expose
    @SerializedName("distance")
    private String distance;

    /**
     * An int flag from the JSON, not a boolean, so callers test it against a number.
     */
    @Expose
    @SerializedName("is_group")
    private int isGroup;

    @Expose
    @SerializedName("total")
    private int total;

    /**
     * Compared with total by callers for the quota; nothing here keeps used at or below total.
     */
    @Expose
    @SerializedName("used")
    private int used;

    @Expose
    @SerializedName("tags")
    private ArrayList<String> tags;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCertTypeDetail() {
        return certTypeDetail;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getImage() {
        return image;
    }

    public String getDistance() {
        return distance;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public int getTotal() {
        return total;
    }

    public int getUsed() {
        return used;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public InstallmentObj() {
    }

    protected InstallmentObj(Parcel in) {
        classId = in.readString();
        className = in.readString();
        certTypeDetail = in.readString();
        schoolName = in.readString();
        image = in.readString();
        price = in.readFloat();
        distance = in.readString();
        isGroup = in.readInt();
        total = in.readInt();
        used = in.readInt();
        // Returns null when writeToParcel wrote a null tags list, so a missing list stays null
        // after the trip rather than becoming empty.
        tags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classId);
        dest.writeString(className);
        dest.writeString(certTypeDetail);
        dest.writeString(schoolName);
        dest.writeString(image);
        dest.writeFloat(price);
        dest.writeString(distance);
        dest.writeInt(isGroup);
        dest.writeInt(total);
        dest.writeInt(used);
        dest.writeStringList(tags);
    }

    public static final Creator<InstallmentObj> CREATOR = new Creator<InstallmentObj>() {
        @Override
        public InstallmentObj createFromParcel(Parcel source) {
            return new InstallmentObj(source);
        }

        @Override
        public InstallmentObj[] newArray(int size) {
            return new InstallmentObj[size];
        }
    };

    /**
     * The price as "￥" and the whole yuan, the digits bold and the sign small.
     */
    public CharSequence getPriceSpannable() {
        // The cast truncates toward zero without rounding: 2999.9 gives "￥2999", and -5.0 gives
        // "￥-5".
        SpannableStringBuilder ssb = new SpannableStringBuilder("￥" + (int) price);
        // Bold runs from index 1 to the end, covering every digit but not the sign; for "￥3280"
        // that is indices 1 to 5.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only index 0, the currency sign, is drawn at 0.6 of the text size; the exclusive flags
        // stop both spans from spreading onto text inserted at their edges.
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
