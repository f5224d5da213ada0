/*
 * Holds a RobotUser profile plus numeric settings and a list of question strings, and flattens
 * them into a Parcel in a fixed order that the Parcel constructor reads back the same way. The
 * nested user is written with writeParcelable, which records its class name before its fields.
 * Reading it back therefore needs a class loader that can find RobotUser. RobotUser has its own
 * write/read pair, which the outer class delegates to.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RobotModel implements Parcelable {

    public RobotUser user;
    public int speed;
    public float rate;
    public int timeout;
    public List<String> questions;

    public RobotModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes a null marker when user is null, so readParcelable returns null
        // on the other side instead of failing.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.speed);
        dest.writeFloat(this.rate);
        dest.writeInt(this.timeout);
        // Pairs with createStringArrayList in the constructor, and a null list is written as -1
        // and read back as null.
        dest.writeStringList(this.questions);
    }

    protected RobotModel(Parcel in) {
        // RobotUser's own class loader is passed so the class name stored by writeParcelable can
        // be resolved.
        this.user = in.readParcelable(RobotUser.class.getClassLoader());
        this.speed = in.readInt();
        this.rate = in.readFloat();
        this.timeout = in.readInt();
        this.questions = in.createStringArrayList();
    }

    public static final Parcelable.Creator<RobotModel> CREATOR = new Parcelable.Creator<RobotModel>() {
        @Override
        public RobotModel createFromParcel(Parcel source) {
            return new RobotModel(source);
        }

        @Override
        public RobotModel[] newArray(int size) {
            return new RobotModel[size];
        }
    };

    public static class RobotUser implements Parcelable {
        public String id;
        public String name;
        public String avatar;
        public String city;
        public int attends;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.avatar);
            dest.writeString(this.city);
            // attends is the only int in RobotUser and is written last, matching the last read in
            // the constructor below.
            dest.writeInt(this.attends);
        }

        public RobotUser() {}

        protected RobotUser(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.avatar = in.readString();
            this.city = in.readString();
            this.attends = in.readInt();
        }

        public static final Parcelable.Creator<RobotUser> CREATOR = new Parcelable.Creator<RobotUser>() {
            @Override
            public RobotUser createFromParcel(Parcel source) {
                return new RobotUser(source);
            }

            @Override
            public RobotUser[] newArray(int size) {
                return new RobotUser[size];
            }
        };
    }
}
