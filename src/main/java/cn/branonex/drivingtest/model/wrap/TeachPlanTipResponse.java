/*
 * Models a response whose data holds a teach_plan list of TeachPlan entries, a tip_msg string and
 * a time_changed integer. This is TeachPlanResponse's data without the three hour fields.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeachPlanTipResponse extends BaseResponse {
    @SerializedName("data")
    private TeachPlanTipData data;

    public TeachPlanTipData getData() {
        return data;
    }

    public void setData(TeachPlanTipData data) {
        this.data = data;
    }

    public static class TeachPlanTipData {
        /**
         * As a primitive, timeChanged reads 0 when time_changed is absent, so that case cannot be
         * told from an explicit zero.
         */
        @SerializedName("time_changed")
        private int timeChanged;
        @SerializedName("tip_msg")
        private String tipMsg;
        /**
         * teachPlan is null, not empty, when the key is missing, so check it before iterating.
         */
        @SerializedName("teach_plan")
        private ArrayList<TeachPlan> teachPlan;

        public int getTimeChanged() {
            return timeChanged;
        }

        public void setTimeChanged(int timeChanged) {
            this.timeChanged = timeChanged;
        }

        public ArrayList<TeachPlan> getTeachPlan() {
            return teachPlan;
        }

        public void setTeachPlan(ArrayList<TeachPlan> teachPlan) {
            this.teachPlan = teachPlan;
        }

        public String getTipMsg() {
            return tipMsg;
        }

        public void setTipMsg(String tipMsg) {
            this.tipMsg = tipMsg;
        }
    }
}
