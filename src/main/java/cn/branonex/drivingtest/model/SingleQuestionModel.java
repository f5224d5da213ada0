/*
 * Packs four ints for one question (wrong, total, course and questionId) into a Parcel and reads
 * them back in the same order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleQuestionModel implements Parcelable {

    /**
     * wrong and total are independent ints, and nothing here keeps wrong at or below total.
     */
    public int wrong;
    public int total;
    public int course;
    public int questionId;

    public SingleQuestionModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is one writeInt, so the constructor must read exactly four ints in this same
        // sequence.
        dest.writeInt(this.wrong);
        dest.writeInt(this.total);
        dest.writeInt(this.course);
        dest.writeInt(this.questionId);
    }

    protected SingleQuestionModel(Parcel in) {
        this.wrong = in.readInt();
        this.total = in.readInt();
        this.course = in.readInt();
        this.questionId = in.readInt();
    }

    public static final Parcelable.Creator<SingleQuestionModel> CREATOR = new Parcelable.Creator<SingleQuestionModel>() {
        @Override
        public SingleQuestionModel createFromParcel(Parcel source) {
            return new SingleQuestionModel(source);
        }

        @Override
        public SingleQuestionModel[] newArray(int size) {
            return new SingleQuestionModel[size];
        }
    };
}
