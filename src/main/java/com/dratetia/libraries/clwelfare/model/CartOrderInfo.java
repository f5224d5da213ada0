/*
 * Response whose data holds the cart address and the order address as strings.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 购物车和订单的地址
 */
public class CartOrderInfo extends BaseResponse {
    private CartOrder data;

    public CartOrder getData() {
        return data;
    }

    public static class CartOrder {
        private String cart;
        private String order;

        public String getCart() {
            return cart;
        }

        public String getOrder() {
            return order;
        }
    }
}
