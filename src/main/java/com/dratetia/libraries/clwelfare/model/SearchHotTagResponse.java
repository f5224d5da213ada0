/*
 * Response whose data is the list of hot search words as plain strings.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 热门搜索词
 */
public class SearchHotTagResponse extends BaseResponse {
    public List<String> data;
}
