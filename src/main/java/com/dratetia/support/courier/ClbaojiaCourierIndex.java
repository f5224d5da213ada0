/*
 * Loading this class registers the clbaojia module's server class with Courier.
 */
package com.dratetia.support.courier;

/**
 * {@hide}
 */
public final class ClbaojiaCourierIndex {

    static {
        Courier.getInstance();
        Courier.addImplementation("clbaojia", "cn.branonex.baojia.courier.BaojiaCourierServer");
    }

}
