package cn.branonex.drivingtest.ui.appointment;

import cn.branonex.drivingtest.share.ShareDialogHelper;

/**
 * An activity that hosts the appointment fragments and lends them its share dialog.
 */
public interface AppointmentHost {

    ShareDialogHelper getShareDelegate();
}
