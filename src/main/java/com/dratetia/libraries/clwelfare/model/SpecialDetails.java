/*
 * Response with a special topic's id, title, description and picture, all as public strings.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 专题详情
 */
public class SpecialDetails extends BaseResponse {
    public Special data;

    public static class Special {
        public String id;
        public String title;
        public String describe;
        public String picture;
    }
}
