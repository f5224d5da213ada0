/*
 * Goods fields layered on BaseItem: a display title, current and original price strings, flags and
 * a tag with its colours. change2Map copies the id, the display title, picture, url and both
 * prices into a new string map for other modules.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品的公共字段
 */
public class GoodsBase extends BaseItem {
    private String final_title;
    private String cprice;
    private String oprice;
    private int ispost;
    private int is_today;
    private int count;
    private Tag tag;

    public String getFinalTitle() {
        // Falls back to the BaseItem title only when final_title is null; an empty final_title is
        // still returned.
        return final_title != null ? final_title : getTitle();
    }

    public String getCprice() {
        return cprice;
    }

    public String getOprice() {
        return oprice;
    }

    public int getIspost() {
        return ispost;
    }

    public boolean getIs_today() {
        // Only the value 1 means today; 0, 2 or any other value gives false.
        return is_today == 1;
    }

    public int getCount() {
        return count;
    }

    public Tag getTag() {
        return tag;
    }

    /**
     * 交给其他模块使用的简单表示
     */
    public Map<String, String> change2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("id", getId());
        map.put("title", getFinalTitle());
        map.put("picture", getPicture());
        map.put("url", getUrl());
        map.put("cprice", cprice);
        map.put("oprice", oprice);
        return map;
    }

    public static class Tag {
        private String title;
        private String fcolor;
        private String bcolor;

        public String getTitle() {
            return title;
        }

        public String getFcolor() {
            return fcolor;
        }

        public String getBcolor() {
            return bcolor;
        }
    }
}
