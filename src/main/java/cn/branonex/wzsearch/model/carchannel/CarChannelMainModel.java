/*
 * Public-field model for one column of the car channel home page, with the column data typed by T.
 * The seven-argument constructor delegates to the eight-argument one with column_count set to
 * null, so every field is assigned in one place.
 */
package cn.branonex.wzsearch.model.carchannel;

/**
 * 车频道首页的一个栏目：标题、颜色、更多链接和栏目数据（type 为 "1" 时是商户列表）
 */
public class CarChannelMainModel<T> {

    public String type;
    public String top_title;
    public String sub_title;
    public T data;
    public String tag_color;
    public String sub_title_color;
    public String more;
    /**
     * Kept as a String rather than a number; it is null for columns built with the shorter
     * constructor.
     */
    public String column_count;

    public CarChannelMainModel(String type, String top_title, String sub_title, T data, String tag_color,
                               String sub_title_color, String more) {
        this(type, top_title, sub_title, data, tag_color, sub_title_color, more, null);
    }

    public CarChannelMainModel(String type, String top_title, String sub_title, T data, String tag_color,
                               String sub_title_color, String more, String column_count) {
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
