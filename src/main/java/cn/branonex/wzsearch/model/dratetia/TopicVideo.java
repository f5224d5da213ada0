/*
 * Parcelable wrapper around one video url, read from the "video" extra by
 * FullScreenVideoPlayerActivity.
 */
package cn.branonex.wzsearch.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子里的视频
 */
public class TopicVideo implements Parcelable {

    private String url;

    public String getUrl() {
        return url;
    }

    public TopicVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only url is written, and the Parcel constructor reads it back; any new field must be
        // written and read in the same order in both places.
        dest.writeString(url);
    }

    protected TopicVideo(Parcel in) {
        url = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild TopicVideo objects and arrays from a Parcel.
     */
    public static final Creator<TopicVideo> CREATOR = new Creator<TopicVideo>() {
        @Override
        public TopicVideo createFromParcel(Parcel source) {
            return new TopicVideo(source);
        }

        @Override
        public TopicVideo[] newArray(int size) {
            return new TopicVideo[size];
        }
    };
}
