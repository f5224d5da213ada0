/*
 * Wraps a map of member records keyed by string and parcels it as a count followed by key and
 * MemberItemVO pairs. The Parcel constructor rebuilds a HashMap of that count and reads each value
 * with MemberItemVO's class loader.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class MembersVO implements Parcelable {

    public HashMap<String, MemberItemVO> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // items must be non-null. An empty map writes only a 0 count, which reads back as an empty
        // map.
        dest.writeInt(this.items.size());
        for (Map.Entry<String, MemberItemVO> entry : this.items.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public MembersVO() {
    }

    protected MembersVO(Parcel in) {
        int itemsSize = in.readInt();
        this.items = new HashMap<String, MemberItemVO>(itemsSize);
        for (int i = 0; i < itemsSize; i++) {
            String key = in.readString();
            // Passes MemberItemVO's own class loader so that the class name stored in the parcel
            // can be resolved.
            MemberItemVO value = in.readParcelable(MemberItemVO.class.getClassLoader());
            this.items.put(key, value);
        }
    }

    public static final Parcelable.Creator<MembersVO> CREATOR = new Parcelable.Creator<MembersVO>() {
        @Override
        public MembersVO createFromParcel(Parcel source) {
            return new MembersVO(source);
        }

        @Override
        public MembersVO[] newArray(int size) {
            return new MembersVO[size];
        }
    };
}
