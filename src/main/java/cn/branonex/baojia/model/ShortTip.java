/*
 * Plain public-field record for one tip banner, with its colours and link stored as strings.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 提示条：短标签文字、文字色、边框色、内容和跳转链接。
 */
public class ShortTip implements Serializable {
    public String firstword;
    public String fontcolor;
    public String bordercolor;
    public String title;
    public String url;
}
