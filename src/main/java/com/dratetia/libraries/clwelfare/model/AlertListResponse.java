/*
 * Carries an alert list reply: promotion items plus an alert switch stored as text.
 */
package com.dratetia.libraries.clwelfare.model;

import android.text.TextUtils;

import java.util.List;

public class AlertListResponse extends BaseResponse {
    public AlertListData data;

    public static class AlertListData {
        public List<PromotionItem> list;

        private String is_open_alert;

        /**
         * True only for exactly "1"; null, "0" or "true" all read as false.
         */
        public boolean getIs_open_alert() {
            return TextUtils.equals(is_open_alert, "1");
        }

        public void setIs_open_alert(String is_open_alert) {
            this.is_open_alert = is_open_alert;
        }
    }
}
