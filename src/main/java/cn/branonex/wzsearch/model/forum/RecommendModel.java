/*
 * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so it round-trips as an empty object.
 */
package cn.branonex.wzsearch.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题的推荐信息（ForumTopicModel.recommend），随话题一起打包传递
 */
public class RecommendModel implements Parcelable {


    public RecommendModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added later must be written here and read in the same order in the Parcel
     * constructor, or data after this object in a shared Parcel is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected RecommendModel(Parcel in) {
    }

    public static final Creator<RecommendModel> CREATOR = new Creator<RecommendModel>() {
        @Override
        public RecommendModel createFromParcel(Parcel source) {
            return new RecommendModel(source);
        }

        @Override
        public RecommendModel[] newArray(int size) {
            return new RecommendModel[size];
        }
    };
}
