/*
 * Models a teaching plan response whose data carries the TeachPlan list, three hour figures, a
 * time_changed integer and a tip message. TeachPlanData is static and holds every field, while the
 * outer class only adds the data key to BaseResponse. Its shape overlaps TeachPlanTipResponse,
 * which has the same list, tip and time_changed but none of the hour fields.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeachPlanResponse extends BaseResponse {
    @SerializedName("data")
    private TeachPlanData data;

    public TeachPlanData getData() {
        return data;
    }

    public void setData(TeachPlanData data) {
        this.data = data;
    }

    public static class TeachPlanData {
        @SerializedName("class_left_hours")
        private float classLeftHours;
        @SerializedName("has_appoint_hours")
        private String hasAppointHours;
        @SerializedName("need_total_hours")
        private String needTotalHours;
        /**
         * time_changed and class_left_hours are primitives, so when absent they read as 0,
         * indistinguishable from an explicit 0.
         */
        @SerializedName("time_changed")
        private int timeChanged;
        @SerializedName("tip_msg")
        private String tipMsg;
        /**
         * teachPlan is null, not empty, when teach_plan is missing.
         */
        @SerializedName("teach_plan")
        private ArrayList<TeachPlan> teachPlan;

        public float getClassLeftHours() {
            return classLeftHours;
        }

        public void setClassLeftHours(float classLeftHours) {
            this.classLeftHours = classLeftHours;
        }

        public String getHasAppointHours() {
            return hasAppointHours;
        }

        public void setHasAppointHours(String hasAppointHours) {
            this.hasAppointHours = hasAppointHours;
        }

        public String getNeedTotalHours() {
            return needTotalHours;
        }

        public void setNeedTotalHours(String needTotalHours) {
            this.needTotalHours = needTotalHours;
        }

        public int getTimeChanged() {
            return timeChanged;
        }

        public void setTimeChanged(int timeChanged) {
            this.timeChanged = timeChanged;
        }

        public String getTipMsg() {
            return tipMsg;
        }

        public void setTipMsg(String tipMsg) {
            this.tipMsg = tipMsg;
        }

        public ArrayList<TeachPlan> getTeachPlan() {
            return teachPlan;
        }

        public void setTeachPlan(ArrayList<TeachPlan> teachPlan) {
            this.teachPlan = teachPlan;
        }
    }
}
