/*
 * Response with one page of search result goods and its cursor.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 搜索结果的一页商品
 */
public class SearchGoodsResult extends BaseResponse {
    private PagedGoods data;

    public PagedGoods getData() {
        return data;
    }
}
