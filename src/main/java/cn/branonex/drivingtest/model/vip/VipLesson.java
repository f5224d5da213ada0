/*
 * One lesson's question ids, answer count and finished flag; getSize counts a null ids list as
 * zero.
 */
package cn.branonex.drivingtest.model.vip;

import java.util.List;

public class VipLesson {
    public boolean isFinished;
    public int answer_count;
    public List<String> ids;

    public boolean isFinished() {
        return isFinished;
    }

    public int getSize() {
        return ids == null ? 0 : ids.size();
    }
}
