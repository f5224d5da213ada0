/*
 * Describes one typed section of generic items, with titles, colors, a more value and a column
 * count, all set by one constructor.
 */
package com.dratetia.libraries.clwelfare.model;

import com.dratetia.libraries.clwelfare.model.adapter.WelfareSectionAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * Gson hands reading and writing of this type to WelfareSectionAdapter instead of its default
 * field reflection.
 */
@JsonAdapter(WelfareSectionAdapter.class)
public class WelfareSection<T> {
    /**
     * The type codes are strings, "1" through "7", not ints.
     */
    public static final String TYPE_TOP_BUTTON = "1";
    public static final String TYPE_BANNER = "2";
    public static final String TYPE_REPORT = "3";
    public static final String TYPE_TRYOUT = "4";
    public static final String TYPE_ABLUMS = "5";
    public static final String TYPE_NEWVIEW = "6";
    public static final String TYPE_AD = "7";


    public String type;
    public String top_title;
    public String sub_title;
    public List<T> data;
    public String tag_color;
    public String sub_title_color;
    public String more;
    public int column_count;

    /**
     * Assigns every field straight from its argument with no checks; data keeps the caller's list
     * reference.
     */
    public WelfareSection(String type, String top_title, String sub_title, List<T> data, String tag_color, String sub_title_color, String more, int column_count) {
        this.type = type;
        this.top_title = top_title;
        this.sub_title = sub_title;
        this.data = data;
        this.tag_color = tag_color;
        this.sub_title_color = sub_title_color;
        this.more = more;
        this.column_count = column_count;
    }

}
