/*
 * Response with one page of new goods in a special topic.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 专题里的一页新商品
 */
public class NewGoodsList extends BaseResponse {
    private PagedGoods data;

    public PagedGoods getData() {
        return data;
    }
}
