/*
 * Gson fills this read-only group of avatar pictures, with one host in domain and the picture
 * paths in list.
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A group of default avatars: title, picture host and the picture paths.
 */
public class AvatarItem {

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * The paths in list are stored apart from this host, and nothing here joins them, so callers
     * must combine the two themselves.
     */
    @Expose
    @SerializedName("domain")
    private String domain;

    @Expose
    @SerializedName("list")
    private List<String> list;

    public String getTitle() {
        return title;
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getList() {
        return list;
    }
}
