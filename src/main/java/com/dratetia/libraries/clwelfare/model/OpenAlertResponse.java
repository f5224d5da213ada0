/*
 * Carries an alert-switch reply whose text flag reads true only for exactly "1".
 */
package com.dratetia.libraries.clwelfare.model;

import android.text.TextUtils;

public class OpenAlertResponse extends BaseResponse {

    public AlertData data;

    public static class AlertData {

        private String is_open_alert;

        public boolean getIs_open_alert() {
            // null, "0" and "true" all give false.
            return TextUtils.equals(is_open_alert, "1");
        }

        public void setIs_open_alert(String is_open_alert) {
            this.is_open_alert = is_open_alert;
        }
    }
}
