/*
 * Response whose data is the list of all categories as named items.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 全部分类
 */
public class CategoryList extends BaseResponse {
    public List<NamedItem> data;
}
