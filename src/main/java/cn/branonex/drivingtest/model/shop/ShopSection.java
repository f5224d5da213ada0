/*
 * Plain public-field model of one shop section: titles, an icon, a more link and title, an integer
 * image-show type, and a list of items, each with an image, titles, price strings and a click
 * link.
 */
package cn.branonex.drivingtest.model.shop;

import java.util.List;

public class ShopSection {
    public String sub_title;
    public String title;
    public List<ShopSectionItem> item_list;
    public String more_link;
    public String more_title;
    public String icon_img;
    public int img_show_type;

    public static class ShopSectionItem {
        public String img;
        public String title;
        public String sub_title;
        /**
         * Prices arrive as preformatted strings, so no numeric arithmetic can be done on them
         * here.
         */
        public String origin_price_str;
        public String price_str;
        public String click_link;
    }
}
