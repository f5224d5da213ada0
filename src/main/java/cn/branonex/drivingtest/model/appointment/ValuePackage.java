/*
 * Holds one offered package as Gson parses it and as it passes between Android components in a
 * Parcel. There are no setters, so once built its fields are only read. writeToParcel and the
 * Parcel constructor walk the same ten fields in the same order.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A value-added service package offered with an order or an appointment.
 */
public class ValuePackage implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("pic")
    private String pic;

    /**
     * Price and origPrice are floats; for example, origPrice 129 and price 99 differ by 30. Float
     * rounding can show up when these are summed.
     */
    @Expose
    @SerializedName("price")
    private float price;

    @Expose
    @SerializedName("orig_price")
    private float origPrice;

    @Expose
    @SerializedName("type")
    private int type;

    /**
     * This is a JSON boolean that stays false when the key is missing, because Gson leaves the
     * default.
     */
    @Expose
    @SerializedName("checked")
    private boolean checked;

    /**
     * This is a plain server int, and no values are interpreted here.
     */
    @Expose
    @SerializedName("xueche_festival")
    private int xueCheFestival;

    @Expose
    @SerializedName("festival_icon")
    private String festival_icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public float getPrice() {
        return price;
    }

    public float getOrigPrice() {
        return origPrice;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getXueCheFestival() {
        return xueCheFestival;
    }

    public String getFestival_icon() {
        return festival_icon;
    }

    public ValuePackage() {
    }

    /**
     * The read order must mirror writeToParcel field by field, because a Parcel holds only the raw
     * sequence of values.
     */
    protected ValuePackage(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        pic = in.readString();
        price = in.readFloat();
        origPrice = in.readFloat();
        type = in.readInt();
        // Checked travels as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        checked = in.readByte() != 0;
        xueCheFestival = in.readInt();
        festival_icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(pic);
        dest.writeFloat(price);
        dest.writeFloat(origPrice);
        dest.writeInt(type);
        // Writing this byte must stay at the same position as the readByte call in the
        // constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(xueCheFestival);
        dest.writeString(festival_icon);
    }

    /**
     * Android uses this static field to rebuild ValuePackage objects and arrays from a Parcel.
     */
    public static final Creator<ValuePackage> CREATOR = new Creator<ValuePackage>() {
        @Override
        public ValuePackage createFromParcel(Parcel source) {
            return new ValuePackage(source);
        }

        @Override
        public ValuePackage[] newArray(int size) {
            return new ValuePackage[size];
        }
    };
}
