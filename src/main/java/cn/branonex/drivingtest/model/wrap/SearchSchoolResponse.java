/*
 * Wraps a response whose data key holds a single SearchSchool result together with BaseResponse's
 * envelope fields. A missing key leaves getData returning null.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.SearchSchool;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSchoolResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    SearchSchool data;

    public SearchSchool getData() {
        return data;
    }

    public void setData(SearchSchool data) {
        this.data = data;
    }
}
