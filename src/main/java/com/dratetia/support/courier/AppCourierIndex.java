/*
 * Loading this class registers the app module's server class under the "app" key with Courier.
 */
package com.dratetia.support.courier;

/**
 * {@hide}
 */
public final class AppCourierIndex {

    static {
        Courier.getInstance();
        Courier.addImplementation(
                "app",
                "cn.branonex.drivingtest.api.courier.AppCourierServer"
        );
    }

}
