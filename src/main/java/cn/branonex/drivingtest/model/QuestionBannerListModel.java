/*
 * Carries a count and a list of banner entries between Android components by flattening them into
 * a Parcel and rebuilding them from one. The outer writeToParcel writes total and then hands the
 * list to writeTypedList, which calls each QuestionBannerItemModel.writeToParcel in turn. The
 * Parcel constructor reads in that same order and uses the nested CREATOR to rebuild each item.
 * Both classes keep public fields and a no-argument constructor, so callers can fill them
 * directly.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionBannerListModel implements Parcelable {

    /**
     * Stored separately from banners, and nothing here keeps it equal to banners.size(), so a
     * round trip preserves whatever mismatch it was given.
     */
    public int total;
    public List<QuestionBannerItemModel> banners;

   public QuestionBannerListModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        // writeTypedList writes a length prefix, with -1 for a null list, followed by each item,
        // so a null list comes back null on the reading side.
        dest.writeTypedList(banners);
    }

    protected QuestionBannerListModel(Parcel in) {
        this.total = in.readInt();
        // Must come after the int read above, and createTypedArrayList relies on the element
        // CREATOR to rebuild each entry.
        this.banners = in.createTypedArrayList(QuestionBannerItemModel.CREATOR);
    }

    public static final Parcelable.Creator<QuestionBannerListModel> CREATOR = new Parcelable.Creator<QuestionBannerListModel>() {
        @Override
        public QuestionBannerListModel createFromParcel(Parcel source) {
            return new QuestionBannerListModel(source);
        }

        @Override
        public QuestionBannerListModel[] newArray(int size) {
            return new QuestionBannerListModel[size];
        }
    };

    /**
     * Field order in writeToParcel and in the Parcel constructor must match exactly because a
     * Parcel carries no field names. Inserting a field in one and not the other shifts every later
     * read.
     */
    public static class QuestionBannerItemModel implements Parcelable {
        public String id;
        public int type;
        public String pic;
        public String small_pic;
        public String province_id;
        public String city_id;
        public String district_id;
        public String url;
        /**
         * start_time, end_time and ctime go through writeLong/readLong, and mixing in an int read
         * or write on either side would misalign every field after it.
         */
        public long start_time;
        public long end_time;
        public String pos;
        public int status;
        public long ctime;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.pic);
            dest.writeString(this.small_pic);
            dest.writeString(this.province_id);
            dest.writeString(this.city_id);
            dest.writeString(this.district_id);
            dest.writeString(this.url);
            dest.writeLong(this.start_time);
            dest.writeLong(this.end_time);
            dest.writeString(this.pos);
            dest.writeInt(this.status);
            dest.writeLong(this.ctime);
        }

      public  QuestionBannerItemModel() {}

        protected QuestionBannerItemModel(Parcel in) {
            this.id = in.readString();
            this.type = in.readInt();
            this.pic = in.readString();
            this.small_pic = in.readString();
            this.province_id = in.readString();
            this.city_id = in.readString();
            this.district_id = in.readString();
            this.url = in.readString();
            this.start_time = in.readLong();
            this.end_time = in.readLong();
            this.pos = in.readString();
            this.status = in.readInt();
            this.ctime = in.readLong();
        }

        public static final Parcelable.Creator<QuestionBannerItemModel> CREATOR = new Parcelable.Creator<QuestionBannerItemModel>() {
            @Override
            public QuestionBannerItemModel createFromParcel(Parcel source) {
                return new QuestionBannerItemModel(source);
            }

            @Override
            public QuestionBannerItemModel[] newArray(int size) {
                return new QuestionBannerItemModel[size];
            }
        };
    }
}
