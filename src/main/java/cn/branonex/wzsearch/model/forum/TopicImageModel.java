/*
 * Parcelable pair of an image url or local path and its description. url is fixed at construction,
 * while describe can be replaced through setDescribe, for example after the user edits the
 * caption. writeToParcel and the Parcel constructor both use the order url then describe.
 */
package cn.branonex.wzsearch.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发帖时选的一张图片：本地路径或已上传的地址，以及图片描述
 */
public class TopicImageModel implements Parcelable {

    private String url;
    private String describe;

    /**
     * Both values are stored as given; null is accepted and survives parceling because writeString
     * handles null.
     */
    public TopicImageModel(String url, String describe) {
        this.url = url;
        this.describe = describe;
    }

    public String getUrl() {
        return url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or url and describe would swap on the
        // other side.
        dest.writeString(url);
        dest.writeString(describe);
    }

    protected TopicImageModel(Parcel in) {
        url = in.readString();
        describe = in.readString();
    }

    /**
     * CREATOR rebuilds instances and arrays from a Parcel, as the Parcelable contract requires.
     */
    public static final Creator<TopicImageModel> CREATOR = new Creator<TopicImageModel>() {
        @Override
        public TopicImageModel createFromParcel(Parcel source) {
            return new TopicImageModel(source);
        }

        @Override
        public TopicImageModel[] newArray(int size) {
            return new TopicImageModel[size];
        }
    };
}
