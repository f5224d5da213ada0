/*
 * One page of goods items with pos, the cursor the server gives for the next page.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 一页商品和下一页的游标
 */
public class PagedGoods {
    private List<GoodsItem> list;
    private String pos;

    public List<GoodsItem> getList() {
        return list;
    }

    public String getPos() {
        return pos;
    }
}
