/*
 * Carries named values between modules. Builder keeps only non-null values under non-empty names,
 * and only the first value for a repeated name; it logs and ignores the rest. build wraps the
 * builder's own map, so addData on the same Builder after build changes the built object too.
 * getData logs and returns null for an empty or absent name. Its cast to T is unchecked, so a
 * wrong type fails with ClassCastException where the caller assigns the result.
 */
package com.dratetia.support.courier;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class CourierData {

    private static final String TAG = Courier.class.getSimpleName();
    private final Map<String, Object> dataMap;

    public static CourierData defaultData() {
        return new Builder().build();
    }

    private CourierData(Builder builder) {
        this.dataMap = builder.dataMap;
    }

    public <T> T getData(String name) {
        Object value = null;
        if (checkName(name)) {
            if (!dataMap.containsKey(name)) {
                Log.e(TAG, "there is no data with name: " + name);
            } else {
                try {
                    value = dataMap.get(name);
                } catch (ClassCastException e) {
                    Log.e(TAG, "unsupported cast when get data with name: " + name);
                }
            }
        }
        return (T) value;
    }

    private static boolean checkName(String name) {
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, "invalid data name!");
            return false;
        }
        return true;
    }

    public static class Builder {

        //store data
        private Map<String, Object> dataMap;

        public Builder() {
            dataMap = new HashMap<>();
        }

        /**
         * Returns this builder even when the value is rejected, so chained calls keep going.
         */
        public Builder addData(String name, Object module) {
            if (checkName(name)) {
                if (module == null) {
                    Log.e(TAG, "data must not be null!");
                } else {
                    if (dataMap.containsKey(name)) {
                        Log.w(TAG, name + " has been added! ignore the new one!");
                    } else {
                        dataMap.put(name, module);
                    }
                }
            }
            return this;
        }

        public CourierData build() {
            return new CourierData(this);
        }

    }

}
