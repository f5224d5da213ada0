package cn.branonex.drivingtest.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A menu of the discovery page: a heading (type 0 shows it, type 1 hides the tools' second lines)
 * with a link, and its tools.
 */
public class DiscoveryMenu {

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("sub_name")
    private String sub_name;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("module_list")
    private List<DiscoveryTool> module_list;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getUrl() {
        return url;
    }

    public List<DiscoveryTool> getModule_list() {
        return module_list;
    }

    /**
     * A tool of a menu: icon, title, second line, link, and a badge until opened (show_badge 1).
     */
    public static class DiscoveryTool {
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("sub_title")
        private String sub_title;

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("show_badge")
        private int show_badge;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getUrl() {
            return url;
        }

        public int getShow_badge() {
            return show_badge;
        }
    }
}
