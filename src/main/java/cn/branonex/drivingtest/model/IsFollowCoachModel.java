/*
 * Holds the learner's follow state for a coach together with that coach's details. The outer class
 * is Serializable, and Java serialization of it needs coach_info to be Serializable too, which
 * CoachInfo is. CoachInfo is also Parcelable and writes and reads its four strings in the same
 * order. Neither class carries Gson annotations, so any JSON mapping goes by the field names.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Whether the learner follows a coach (is_follow 1), and that coach.
 */
public class IsFollowCoachModel implements Serializable {
    public int is_follow;
    /**
     * Must stay Serializable: a value here that cannot be serialized makes serializing the outer
     * object throw NotSerializableException.
     */
    public CoachInfo coach_info;

    /**
     * The followed coach as the copy-binding dialog shows it.
     */
    public static class CoachInfo implements Parcelable, Serializable {
        private String name;
        private String avatar;
        private String city;
        private String phone;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public String getPhone() {
            return phone;
        }

        public CoachInfo() {
        }

        protected CoachInfo(Parcel in) {
            name = in.readString();
            avatar = in.readString();
            city = in.readString();
            phone = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(city);
            dest.writeString(phone);
        }

        public static final Creator<CoachInfo> CREATOR = new Creator<CoachInfo>() {
            @Override
            public CoachInfo createFromParcel(Parcel source) {
                return new CoachInfo(source);
            }

            @Override
            public CoachInfo[] newArray(int size) {
                return new CoachInfo[size];
            }
        };
    }
}
