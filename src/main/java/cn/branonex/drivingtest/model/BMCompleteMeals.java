/*
 * Holds an order record (order, title, price, status, image, time and a nested list of BMMeals)
 * and carries it across Android Parcels. A Parcel stores no field names, so writeToParcel and
 * CREATOR must handle the same fields in the same order and with the same types. A new field has
 * to go in at the same position in both. getPrice returns a trimmed view of the price, while the
 * raw stored string is what gets parcelled.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMCompleteMeals implements Parcelable {

    private String order;
    private String title;
    private String price;
    private int status;
    private String invc_img;
    private String time;
    private List<BMMeals> sublist;

    public String getOrder() {
        return order;
    }
    public void setOrder(String order) {
        this.order = order;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Returns the text before the first '.' with no rounding. For example, "12.50" gives "12" and
     * "9.99" gives "9". A value without a dot comes back unchanged, null comes back as null, and
     * ".5" gives an empty string.
     */
    public String getPrice() {
        if (this.price != null) {
            int index = this.price.indexOf(".");
            if (index != -1) {
                return this.price.substring(0, index);
            }
        }
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getInvc_img() {
        return invc_img;
    }
    public void setInvc_img(String invc_img) {
        this.invc_img = invc_img;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public List<BMMeals> getSublist() {
        return sublist;
    }
    public void setSublist(List<BMMeals> sublist) {
        this.sublist = sublist;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeInt(status);
        dest.writeString(invc_img);
        dest.writeString(time);
        // writeList writes each element with its type, so every BMMeals child is written through
        // its own writeToParcel.
        dest.writeList(sublist);
    }

    public static final Creator<BMCompleteMeals> CREATOR = new Creator<BMCompleteMeals>() {
        public BMCompleteMeals createFromParcel(Parcel source) {
            // Fields are set directly, in the same order writeToParcel wrote them.
            BMCompleteMeals item = new BMCompleteMeals();
            item.order = source.readString();
            item.title = source.readString();
            item.price = source.readString();
            item.status = source.readInt();
            item.invc_img = source.readString();
            item.time = source.readString();
            // The BMMeals class loader lets the parcelled children be resolved. A null list
            // written by writeList reads back as null, not as an empty list.
            item.sublist = source.readArrayList(BMMeals.class.getClassLoader());

            return item;
        }

        public BMCompleteMeals[] newArray(int size) {
            return new BMCompleteMeals[size];
        }
    };
}
