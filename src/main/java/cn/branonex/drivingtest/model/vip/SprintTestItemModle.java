/*
 * Stores one timed-test record: an answer time, the time used and the score. It has no Gson
 * annotations and is Parcelable with the layout long, int, int.
 */
package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 限时 str列表Item
 */
public class SprintTestItemModle implements Parcelable {

    /**
     * answer_time is a long while used_time and score are ints, so the parcel must use writeLong
     * and readLong for this field only.
     */
    private long answer_time;
    private int used_time;
    private int score;

    public long getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(long answer_time) {
        this.answer_time = answer_time;
    }

    public int getUsed_time() {
        return used_time;
    }

    public void setUsed_time(int used_time) {
        this.used_time = used_time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.answer_time);
        dest.writeInt(this.used_time);
        dest.writeInt(this.score);
    }

    public SprintTestItemModle() {
    }

    protected SprintTestItemModle(Parcel in) {
        // Reads the three fields in the same order and with the same types as writeToParcel;
        // reading the long as an int would shift every later value.
        this.answer_time = in.readLong();
        this.used_time = in.readInt();
        this.score = in.readInt();
    }

    public static final Creator<SprintTestItemModle> CREATOR = new Creator<SprintTestItemModle>() {
        @Override
        public SprintTestItemModle createFromParcel(Parcel source) {
            return new SprintTestItemModle(source);
        }

        @Override
        public SprintTestItemModle[] newArray(int size) {
            return new SprintTestItemModle[size];
        }
    };
}
