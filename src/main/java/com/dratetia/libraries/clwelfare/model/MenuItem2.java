/*
 * Describes one menu entry: display text, icons, a badge, a command, version and channel fields,
 * and a seq that orders entries. Most state is private, with plain getters and setters; only
 * getCmd changes what it returns, and compareTo sorts entries by seq. Nothing here parses, splits
 * or compares the many text fields; they come back exactly as stored.
 */
package com.dratetia.libraries.clwelfare.model;

import android.text.TextUtils;


public class MenuItem2 implements Comparable<MenuItem2> {

    private String name;
    /**
     * Int fields such as position, badge and is_new read 0 until set, because Java zero-fills
     * them.
     */
    private int position;
    private String title;
    private String icon;
    private String icon_v2;
    private int badge;
    private String cmd;
    private int is_banner;
    private int is_new;
    private int version;
    private String key;
    private int seq;
    private String title_color;
    /**
     * The show-version bounds are raw strings; nothing in this class parses or compares them.
     */
    private String ios_show_version;
    private String android_show_version;
    private String ios_show_version_less_than;
    private String android_show_version_less_than;
    private int sub_category;

    private int all_city;
    private String license_plate_pre;

    private int audit_date_show;

    /**
     * Channel lists are single strings, so no splitting into separate channels happens in this
     * class.
     */
    private String enable_channel_list;

    private String disabled_channel_list;

    private String jtexts;
    private int main_board_show;

    /**
     * Show dates are unparsed text and are returned exactly as stored.
     */
    private String icon_show_date;
    private String icon_v2_show_date;

    /**
     * pic is the only public field, so it is read and written directly, with no accessor.
     */
    public String pic;

    /**
     * Sets nothing itself: every String starts null and every int starts 0.
     */
    public MenuItem2() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_v2() {
        return icon_v2;
    }

    public void setIcon_v2(String icon_v2) {
        this.icon_v2 = icon_v2;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    // Strips a leading "url:" prefix from the command
    public String getCmd() {
        // Uses the same prefix rule as LinkItem.getLink: a bare "url:" (length 4) is returned
        // unchanged, "url:page" becomes "page", and null or empty come back as is.
        if (!TextUtils.isEmpty(cmd) && cmd.length() > 4
                && TextUtils.equals(cmd.substring(0, 4), "url:")) {
            return cmd.substring(4, cmd.length());
        } else {
            return cmd;
        }
    }

    /**
     * Stores the raw text with any prefix kept; only the getter strips it.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getIs_banner() {
        return is_banner;
    }

    public void setIs_banner(int is_banner) {
        this.is_banner = is_banner;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * seq is the sort key, which compareTo reads through getSeq.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getIos_show_version() {
        return ios_show_version;
    }

    public void setIos_show_version(String ios_show_version) {
        this.ios_show_version = ios_show_version;
    }

    public String getAndroid_show_version() {
        return android_show_version;
    }

    public void setAndroid_show_version(String android_show_version) {
        this.android_show_version = android_show_version;
    }

    public String getIos_show_version_less_than() {
        return ios_show_version_less_than;
    }

    public void setIos_show_version_less_than(String ios_show_version_less_than) {
        this.ios_show_version_less_than = ios_show_version_less_than;
    }

    public String getAndroid_show_version_less_than() {
        return android_show_version_less_than;
    }

    public void setAndroid_show_version_less_than(String android_show_version_less_than) {
        this.android_show_version_less_than = android_show_version_less_than;
    }

    public int getSub_category() {
        return sub_category;
    }

    public void setSub_category(int sub_category) {
        this.sub_category = sub_category;
    }

    public int getAll_city() {
        return all_city;
    }

    public void setAll_city(int all_city) {
        this.all_city = all_city;
    }

    public String getLicense_plate_pre() {
        return license_plate_pre;
    }

    public void setLicense_plate_pre(String license_plate_pre) {
        this.license_plate_pre = license_plate_pre;
    }

    public int getAudit_date_show() {
        return audit_date_show;
    }

    public void setAudit_date_show(int audit_date_show) {
        this.audit_date_show = audit_date_show;
    }

    public String getEnable_channel_list() {
        return enable_channel_list;
    }

    public void setEnable_channel_list(String enable_channel_list) {
        this.enable_channel_list = enable_channel_list;
    }

    public String getDisabled_channel_list() {
        return disabled_channel_list;
    }

    public void setDisabled_channel_list(String disabled_channel_list) {
        this.disabled_channel_list = disabled_channel_list;
    }

    public String getJtexts() {
        return jtexts;
    }

    public void setJtexts(String jtexts) {
        this.jtexts = jtexts;
    }

    public int getMain_board_show() {
        return main_board_show;
    }

    public void setMain_board_show(int main_board_show) {
        this.main_board_show = main_board_show;
    }

    public String getIcon_show_date() {
        return icon_show_date;
    }

    public void setIcon_show_date(String icon_show_date) {
        this.icon_show_date = icon_show_date;
    }

    public String getIcon_v2_show_date() {
        return icon_v2_show_date;
    }

    public void setIcon_v2_show_date(String icon_v2_show_date) {
        this.icon_v2_show_date = icon_v2_show_date;
    }

    @Override
    public int compareTo(MenuItem2 o) {
        // Starts at -1, the result kept for a null argument or a smaller seq.
        int returnFlag = -1;
        // The same reference, or a different item with equal seq, gives 0.
        if (this == o || (o != null && this.getSeq() == o.getSeq())) {
            returnFlag = 0;
        } else if (o == null) {
        } else if (this.getSeq() >= o.getSeq()) {
            returnFlag = 1;
        }
        return returnFlag;
    }
}
