/*
 * Response whose data is a SettingPayload, a nested holder that pairs a list of SettingItem
 * entries with a long server update time. Neither class has logic beyond its accessors.
 */
package cn.branonex.drivingtest.model.setting;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.util.List;

public class SettingInfo extends BaseResponse {
    private SettingPayload data;

    public SettingPayload getData() {
        return data;
    }

    public void setData(SettingPayload data) {
        this.data = data;
    }

    public static class SettingPayload {
        private List<SettingItem> list;
        /**
         * Held as a long; nothing in this class fixes the unit of this time value.
         */
        private long server_updatetime;

        public List<SettingItem> getList() {
            return list;
        }

        public void setList(List<SettingItem> list) {
            this.list = list;
        }

        public long getServer_updatetime() {
            return server_updatetime;
        }

        public void setServer_updatetime(long server_updatetime) {
            this.server_updatetime = server_updatetime;
        }

    }
}
