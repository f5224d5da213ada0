package cn.branonex.drivingtest.utils;

import android.text.TextUtils;

/**
 * Checks of user input.
 */
public class StringValidator {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }
}
