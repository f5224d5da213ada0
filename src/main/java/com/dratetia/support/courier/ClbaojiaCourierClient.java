/*
 * Declares the calls exposed by the "clbaojia" module. Callers get a proxy from Courier.create
 * that forwards each call, by name and parameter types, to the server class ClbaojiaCourierIndex
 * registers under that key. getCarPraiseIcon returns nothing and takes a CourierCallBack instead.
 */
package com.dratetia.support.courier;

import android.content.Context;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.interfaces.CourierCallBack;
import com.dratetia.support.courier.interfaces.CourierClient;

import java.util.List;
import java.util.Map;

@CourierInject("clbaojia")
public interface ClbaojiaCourierClient extends CourierClient {
    int getPKCarCount(Context context);

    List<Map<String, String>> getPKCarInfo(Context context);

    Class getFragmentCarTypeListClass();

    void setCarTypeName(String carTypeName);

    void setCarTypeId(String carTypeId);

	void enterToVoteSelectCarList(Context context, String voteTopicFollowId);

	void enterToCarConfigCompareFromTopic(Context mContext, String voteTopicFollowId);

    void selectCar(Context context, boolean ifVendorDisabled, boolean showOnSale);

	void getCarPraiseIcon(CourierCallBack callBack);
}
