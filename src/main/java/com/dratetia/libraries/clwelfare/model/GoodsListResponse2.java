/*
 * Response carrying one page of recommended goods with its next-page cursor.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 猜你喜欢的一页商品
 */
public class GoodsListResponse2 extends BaseResponse {
    private PagedGoods data;

    public PagedGoods getData() {
        return data;
    }
}
