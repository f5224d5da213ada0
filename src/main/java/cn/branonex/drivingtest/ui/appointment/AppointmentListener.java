package cn.branonex.drivingtest.ui.appointment;

/**
 * A page of appointment tabs that can be told which tab to show (by the tab's key).
 */
public interface AppointmentListener {

    void selectTab(String key);
}
