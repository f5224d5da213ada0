/*
 * Extends the member record with float speed and rate, which parcel reading leaves at 0.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;

public class RobotUser extends MemberItemVO {

    public float speed;//机器速度
    public float rate;//机器准确率

    protected RobotUser(Parcel in) {
        super(in);
    }

}
