/*
 * Groups four shop sections by JSON key. The "goods" key is bound to a field named goodCargo, so
 * renaming that field does not change the key.
 */
package cn.branonex.drivingtest.model.shop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopCategories {
    @Expose
    @SerializedName("new_car")
    public ShopSection new_car;

    @Expose
    @SerializedName("second_hand_car")
    public ShopSection second_hand_car;

    @Expose
    @SerializedName("car_loan")
    public ShopSection car_loan;

    @Expose
    @SerializedName("goods")
    public ShopSection goodCargo;
}
