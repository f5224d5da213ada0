/*
 * Bundles a school list and a coach list so both can pass through a Parcel as one object. The
 * getters and setters hand back and store the same list references held in the fields.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import java.util.ArrayList;

public class RecommendVO implements Parcelable {
    public ArrayList<School> schools;
    public ArrayList<SuperJsonCoachInfo.InfolistEntity> coaches;

    public ArrayList<School> getSchools() {
        return schools;
    }

    public void setSchools(ArrayList<School> schools) {
        this.schools = schools;
    }

    public ArrayList<SuperJsonCoachInfo.InfolistEntity> getCoaches() {
        return coaches;
    }

    public void setCoaches(ArrayList<SuperJsonCoachInfo.InfolistEntity> coaches) {
        this.coaches = coaches;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Schools are written before coaches, and the Parcel constructor reads them in that order.
        // A null list is written as length -1 and read back as null.
        dest.writeTypedList(this.schools);
        dest.writeTypedList(this.coaches);
    }

    public RecommendVO() {
    }

    protected RecommendVO(Parcel in) {
        this.schools = in.createTypedArrayList(School.CREATOR);
        // Relies on InfolistEntity exposing a CREATOR, so that nested type has to implement
        // Parcelable for this line to compile.
        this.coaches = in.createTypedArrayList(SuperJsonCoachInfo.InfolistEntity.CREATOR);
    }

    public static final Parcelable.Creator<RecommendVO> CREATOR = new Parcelable.Creator<RecommendVO>() {
        @Override
        public RecommendVO createFromParcel(Parcel source) {
            return new RecommendVO(source);
        }

        @Override
        public RecommendVO[] newArray(int size) {
            return new RecommendVO[size];
        }
    };


}
