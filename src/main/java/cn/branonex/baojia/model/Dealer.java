/*
 * Holds one dealer's quote for a car model, with getters and a few setters. The checked flag is
 * mutable selection state, and clone makes a separate copy so two lists of the same dealers can
 * keep their own checked states. Other code sets the remaining fields only through setters, by
 * reflection or by deserialization.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 经销商对某车型的报价；价格单位为万元。
 */
public class Dealer implements Serializable, Cloneable {
    private long dealerID;
    private long carID;
    private int cityID;
    private String dealerName;
    private String dealerTel;
    private String dealerSaleAddr;
    private String dealerBizModeName;
    private float carVendorPrice;
    private float carAdvicePrice;
    private String saleRegion;
    private int isPromotion;
    private String lastMatchPrice;
    /**
     * Per-instance selection state. clone copies its current value, and after that the copy and
     * the original change independently.
     */
    private boolean checked;

    public long getDealerID() {
        return dealerID;
    }

    public void setDealerID(long dealerID) {
        this.dealerID = dealerID;
    }

    public long getCarID() {
        return carID;
    }

    public void setCarID(long carID) {
        this.carID = carID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getDealerTel() {
        return dealerTel;
    }

    public String getDealerSaleAddr() {
        return dealerSaleAddr;
    }

    public String getDealerBizModeName() {
        return dealerBizModeName;
    }

    public float getCarVendorPrice() {
        return carVendorPrice;
    }

    public void setCarVendorPrice(float carVendorPrice) {
        this.carVendorPrice = carVendorPrice;
    }

    public float getCarAdvicePrice() {
        return carAdvicePrice;
    }

    public String getSaleRegion() {
        return saleRegion;
    }

    public int getIsPromotion() {
        return isPromotion;
    }

    public String getLastMatchPrice() {
        return lastMatchPrice;
    }

    public void setLastMatchPrice(String lastMatchPrice) {
        this.lastMatchPrice = lastMatchPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 按距离排序的一组经销商用自己的副本，勾选状态与默认排序的一组互不影响。
     */
    @Override
    public Dealer clone() {
        try {
            // Object.clone copies every field and keeps the runtime class, so a YiCheDealerList
            // copy also keeps lat and lng. All fields are primitives or immutable Strings, so the
            // copy shares nothing mutable with the original.
            return (Dealer) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable. Wrapping the checked
            // exception lets callers use clone without a try block.
            throw new AssertionError(e);
        }
    }
}
