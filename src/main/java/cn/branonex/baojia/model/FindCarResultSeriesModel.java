/*
 * Represents one series in the search results. The nested SpecGroup and SpecItem classes hold its
 * car models, grouped under a heading. All three classes are Parcelable, and each reads its fields
 * in the order it writes them. The series writes its groups with writeTypedList, and each group
 * writes its items the same way, so the whole tree makes a round trip through one Parcel. No class
 * has setters, so apart from the Parcel constructors, fields can only be set reflectively.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选车结果里的一个车系：图片、名称、价格区间、符合条件的车型数，和按组（如排量）分好的车型；字段名按接口的小写键。
 */
public class FindCarResultSeriesModel implements Parcelable {
    private String id;
    private String name;
    private String seriesname;
    private String img;
    private String price;
    private int count;
    /**
     * Starts empty so the Parcel constructor can fill it in place and the getter returns a list
     * even before anything is read.
     */
    private List<SpecGroup> specitemgroups = new ArrayList<>();

    public FindCarResultSeriesModel() {
    }

    /**
     * Order is id, name, seriesname, img, price, count, then the groups, matching writeToParcel.
     * Because null Strings round-trip as null, the getSeriesname fallback still works after
     * parceling.
     */
    protected FindCarResultSeriesModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        seriesname = in.readString();
        img = in.readString();
        price = in.readString();
        count = in.readInt();
        in.readTypedList(specitemgroups, SpecGroup.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 车型页的标题；接口没给时用 name。
     */
    public String getSeriesname() {
        // Only null falls back to name. For example, a null seriesname with name "Golf" returns
        // "Golf", but an empty seriesname returns "" as it is.
        return seriesname != null ? seriesname : name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public List<SpecGroup> getSpecitemgroups() {
        return specitemgroups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(seriesname);
        dest.writeString(img);
        dest.writeString(price);
        dest.writeInt(count);
        // Writes the group count and then each SpecGroup, and each group in turn writes its own
        // SpecItem list.
        dest.writeTypedList(specitemgroups);
    }

    public static final Creator<FindCarResultSeriesModel> CREATOR = new Creator<FindCarResultSeriesModel>() {
        @Override
        public FindCarResultSeriesModel createFromParcel(Parcel in) {
            return new FindCarResultSeriesModel(in);
        }

        @Override
        public FindCarResultSeriesModel[] newArray(int size) {
            return new FindCarResultSeriesModel[size];
        }
    };

    /**
     * 一组车型，如同一排量的几款。
     */
    public static class SpecGroup implements Parcelable {
        /**
         * A group's heading text, kept as given.
         */
        private String groupname;
        private List<SpecItem> specitems = new ArrayList<>();

        /**
         * The only constructor takes a Parcel, so outside unparceling, groups come from reflective
         * filling. The heading is read before the items, as writeToParcel writes them.
         */
        protected SpecGroup(Parcel in) {
            groupname = in.readString();
            in.readTypedList(specitems, SpecItem.CREATOR);
        }

        public String getGroupname() {
            return groupname;
        }

        public List<SpecItem> getSpecitems() {
            return specitems;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupname);
            // Nested writeTypedList writes the item count and then each item, which SpecGroup's
            // constructor reads back with SpecItem.CREATOR.
            dest.writeTypedList(specitems);
        }

        public static final Creator<SpecGroup> CREATOR = new Creator<SpecGroup>() {
            @Override
            public SpecGroup createFromParcel(Parcel in) {
                return new SpecGroup(in);
            }

            @Override
            public SpecGroup[] newArray(int size) {
                return new SpecGroup[size];
            }
        };
    }

    /**
     * 一款车型：编号、名称和价格。
     */
    public static class SpecItem implements Parcelable {
        private String id;
        private String name;
        private String price;

        /**
         * Reads id, name and price in the same order writeToParcel writes them. All three are
         * Strings, so the price is kept as display text.
         */
        protected SpecItem(Parcel in) {
            id = in.readString();
            name = in.readString();
            price = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(price);
        }

        /**
         * Used by SpecGroup's readTypedList to rebuild each item.
         */
        public static final Creator<SpecItem> CREATOR = new Creator<SpecItem>() {
            @Override
            public SpecItem createFromParcel(Parcel in) {
                return new SpecItem(in);
            }

            @Override
            public SpecItem[] newArray(int size) {
                return new SpecItem[size];
            }
        };
    }
}
