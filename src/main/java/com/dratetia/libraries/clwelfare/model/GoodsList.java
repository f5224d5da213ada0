/*
 * Response whose data holds a goods list, the url behind the more link and the pos string returned
 * with that list.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 商品列表和“更多”的地址
 */
public class GoodsList extends BaseResponse {
    private GoodsListData data;

    public GoodsListData getData() {
        return data;
    }

    public static class GoodsListData {
        private List<GoodsBase> goods;
        private String url;
        private String pos;

        public List<GoodsBase> getGoods() {
            return goods;
        }

        public String getUrl() {
            return url;
        }

        public String getPos() {
            return pos;
        }
    }
}
