package cn.branonex.drivingtest.ui.appointment;

/**
 * A subject fragment of SubjectAppointFragmentActivity that takes the extra the screen was
 * switched with.
 */
public interface ExtraHandler {

    void handleExtra(String extra);
}
