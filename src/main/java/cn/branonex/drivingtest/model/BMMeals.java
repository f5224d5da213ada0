/*
 * Describes one selectable entry with a type, two titles, a description, a price, a price note and
 * an optional list of child entries of the same type, so entries can form a tree. isSelected is
 * never written to the Parcel, so a copy rebuilt through CREATOR always starts unselected.
 * Parcelling recurses through sublist: each child writes and reads itself with the same
 * writeToParcel and CREATOR.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMMeals implements Parcelable {

    private String type;
    private String title;
    private String title2;
    private String description;
    private String price;
    private String priceExp;
    private List<BMMeals> sublist;

    /**
     * Not parcelled, so this flag is lost whenever the object passes through a Parcel.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle2() {
        return title2;
    }
    public void setTitle2(String title2) {
        this.title2 = title2;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Cuts the price at the first '.', so "300.00" gives "300" and "0.5" gives "0". A value
     * without a dot, or null, is returned as stored.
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
    public String getPriceExp() {
        return priceExp;
    }
    public void setPriceExp(String priceExp) {
        this.priceExp = priceExp;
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
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(title2);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(priceExp);
        // writeList recurses into each child's writeToParcel, so the parcel size grows with every
        // node in the tree, not just with the top level.
        dest.writeList(sublist);
    }

    public static final Creator<BMMeals> CREATOR = new Creator<BMMeals>() {
        public BMMeals createFromParcel(Parcel source) {
            BMMeals item = new BMMeals();
            item.type = source.readString();
            item.title =source.readString();
            item.title2 = source.readString();
            item.description = source.readString();
            item.price = source.readString();
            item.priceExp = source.readString();
            // Reads the children with the BMMeals class loader to match the writeList above.
            // isSelected stays at its default of false.
            item.sublist = source.readArrayList(BMMeals.class.getClassLoader());

            return item;
        }

        public BMMeals[] newArray(int size) {
            return new BMMeals[size];
        }
    };
}
