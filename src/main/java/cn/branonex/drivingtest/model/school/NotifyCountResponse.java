/*
 * A reply wrapper whose data object carries a single notify_count integer.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class NotifyCountResponse extends BaseResponse {

    private NotifyCountData data;

    public NotifyCountData getData() {
        return data;
    }

    public void setData(NotifyCountData data) {
        this.data = data;
    }

    public static class NotifyCountData {
        /**
         * Stays 0 when the value is absent, which cannot be told apart from a real count of zero.
         */
        private int notify_count;

        public int getNotify_count() {
            return notify_count;
        }

        public void setNotify_count(int notify_count) {
            this.notify_count = notify_count;
        }
    }
}
