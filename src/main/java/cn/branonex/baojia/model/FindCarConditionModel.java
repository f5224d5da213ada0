/*
 * Carries the whole filter state of the condition-based car search: a price range string, nine
 * lists of selected options, paging and price sort order. It is Parcelable so the state can move
 * between Android components. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them. The list getters return the live lists, so callers change selections
 * in place rather than through setters.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选车的条件：价格区间（"min-max"，单位万元）、各组选中的选项、分页和价格排序（asc/desc）。
 */
public class FindCarConditionModel implements Parcelable {
    /**
     * An empty string by default. setPrice replaces the whole "min-max" text, for example "10-20"
     * for 10 to 20 万元.
     */
    private String price = "";
    /**
     * Every option list starts empty and non-null, so the getters never return null and
     * readTypedList can fill the existing list in the Parcel constructor.
     */
    private List<FindCarContentModel> model_level = new ArrayList<>();
    private List<FindCarContentModel> country = new ArrayList<>();
    private List<FindCarContentModel> construct = new ArrayList<>();
    private List<FindCarContentModel> config = new ArrayList<>();
    private List<FindCarContentModel> exhaust = new ArrayList<>();
    private List<FindCarContentModel> fuel_type = new ArrayList<>();
    private List<FindCarContentModel> drive_type = new ArrayList<>();
    private List<FindCarContentModel> transmission_type = new ArrayList<>();
    private List<FindCarContentModel> seat_num = new ArrayList<>();
    /**
     * Paging starts at page 1, and setPage moves it. page_size has no setter, so it stays 20
     * unless it is read from a parcel.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * The default is ascending. setPrice_order takes "asc" or "desc" as a plain string, and
     * nothing here checks it.
     */
    private String price_order = "asc";
    private int get_count = 1;

    public FindCarConditionModel() {
    }

    /**
     * Field initializers run before this body, so each list already exists when readTypedList
     * appends the parceled items to it. Reading order must match writeToParcel: the price, the
     * nine lists in field order, then page, page_size, price_order and get_count.
     */
    protected FindCarConditionModel(Parcel in) {
        price = in.readString();
        in.readTypedList(model_level, FindCarContentModel.CREATOR);
        in.readTypedList(country, FindCarContentModel.CREATOR);
        in.readTypedList(construct, FindCarContentModel.CREATOR);
        in.readTypedList(config, FindCarContentModel.CREATOR);
        in.readTypedList(exhaust, FindCarContentModel.CREATOR);
        in.readTypedList(fuel_type, FindCarContentModel.CREATOR);
        in.readTypedList(drive_type, FindCarContentModel.CREATOR);
        in.readTypedList(transmission_type, FindCarContentModel.CREATOR);
        in.readTypedList(seat_num, FindCarContentModel.CREATOR);
        // The ints and the sort string come after all nine lists. Moving any read line without the
        // matching write shifts every later value.
        page = in.readInt();
        page_size = in.readInt();
        price_order = in.readString();
        get_count = in.readInt();
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<FindCarContentModel> getModel_level() {
        return model_level;
    }

    public List<FindCarContentModel> getCountry() {
        return country;
    }

    public List<FindCarContentModel> getConstruct() {
        return construct;
    }

    public List<FindCarContentModel> getConfig() {
        return config;
    }

    public List<FindCarContentModel> getExhaust() {
        return exhaust;
    }

    public List<FindCarContentModel> getFuel_type() {
        return fuel_type;
    }

    public List<FindCarContentModel> getDrive_type() {
        return drive_type;
    }

    public List<FindCarContentModel> getTransmission_type() {
        return transmission_type;
    }

    public List<FindCarContentModel> getSeat_num() {
        return seat_num;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public String getPrice_order() {
        return price_order;
    }

    public void setPrice_order(String price_order) {
        this.price_order = price_order;
    }

    public int getGet_count() {
        return get_count;
    }

    public void setGet_count(int get_count) {
        this.get_count = get_count;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        // writeTypedList writes the list size and then each item through
        // FindCarContentModel.writeToParcel. This is the counterpart of readTypedList with that
        // class's CREATOR.
        dest.writeTypedList(model_level);
        dest.writeTypedList(country);
        dest.writeTypedList(construct);
        dest.writeTypedList(config);
        dest.writeTypedList(exhaust);
        dest.writeTypedList(fuel_type);
        dest.writeTypedList(drive_type);
        dest.writeTypedList(transmission_type);
        dest.writeTypedList(seat_num);
        dest.writeInt(page);
        dest.writeInt(page_size);
        dest.writeString(price_order);
        dest.writeInt(get_count);
    }

    /**
     * Android finds this required static field by reflection to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray serves array parceling.
     */
    public static final Creator<FindCarConditionModel> CREATOR = new Creator<FindCarConditionModel>() {
        @Override
        public FindCarConditionModel createFromParcel(Parcel in) {
            return new FindCarConditionModel(in);
        }

        @Override
        public FindCarConditionModel[] newArray(int size) {
            return new FindCarConditionModel[size];
        }
    };
}
