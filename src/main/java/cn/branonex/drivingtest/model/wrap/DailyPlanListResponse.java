/*
 * Gson model for a schedule grouped by day: "data" is an array of day objects, each read into the
 * inner DailyPlan with its date string, date_time number and plan_list array of ExamSession.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.ExamSession;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DailyPlanListResponse extends BaseResponse {

    @SerializedName("data")
    ArrayList<DailyPlan> data;

    public ArrayList<DailyPlan> getData() {
        return data;
    }

    public void setData(ArrayList<DailyPlan> data) {
        this.data = data;
    }

    public class DailyPlan {
        @SerializedName("date")
        private String date;

        /**
         * date_time is read as a long while date stays text; nothing here relates the two or fixes
         * the unit of date_time.
         */
        @SerializedName("date_time")
        private long dateTime;

        @SerializedName("plan_list")
        private ArrayList<ExamSession> planList;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public long getDateTime() {
            return dateTime;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }

        public ArrayList<ExamSession> getPlanList() {
            return planList;
        }

        public void setPlanList(ArrayList<ExamSession> planList) {
            this.planList = planList;
        }
    }
}
