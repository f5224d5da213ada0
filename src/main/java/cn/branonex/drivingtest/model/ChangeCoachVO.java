/*
 * Wraps the JSON "data" array of SuperJsonCoachInfo.InfolistEntity items so that Gson can parse it
 * and it can be sent through a Parcel. writeTypedList stores no per-item class names, so the
 * reader has to supply InfolistEntity.CREATOR to rebuild the elements, and the Parcel constructor
 * does this.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChangeCoachVO implements Parcelable {

    @Expose
    @SerializedName("data")
    private ArrayList<SuperJsonCoachInfo.InfolistEntity> data;

    public ArrayList<SuperJsonCoachInfo.InfolistEntity> getData() {
        return data;
    }

    public void setData(ArrayList<SuperJsonCoachInfo.InfolistEntity> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    public ChangeCoachVO() {
    }

    protected ChangeCoachVO(Parcel in) {
        // A null list was written as a length of -1 and reads back as null, so callers of getData
        // must allow for null as well as an empty list.
        this.data = in.createTypedArrayList(SuperJsonCoachInfo.InfolistEntity.CREATOR);
    }

    public static final Parcelable.Creator<ChangeCoachVO> CREATOR = new Parcelable.Creator<ChangeCoachVO>() {
        @Override
        public ChangeCoachVO createFromParcel(Parcel source) {
            return new ChangeCoachVO(source);
        }

        @Override
        public ChangeCoachVO[] newArray(int size) {
            return new ChangeCoachVO[size];
        }
    };
}
