/*
 * Adds text fields for a coupon price and purchasability; canBuy is true only when canbuy is
 * exactly "1".
 */
package com.dratetia.libraries.clwelfare.model;

import android.text.TextUtils;

public class GoodsItem extends GoodsBase {
    public String coupon_price;
    public String canbuy;

    public boolean canBuy() {
        return TextUtils.equals("1", this.canbuy);
    }

}
