/*
 * Holds an offer record parsed from JSON by Gson (end time, counts, current and original price,
 * image, name, tags) and passes it through Parcels in one fixed positional order.
 * getPriceSpannable turns the two prices into styled text. It shows the current price in bold with
 * a smaller currency sign. When origPrice is at least price, it appends a smaller, gray,
 * struck-through original price.
 */
package cn.branonex.drivingtest.model.apply;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GrouponSummary implements Parcelable {

    /**
     * endTime is stored as the raw long from the server; no unit conversion happens in this class.
     */
    @Expose
    @SerializedName("end_time")
    long endTime;
    @Expose
    @SerializedName("total")
    int total;
    @Expose
    @SerializedName("enroll_count")
    int enrollCount;
    @Expose
    @SerializedName("price")
    float price;
    @Expose
    @SerializedName("orig_price")
    float origPrice;
    @Expose
    @SerializedName("image")
    String image;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("tags")
    ArrayList<String> tags;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getEnrollCount() {
        return enrollCount;
    }

    public void setEnrollCount(int enrollCount) {
        this.enrollCount = enrollCount;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(float origPrice) {
        this.origPrice = origPrice;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads long, int, int, float, float, string, string, list in
        // exactly this order; the two must change together.
        dest.writeLong(this.endTime);
        dest.writeInt(this.total);
        dest.writeInt(this.enrollCount);
        dest.writeFloat(this.price);
        dest.writeFloat(this.origPrice);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeStringList(this.tags);
    }

    public GrouponSummary() {
    }

    protected GrouponSummary(Parcel in) {
        this.endTime = in.readLong();
        this.total = in.readInt();
        this.enrollCount = in.readInt();
        this.price = in.readFloat();
        this.origPrice = in.readFloat();
        this.image = in.readString();
        this.name = in.readString();
        this.tags = in.createStringArrayList();
    }

    public static final Creator<GrouponSummary> CREATOR = new Creator<GrouponSummary>() {
        public GrouponSummary createFromParcel(Parcel source) {
            return new GrouponSummary(source);
        }

        public GrouponSummary[] newArray(int size) {
            return new GrouponSummary[size];
        }
    };

    public CharSequence getPriceSpannable() {
        // The (int) cast truncates toward zero, so a price of 99.9 shows as ￥99. The sign sits at
        // index 0 and the digits run from index 1 to the end, which the two spans below rely on.
        SpannableStringBuilder sbb = new SpannableStringBuilder("￥" + ((int)price));
        sbb.setSpan(new StyleSpan(Typeface.BOLD), 1, sbb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbb.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The test includes equality, so when price equals origPrice the original price is still
        // appended and struck through.
        if (origPrice >= price) {
            String priceStr = " 市场价 ￥" + (int)origPrice;
            sbb.append(priceStr);
            // Spans are placed from the new end. With origPrice 3500 the suffix is 10 chars, so
            // size and color cover the last 10, while strikethrough covers the last 10 - 5 = 5,
            // that is only ￥3500 and not the label before it.
            sbb.setSpan(new RelativeSizeSpan(0.6f), sbb.length() - priceStr.length(), sbb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbb.setSpan(new StrikethroughSpan(), sbb.length() - (priceStr.length() - " 市场价 ".length()), sbb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The color comes from the CustomApplication singleton's resources rather than a
            // passed Context, so this method needs that instance to exist.
            sbb.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.font_gray)), sbb.length() - priceStr.length(), sbb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sbb;
    }

}
