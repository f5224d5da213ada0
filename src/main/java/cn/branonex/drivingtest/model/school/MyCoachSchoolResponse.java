/*
 * Maps a reply whose "data" key holds one CsMyCoachSchool object, beside the fields from
 * BaseResponse. Data stays null if the key is missing.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyCoachSchoolResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    CsMyCoachSchool data;

    public CsMyCoachSchool getData() {
        return data;
    }

    public void setData(CsMyCoachSchool data) {
        this.data = data;
    }
}
