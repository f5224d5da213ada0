package com.dratetia.support.courier.interfaces;

import com.dratetia.support.courier.CourierData;

/**
 * The answer of an asynchronous call between modules.
 */
public interface CourierCallBack {

    void onResult(CourierData data);
}
