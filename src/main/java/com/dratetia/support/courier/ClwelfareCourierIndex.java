/*
 * Loading this class registers the welfare module's server class under the "clwelfare" key with
 * Courier.
 */
package com.dratetia.support.courier;

/**
 * {@hide}
 */
public final class ClwelfareCourierIndex {

    static {
        Courier.getInstance();
        Courier.addImplementation(
                "clwelfare",
                "com.dratetia.libraries.clwelfare.courier.WelfareCourierServer"
        );

    }

}
