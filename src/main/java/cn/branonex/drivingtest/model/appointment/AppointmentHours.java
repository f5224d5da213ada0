/*
 * Carries hour limits and appointment messages for booking lessons, filled from JSON by the
 * @SerializedName keys. Every field is a plain int or String read and written through a matching
 * getter and setter. The class computes nothing, so any comparison between the daily, weekly,
 * holiday, held and remaining hours happens in callers.
 */
package cn.branonex.drivingtest.model.appointment;

import com.google.gson.annotations.SerializedName;

public class AppointmentHours {
    /** 日最大可预约小时 */
    @SerializedName("day_max_hours")
    private int dayMaxHours;
    /** 周最大可预约小时 */
    @SerializedName("week_max_hours")
    private int weekMaxHours;
    /** 可预约小时数 */
    @SerializedName("has_hours")
    private int hasHours;
    /** 剩余课时 */
    @SerializedName("left_hours")
    private int leftHours;
    /** 是否可以预约 */
    @SerializedName("can_appointment")
    private int canAppointment;
    /** 提示信息 */
    @SerializedName("tip_msg")
    private String tipMsg;
    /** 预约规则提示信息 */
    @SerializedName("rule_msg")
    private String ruleMsg;
    /** 约课弹出时要显示的信息 */
    @SerializedName("pop_msg")
    private String popMsg;
    /**
     * Holiday cap mapped from holiday_max_hours; like the other int fields it reads 0 when the key
     * is absent, so 0 cannot be told apart from a missing value.
     */
    @SerializedName("holiday_max_hours")
    private int holidayMaxHours;


    public int getDayMaxHours() {
        return dayMaxHours;
    }

    public void setDayMaxHours(int dayMaxHours) {
        this.dayMaxHours = dayMaxHours;
    }

    public int getWeekMaxHours() {
        return weekMaxHours;
    }

    public void setWeekMaxHours(int weekMaxHours) {
        this.weekMaxHours = weekMaxHours;
    }

    public int getHasHours() {
        return hasHours;
    }

    public void setHasHours(int hasHours) {
        this.hasHours = hasHours;
    }

    public int getLeftHours() {
        return leftHours;
    }

    public void setLeftHours(int leftHours) {
        this.leftHours = leftHours;
    }

    /**
     * Returns the raw int from can_appointment; no boolean conversion happens here, so callers
     * decide which values allow booking.
     */
    public int getCanAppointment() {
        return canAppointment;
    }

    public void setCanAppointment(int canAppointment) {
        this.canAppointment = canAppointment;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public String getRuleMsg() {
        return ruleMsg;
    }

    public void setRuleMsg(String ruleMsg) {
        this.ruleMsg = ruleMsg;
    }

    public String getPopMsg() {
        return popMsg;
    }

    public void setPopMsg(String popMsg) {
        this.popMsg = popMsg;
    }

    public int getHolidayMaxHours() {
        return holidayMaxHours;
    }

    public void setHolidayMaxHours(int holidayMaxHours) {
        this.holidayMaxHours = holidayMaxHours;
    }
}
