/*
 * Holds a school record made of scalar fields, an optional FavorInfoEntity and a list of
 * FieldsEntity lng/lat pairs. It passes all of this through a Parcel. The outer writeToParcel
 * writes the scalars in a fixed order. favor_info is written as a Parcelable tagged with its class
 * name. fields is written as a typed list with no per-item class names, so reading the list back
 * needs FieldsEntity.CREATOR. Each nested class has its own matching writeToParcel, Parcel
 * constructor and CREATOR, and the outer class calls into these while flattening and rebuilding.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CsNewSchool implements Parcelable {

    private int coach_num;
    private int id;
    private String icon;
    private int is_v;
    private int comments_num;
    /**
     * Written with writeFloat and read with readFloat. Changing the type means changing both
     * calls.
     */
    private float stars;
    private String name;
    private double lng;
    /**
     * May be null. writeParcelable writes a null marker and readParcelable returns null for it.
     */
    private FavorInfoEntity favor_info;
    private double lat;
    /**
     * May be null or empty. For null, writeTypedList writes a marker that createTypedArrayList
     * turns back into null. An empty list comes back as an empty list.
     */
    private List<FieldsEntity> fields;

    public void setCoach_num(int coach_num) {
        this.coach_num = coach_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_v(int is_v) {
        this.is_v = is_v;
    }

    public void setComments_num(int comments_num) {
        this.comments_num = comments_num;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setFavor_info(FavorInfoEntity favor_info) {
        this.favor_info = favor_info;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setFields(List<FieldsEntity> fields) {
        this.fields = fields;
    }

    public int getCoach_num() {
        return coach_num;
    }

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_v() {
        return is_v;
    }

    public int getComments_num() {
        return comments_num;
    }

    public float getStars() {
        return stars;
    }

    public String getName() {
        return name;
    }

    public double getLng() {
        return lng;
    }

    public FavorInfoEntity getFavor_info() {
        return favor_info;
    }

    public double getLat() {
        return lat;
    }

    public List<FieldsEntity> getFields() {
        return fields;
    }


    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire layout: int, int, string, int, int, float, string, double, favor_info, double, then
        // the fields list last. The protected constructor must follow this exact sequence.
        dest.writeInt(this.coach_num);
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        dest.writeInt(this.is_v);
        dest.writeInt(this.comments_num);
        dest.writeFloat(this.stars);
        dest.writeString(this.name);
        dest.writeDouble(this.lng);
        // Records the FavorInfoEntity class name before its content, so the reader can find the
        // matching CREATOR through the class loader.
        dest.writeParcelable(this.favor_info, 0);
        dest.writeDouble(this.lat);
        // Writes the list size and then each element's own lng and lat, with no class names. For
        // example, two points become a count followed by four doubles.
        dest.writeTypedList(fields);
    }

    public CsNewSchool() {
    }

    /**
     * Reads back in the same order as writeToParcel. A read out of step would misassign every
     * field after it.
     */
    protected CsNewSchool(Parcel in) {
        this.coach_num = in.readInt();
        this.id = in.readInt();
        this.icon = in.readString();
        this.is_v = in.readInt();
        this.comments_num = in.readInt();
        this.stars = in.readFloat();
        this.name = in.readString();
        this.lng = in.readDouble();
        // The FavorInfoEntity class loader lets readParcelable resolve the class name that
        // writeParcelable recorded.
        this.favor_info = in.readParcelable(FavorInfoEntity.class.getClassLoader());
        this.lat = in.readDouble();
        // Needs FieldsEntity.CREATOR explicitly, because writeTypedList stored no class names for
        // the elements.
        this.fields = in.createTypedArrayList(FieldsEntity.CREATOR);
    }

    /**
     * The system uses this CREATOR to rebuild instances from a Parcel. Its overrides delegate to
     * the protected constructor and to newArrayOf.
     */
    public static final Creator<CsNewSchool> CREATOR = new Creator<CsNewSchool>() {
        public CsNewSchool readFromParcel(Parcel source) {
            return new CsNewSchool(source);
        }

        public CsNewSchool[] newArrayOf(int size) {
            return new CsNewSchool[size];
        }

        @Override
        public CsNewSchool createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public CsNewSchool[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    /**
     * One lng/lat coordinate pair, flattened as two doubles in that order.
     */
    public static class FieldsEntity implements Parcelable {

        private double lng;
        private double lat;

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lng);
            dest.writeDouble(this.lat);
        }

        public FieldsEntity() {
        }

        /**
         * Reads lng and then lat. Both are doubles, so swapping the order would silently exchange
         * the coordinates rather than fail.
         */
        protected FieldsEntity(Parcel in) {
            this.lng = in.readDouble();
            this.lat = in.readDouble();
        }

        public static final Creator<FieldsEntity> CREATOR = new Creator<FieldsEntity>() {
            public FieldsEntity readFromParcel(Parcel source) {
                return new FieldsEntity(source);
            }

            public FieldsEntity[] newArrayOf(int size) {
                return new FieldsEntity[size];
            }

            @Override
            public FieldsEntity createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public FieldsEntity[] newArray(int size) {
                return newArrayOf(size);
            }
        };
    }

    /**
     * Favor details: a long value in favor_etime, a text string and an int flag, flattened in that
     * order.
     */
    public static class FavorInfoEntity implements Parcelable {

        private long favor_etime;
        private String favor_text;
        private int favor;

        public void setFavor_etime(long favor_etime) {
            this.favor_etime = favor_etime;
        }

        public void setFavor_text(String favor_text) {
            this.favor_text = favor_text;
        }

        public void setFavor(int favor) {
            this.favor = favor;
        }

        public long getFavor_etime() {
            return favor_etime;
        }

        public String getFavor_text() {
            return favor_text;
        }

        public int getFavor() {
            return favor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // favor_etime is written and read as a long. Writing it as an int would both truncate
            // large values and shift the string and int that follow.
            dest.writeLong(this.favor_etime);
            dest.writeString(this.favor_text);
            dest.writeInt(this.favor);
        }

        public FavorInfoEntity() {
        }

        /**
         * Mirrors the write order: a long, then a string, then an int.
         */
        protected FavorInfoEntity(Parcel in) {
            this.favor_etime = in.readLong();
            this.favor_text = in.readString();
            this.favor = in.readInt();
        }

        /**
         * Used by readParcelable in the outer class to rebuild favor_info. It delegates to the
         * protected constructor.
         */
        public static final Creator<FavorInfoEntity> CREATOR = new Creator<FavorInfoEntity>() {
            public FavorInfoEntity readFromParcel(Parcel source) {
                return new FavorInfoEntity(source);
            }

            public FavorInfoEntity[] newArrayOf(int size) {
                return new FavorInfoEntity[size];
            }

            @Override
            public FavorInfoEntity createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public FavorInfoEntity[] newArray(int size) {
                return newArrayOf(size);
            }
        };
    }
}
