/*
 * Response whose data is a list of goods groups for the album cards.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 专题小卡片
 */
public class AlbumResponse extends BaseResponse {
    public List<GoodsGroup> data;
}
