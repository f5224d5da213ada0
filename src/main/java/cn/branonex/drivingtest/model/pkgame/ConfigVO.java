/*
 * Carries two string-to-integer maps, quesitons and times, across Android parcels. writeToParcel
 * writes each map as a size followed by key/value pairs, times first, and the Parcel constructor
 * reads them back in that same order into new HashMaps. Changing the order on only one side would
 * load each map's entries into the other map.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ConfigVO implements Parcelable {

    public Map<String, Integer> quesitons;
    public Map<String, Integer> times;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Both maps must be non-null here, because size() is called on each. Values go through
     * writeValue, so a null Integer is written as null and read back as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(times.size());
        for (Map.Entry<String, Integer> entry : times.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeInt(quesitons.size());
        for (Map.Entry<String, Integer> entry : quesitons.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    public ConfigVO() {
    }

    protected ConfigVO(Parcel in) {
        int timesSize = in.readInt();
        // The count read from the parcel sets the map's initial capacity. Keys come back in
        // whatever order the HashMap keeps them, not in the order they were written.
        this.times = new HashMap<String, Integer>(timesSize);
        for (int i = 0; i < timesSize; i++) {
            String key = in.readString();
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            this.times.put(key, value);
        }
        int questionsSize = in.readInt();
        this.quesitons = new HashMap<String, Integer>(questionsSize);
        for (int i = 0; i < questionsSize; i++) {
            String key = in.readString();
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            this.quesitons.put(key, value);
        }
    }

    public static final Parcelable.Creator<ConfigVO> CREATOR = new Parcelable.Creator<ConfigVO>() {
        @Override public ConfigVO createFromParcel(Parcel source) {
            return new ConfigVO(source);
        }

        @Override public ConfigVO[] newArray(int size) {
            return new ConfigVO[size];
        }
    };
}
