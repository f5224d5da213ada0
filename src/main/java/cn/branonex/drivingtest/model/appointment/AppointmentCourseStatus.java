/*
 * Holds the coach-binding state of two courses as parsed from JSON: one CoachBindStatus for the
 * course2_status key and one for course3_status. Each CoachBindStatus carries int flags and
 * message strings that its getters and setters pass through unchanged, and nothing here derives or
 * checks a value.
 */
package cn.branonex.drivingtest.model.appointment;

import com.google.gson.annotations.SerializedName;

/**
 * 预约项目绑定教练信息
 *
 */
public class AppointmentCourseStatus {
    /**
     * Stays null when the JSON lacks course2_status, so callers must null-check it before reading
     * its flags.
     */
    @SerializedName("course2_status")
    CoachBindStatus course2Status;
    /**
     * Same shape as course2Status, filled from course3_status.
     */
    @SerializedName("course3_status")
    CoachBindStatus course3Status;


    public CoachBindStatus getCourse2Status() {
        return course2Status;
    }

    public void setCourse2Status(CoachBindStatus course2Status) {
        this.course2Status = course2Status;
    }

    public CoachBindStatus getCourse3Status() {
        return course3Status;
    }

    public void setCourse3Status(CoachBindStatus course3Status) {
        this.course3Status = course3Status;
    }

    /**
     * Static nested, so it can be created without an enclosing AppointmentCourseStatus. Its int
     * flags keep their default 0 when a key is missing from the JSON, which reads the same as an
     * explicit 0.
     */
    public static class CoachBindStatus {
        /** 是否绑定 */
        @SerializedName("has_bind")
        private int hasBind;
        /** 绑定教练的id */
        @SerializedName("coach_id")
        private String coachId;
        /** 绑定提示信息 */
        @SerializedName("bind_msg")
        private String bindMsg;
        /** 是否可以绑定教练 */
        @SerializedName("can_bind")
        private int canBind;
        /** 是否需要绑定教练 */
        @SerializedName("need_bind")
        private int needBind;
        /** 绑定规则 */
        @SerializedName("tip_msg")
        private String tipMsg;


        public int getNeedBind() {
            return needBind;
        }

        public void setNeedBind(int needBind) {
            this.needBind = needBind;
        }

        public String getTipMsg() {
            return tipMsg;
        }

        public void setTipMsg(String tipMsg) {
            this.tipMsg = tipMsg;
        }

        public int getHasBind() {
            return hasBind;
        }

        public void setHasBind(int hasBind) {
            this.hasBind = hasBind;
        }

        public String getCoachId() {
            return coachId;
        }

        public void setCoachId(String coachId) {
            this.coachId = coachId;
        }

        public String getBindMsg() {
            return bindMsg;
        }

        public void setBindMsg(String bindMsg) {
            this.bindMsg = bindMsg;
        }

        public int getCanBind() {
            return canBind;
        }

        public void setCanBind(int canBind) {
            this.canBind = canBind;
        }
    }
}
