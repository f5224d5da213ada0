/*
 * Response whose data carries the hint title for the search box.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 搜索框的提示文字
 */
public class SearchHintResponse extends BaseResponse {
    public HintData data;

    public static class HintData {
        public String title;
    }
}
