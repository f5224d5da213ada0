/*
 * Gson model for a paged coach result: "data" is an object whose total count and rows array of
 * Coach are read into the inner CoachPage.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoachListResponse extends BaseResponse {
    @SerializedName("data")
    CoachPage data;

    public CoachPage getData() {
        return data;
    }

    public void setData(CoachPage data) {
        this.data = data;
    }

    public class CoachPage {

        /**
         * total comes straight from the JSON and nothing here checks it against rows.size(); both
         * stay at their defaults, 0 and null, if their keys are missing.
         */
        @SerializedName("total")
        int total;
        @SerializedName("rows")
        ArrayList<Coach> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<Coach> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Coach> rows) {
            this.rows = rows;
        }
    }
}
