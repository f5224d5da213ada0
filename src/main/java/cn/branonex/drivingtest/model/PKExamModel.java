/*
 * Holds one score and rank pair read from JSON under the keys score and rank. Parceling writes the
 * long score first and the int rank second, and the Parcel constructor reads them back in that
 * order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PKExamModel implements Parcelable {

    /**
     * Score is a long while rank is an int; the parcel calls below must keep writeLong/readLong
     * and writeInt/readInt paired to these types.
     */
    @Expose
    @SerializedName("score")
    private long score;
    @Expose
    @SerializedName("rank")
    private int rank;

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.score);
        dest.writeInt(this.rank);
    }

    public PKExamModel() {
    }

    /**
     * Reads the 8-byte score before the int rank; reversing the order would mix the two values.
     */
    protected PKExamModel(Parcel in) {
        this.score = in.readLong();
        this.rank = in.readInt();
    }

    public static final Creator<PKExamModel> CREATOR = new Creator<PKExamModel>() {
        @Override
        public PKExamModel createFromParcel(Parcel source) {
            return new PKExamModel(source);
        }

        @Override
        public PKExamModel[] newArray(int size) {
            return new PKExamModel[size];
        }
    };
}
