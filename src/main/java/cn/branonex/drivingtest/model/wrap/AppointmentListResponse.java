/*
 * Models a paged appointment list response. Its data object carries the row list, a total count
 * and a count under no_comment_num, all inside BaseResponse's envelope.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppointmentListResponse extends BaseResponse {

    @SerializedName("data")
    AppointmentListData data;
    public AppointmentListData getData() {
        return data;
    }
    public void setData(AppointmentListData data) {
        this.data = data;
    }



    /**
     * AppointmentListData is a non-static inner class, so building one directly in Java needs an
     * enclosing instance, as in response.new AppointmentListData().
     */
    public class AppointmentListData {
        /**
         * total and noCommentNum are primitives, so a missing key leaves them at 0 rather than
         * null, and an absent count cannot be told apart from an explicit 0.
         */
        @SerializedName("total")
        int total;
        @SerializedName("no_comment_num")
        int noCommentNum;
        @SerializedName("rows")
        ArrayList<Appointment> rows;
        public ArrayList<Appointment> getRows() {
            return rows;
        }
        public void setRows(ArrayList<Appointment> rows) {
            this.rows = rows;
        }
        public int getNoCommentNum() {
            return noCommentNum;
        }
        public void setNoCommentNum(int noCommentNum) {
            this.noCommentNum = noCommentNum;
        }
        public int getTotal() {
            return total;
        }
        public void setTotal(int total) {
            this.total = total;
        }
    }
}
