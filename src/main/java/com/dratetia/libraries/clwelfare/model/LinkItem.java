/*
 * Holds display text, its color, a picture and a link whose getter hides a leading "url:" marker.
 */
package com.dratetia.libraries.clwelfare.model;

import android.text.TextUtils;


public class LinkItem {
    public String text;
    public String text_color;
    public String pic;
    private String link;

    // Strips a leading "url:" prefix from the link
    public String getLink() {
        // The length > 4 test keeps a bare "url:" unchanged; "url:abc" becomes "abc", and null or
        // empty come back as is.
        if (!TextUtils.isEmpty(link) && link.length() > 4
                && TextUtils.equals(link.substring(0, 4), "url:")) {
            return link.substring(4, link.length());
        } else {
            return link;
        }
    }

    public void setLink(String link) {
        this.link = link;
    }
}
