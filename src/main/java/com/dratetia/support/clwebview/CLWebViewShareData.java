/*
 * Holds the share request parsed from a page's doShare message: the target channel, one optional
 * Content per destination, and extra JSON kept as given.
 */
package com.dratetia.support.clwebview;

import org.json.JSONObject;

public class CLWebViewShareData {

    public String channel;

    public Content clMessage;
    public Content wxTimeline;
    public Content wxMessage;
    public Content qq;
    public Content sina;
    public Content sms;
    public Content defaultMessage;

    public JSONObject extra;

    public static class Content {

        public String title;
        public String desc;
        public String link;
        public String imgUrl;
        public String type;
        public String dataUrl;

    }

}
