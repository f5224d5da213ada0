/*
 * Carries a goods list reply: the goods items plus a pos value kept as text.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

public class GoodsListResponse extends BaseResponse {
    public GoodsListData data;

    public static class GoodsListData {
        public String pos;
        public List<GoodsItem> goods;
    }
}
