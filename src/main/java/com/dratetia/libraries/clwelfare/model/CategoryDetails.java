/*
 * Response with a category's name, its goods page and the pos string returned with that page.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 分类详情：分类名和一页商品
 */
public class CategoryDetails extends BaseResponse {
    public DetailsData data;

    public static class DetailsData {
        public String name;
        public String pos;
        public List<GoodsItem> goods;
    }
}
