/*
 * Wraps a response whose data object holds a moni_plan array of TeachPlan entries and a
 * time_changed integer. It uses the same TeachPlan element type as TeachPlanResponse.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoniPlanResponse extends BaseResponse {
    @SerializedName("data")
    private MoniPlanData data;

    public MoniPlanData getData() {
        return data;
    }

    public void setData(MoniPlanData data) {
        this.data = data;
    }

    public static class MoniPlanData {
        @SerializedName("moni_plan")
        private ArrayList<TeachPlan> moniPlan;
        /**
         * timeChanged is a primitive int, so an absent time_changed reads as 0, the same as an
         * explicit 0.
         */
        @SerializedName("time_changed")
        private int timeChanged;

        public ArrayList<TeachPlan> getMoniPlan() {
            return moniPlan;
        }

        public void setMoniPlan(ArrayList<TeachPlan> moniPlan) {
            this.moniPlan = moniPlan;
        }

        public int getTimeChanged() {
            return timeChanged;
        }

        public void setTimeChanged(int timeChanged) {
            this.timeChanged = timeChanged;
        }
    }
}
