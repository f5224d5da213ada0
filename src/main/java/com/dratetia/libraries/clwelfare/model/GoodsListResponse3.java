/*
 * Response listing tryout activities as typed items, with pos at the top level, not inside data.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 试用活动列表
 */
public class GoodsListResponse3 extends BaseResponse {
    private List<TypedItem> data;
    private String pos;

    public List<TypedItem> getData() {
        return data;
    }

    public String getPos() {
        return pos;
    }
}
