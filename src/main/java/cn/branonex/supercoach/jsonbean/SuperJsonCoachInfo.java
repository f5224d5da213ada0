/*
 * Holds one page of coach listings, with registration and binding notices, and moves it between
 * Android components as a Parcelable. Each class writes its fields in writeToParcel and reads them
 * back in its Parcel constructor in the same order, and its CREATOR calls that constructor.
 * Changing one side without the other shifts every later read. Nested entities are parceled
 * through writeParcelable or writeList, while SuperAction values go through Java serialization.
 */
package cn.branonex.supercoach.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.branonex.drivingtest.utils.DesCipher;

import java.util.ArrayList;
import java.util.List;

public class SuperJsonCoachInfo implements Parcelable {

    public RegEntity reg;
    public BindEntity bind;
    public boolean lastpage;
    public int pageindex;
    public int pagesize;

    public List<InfolistEntity> infolist;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null reg or bind is allowed, because writeParcelable records null and readParcelable
        // returns it.
        dest.writeParcelable(this.reg, flags);
        dest.writeParcelable(this.bind, flags);
        // Booleans travel as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.lastpage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageindex);
        dest.writeInt(this.pagesize);
        // writeList writes each element along with its type, so the reader needs InfolistEntity's
        // class loader.
        dest.writeList(this.infolist);
    }

    public SuperJsonCoachInfo() {
    }

    protected SuperJsonCoachInfo(Parcel in) {
        this.reg = in.readParcelable(RegEntity.class.getClassLoader());
        this.bind = in.readParcelable(BindEntity.class.getClassLoader());
        this.lastpage = in.readByte() != 0;
        this.pageindex = in.readInt();
        this.pagesize = in.readInt();
        // readList fills an existing list, so one is created before reading.
        this.infolist = new ArrayList<>();
        in.readList(this.infolist, InfolistEntity.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances, and newArray supplies typed
     * arrays.
     */
    public static final Parcelable.Creator<SuperJsonCoachInfo> CREATOR = new Parcelable.Creator<SuperJsonCoachInfo>() {
        @Override
        public SuperJsonCoachInfo createFromParcel(Parcel source) {
            return new SuperJsonCoachInfo(source);
        }

        @Override
        public SuperJsonCoachInfo[] newArray(int size) {
            return new SuperJsonCoachInfo[size];
        }
    };

    public static class RegEntity implements Parcelable {

        public String notice;
        public SuperAction action;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.notice);
            // writeSerializable requires SuperAction to be Serializable, and the reader casts the
            // result back.
            dest.writeSerializable(this.action);
        }

        public RegEntity() {
        }

        protected RegEntity(Parcel in) {
            this.notice = in.readString();
            this.action = (SuperAction) in.readSerializable();
        }

        public static final Parcelable.Creator<RegEntity> CREATOR = new Parcelable.Creator<RegEntity>() {
            @Override
            public RegEntity createFromParcel(Parcel source) {
                return new RegEntity(source);
            }

            @Override
            public RegEntity[] newArray(int size) {
                return new RegEntity[size];
            }
        };
    }

    public static class BindEntity implements Parcelable {

        public boolean isbind;
        public String name;
        public String picurl;
        public SuperAction action;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match BindEntity(Parcel): isbind, name, picurl, then
            // action.
            dest.writeByte(this.isbind ? (byte) 1 : (byte) 0);
            dest.writeString(this.name);
            dest.writeString(this.picurl);
            dest.writeSerializable(this.action);
        }

        public BindEntity() {
        }

        protected BindEntity(Parcel in) {
            this.isbind = in.readByte() != 0;
            this.name = in.readString();
            this.picurl = in.readString();
            this.action = (SuperAction) in.readSerializable();
        }

        public static final Parcelable.Creator<BindEntity> CREATOR = new Parcelable.Creator<BindEntity>() {
            @Override
            public BindEntity createFromParcel(Parcel source) {
                return new BindEntity(source);
            }

            @Override
            public BindEntity[] newArray(int size) {
                return new BindEntity[size];
            }
        };
    }

    public static class InfolistEntity implements Parcelable {
        /**
         * distance and stars start at -1, not 0, until they are assigned.
         */
        public float distance = -1.0F;
        public int svip;
        public String baoming;
        public float stars = -1.0F;
        public String money;
        public String stunum;
        public int auth;
        public String jxname;
        public String stuCount;

        /**
         * Kept in stored form; getMobile decrypts it on read.
         */
        private String mobile;

        /**
         * Values longer than 11 characters go through DesCipher.decrypt. Shorter, empty or
         * undecryptable values come back as stored.
         */
        public String getMobile() {
            String moblieNumber = mobile;
            try {
                if(!TextUtils.isEmpty(mobile) && mobile.length() > 11){
                    moblieNumber = DesCipher.decrypt(mobile);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return moblieNumber;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int vip;

        public String picurl;
        public String comment_num;
        public double lat;
        public double lng;

        public String youhui;
        public int infoid;
        public String name;

        public List<String> lights;

        /**
         * These four flags are parceled as bytes and come last in the parcel order.
         */
        public boolean isFirst = false;
        public boolean isLast = false;
        public boolean isTuijian = false;
        public boolean isShowMore = false;

        public SuperAction detailaction;


        public InfolistEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: coordinates, vip and svip,
         * detailaction, the strings, infoid, more strings, lights, auth, stars, distance, then the
         * four flags.
         */
        protected InfolistEntity(Parcel in) {
            this.lat = in.readDouble();
            this.lng = in.readDouble();
            this.vip = in.readInt();
            this.svip = in.readInt();
            this.detailaction = (SuperAction) in.readSerializable();
            this.baoming = in.readString();
            this.money = in.readString();
            this.stunum = in.readString();
            this.comment_num = in.readString();
            this.stuCount = in.readString();
            this.youhui = in.readString();
            this.mobile = in.readString();
            this.infoid = in.readInt();
            this.name = in.readString();
            this.jxname = in.readString();
            this.picurl = in.readString();
            // createStringArrayList returns a new list, or null when writeStringList recorded
            // null.
            this.lights = in.createStringArrayList();
            this.auth = in.readInt();
            this.stars = in.readFloat();
            this.distance = in.readFloat();
            this.isFirst = in.readByte() != 0;
            this.isLast = in.readByte() != 0;
            this.isTuijian = in.readByte() != 0;
            this.isShowMore = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
            dest.writeInt(this.vip);
            dest.writeInt(this.svip);
            dest.writeSerializable(this.detailaction);
            dest.writeString(this.baoming);
            dest.writeString(this.money);
            dest.writeString(this.stunum);
            dest.writeString(this.comment_num);
            dest.writeString(this.stuCount);
            dest.writeString(this.youhui);
            // The stored mobile is written rather than the getMobile result, so a copy rebuilt
            // from the parcel decrypts the same way.
            dest.writeString(this.mobile);
            dest.writeInt(this.infoid);
            dest.writeString(this.name);
            dest.writeString(this.jxname);
            dest.writeString(this.picurl);
            dest.writeStringList(this.lights);
            dest.writeInt(this.auth);
            dest.writeFloat(this.stars);
            dest.writeFloat(this.distance);
            dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isTuijian ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShowMore ? (byte) 1 : (byte) 0);
        }

        public static final Parcelable.Creator<InfolistEntity> CREATOR = new Parcelable.Creator<InfolistEntity>() {
            @Override
            public InfolistEntity createFromParcel(Parcel source) {
                return new InfolistEntity(source);
            }

            @Override
            public InfolistEntity[] newArray(int size) {
                return new InfolistEntity[size];
            }
        };
    }
}
