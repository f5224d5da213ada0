/*
 * Wraps a JSON reply whose data object holds a total count and a list of CsDistrict entries; Gson
 * fills it and an Android Parcel can carry it. The outer object parcels only its data, as a nested
 * Parcelable. CSAreaList parcels its count followed by the district list, and writing the list
 * calls each CsDistrict's own writeToParcel.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.json.BaseJsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CsJsonAreas extends BaseJsonModel implements Parcelable {

    public CSAreaList getData() {
        return data;
    }

    public void setData(CSAreaList data) {
        this.data = data;
    }

    @SerializedName("data")
    @Expose
    CSAreaList data;

    public static class CSAreaList implements Parcelable {

        @SerializedName("total")
        @Expose
        int total;
        @SerializedName("districts")
        @Expose
        List<CsDistrict> districts;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CsDistrict> getDistricts() {
            return districts;
        }

        public void setDistricts(List<CsDistrict> districts) {
            this.districts = districts;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            // writeTypedList writes the list size and then each CsDistrict's fields. A null list
            // is written as size -1, and createTypedArrayList returns null for it, so a null list
            // stays null after the round trip.
            dest.writeTypedList(this.districts);
        }

        public CSAreaList() {
        }

        protected CSAreaList(Parcel in) {
            this.total = in.readInt();
            // Uses CsDistrict.CREATOR to rebuild each element, reading the same count that
            // writeTypedList wrote first.
            this.districts = in.createTypedArrayList(CsDistrict.CREATOR);
        }

        public static final Creator<CSAreaList> CREATOR = new Creator<CSAreaList>() {
            @Override
            public CSAreaList createFromParcel(Parcel source) {
                return new CSAreaList(source);
            }

            @Override
            public CSAreaList[] newArray(int size) {
                return new CSAreaList[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written here, so the Parcel constructor reads back just this one nested
        // object.
        dest.writeParcelable(this.data, 0);
    }

    public CsJsonAreas() {
    }

    protected CsJsonAreas(Parcel in) {
        this.data = in.readParcelable(CSAreaList.class.getClassLoader());
    }

    public static final Creator<CsJsonAreas> CREATOR = new Creator<CsJsonAreas>() {
        @Override
        public CsJsonAreas createFromParcel(Parcel source) {
            return new CsJsonAreas(source);
        }

        @Override
        public CsJsonAreas[] newArray(int size) {
            return new CsJsonAreas[size];
        }
    };
}
