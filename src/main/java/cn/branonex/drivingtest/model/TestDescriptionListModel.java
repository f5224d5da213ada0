/*
 * Wraps a list of TestDescriptionModel so the whole list can travel through a Parcel as one
 * object. Each element is handled by TestDescriptionModel's own writeToParcel and CREATOR.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TestDescriptionListModel implements Parcelable {

    public List<TestDescriptionModel> models;

    public TestDescriptionListModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null models list is written as length -1 and comes back null, while an empty list
        // comes back as an empty ArrayList.
        dest.writeTypedList(models);
    }

    protected TestDescriptionListModel(Parcel in) {
        this.models = in.createTypedArrayList(TestDescriptionModel.CREATOR);
    }

    public static final Parcelable.Creator<TestDescriptionListModel> CREATOR = new Parcelable.Creator<TestDescriptionListModel>() {
        @Override
        public TestDescriptionListModel createFromParcel(Parcel source) {
            return new TestDescriptionListModel(source);
        }

        @Override
        public TestDescriptionListModel[] newArray(int size) {
            return new TestDescriptionListModel[size];
        }
    };
}
