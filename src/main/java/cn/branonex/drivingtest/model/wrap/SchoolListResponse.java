package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Answer whose data is a list of schools.
 */
public class SchoolListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private ArrayList<School> data;

    public ArrayList<School> getData() {
        return data;
    }
}
