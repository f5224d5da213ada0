/*
 * The outer class only groups PostInfo, which holds a post's topic id, title and time as public
 * strings and moves between Android components in a Parcel.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's latest post as shown on the personal centre.
 */
public class UserPostModel {

    /**
     * PostInfo has public fields and no getters. The Parcel order of tid, title and ctime must
     * stay the same in writeToParcel and the Parcel constructor.
     */
    public static class PostInfo implements Parcelable {
        public String tid;
        public String title;
        public String ctime;

        public PostInfo() {
        }

        protected PostInfo(Parcel in) {
            tid = in.readString();
            title = in.readString();
            ctime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tid);
            dest.writeString(title);
            dest.writeString(ctime);
        }

        /**
         * Android rebuilds PostInfo objects from a Parcel through this static field, and newArray
         * supplies typed arrays.
         */
        public static final Creator<PostInfo> CREATOR = new Creator<PostInfo>() {
            @Override
            public PostInfo createFromParcel(Parcel source) {
                return new PostInfo(source);
            }

            @Override
            public PostInfo[] newArray(int size) {
                return new PostInfo[size];
            }
        };
    }
}
