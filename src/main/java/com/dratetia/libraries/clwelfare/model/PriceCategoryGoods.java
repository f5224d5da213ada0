/*
 * Response with one page of goods for one price-zone category.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 价格专区某个分类下的一页商品
 */
public class PriceCategoryGoods extends BaseResponse {
    private PagedGoods data;

    public PagedGoods getData() {
        return data;
    }
}
