package cn.branonex.drivingtest.ui.appointment;

import cn.branonex.drivingtest.model.appointment.Redpack;

/**
 * An activity that hosts the red packet dialog (RedPacketDialogFragment) and hears how its
 * payment ended.
 */
public interface RedPacketHost {

    void onPaySuccess(Redpack redPack);

    void onPayFailed(Redpack redPack);

    void onPayCancelled(Redpack redPack);
}
