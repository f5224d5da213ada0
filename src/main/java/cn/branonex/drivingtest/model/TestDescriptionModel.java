/*
 * Holds an id, a name and a description as strings and copies them into and out of a Parcel in
 * that fixed order. TestDescriptionListModel uses its CREATOR to rebuild list entries.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TestDescriptionModel implements Parcelable {

    public String id;
    public String name;
    public String description;

    public TestDescriptionModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so any of these three
        // fields may be null after a round trip.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    protected TestDescriptionModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<TestDescriptionModel> CREATOR = new Parcelable.Creator<TestDescriptionModel>() {
        @Override
        public TestDescriptionModel createFromParcel(Parcel source) {
            return new TestDescriptionModel(source);
        }

        @Override
        public TestDescriptionModel[] newArray(int size) {
            return new TestDescriptionModel[size];
        }
    };
}
