/*
 * Carries one forum feed entry, either an ad (ad, adId, isAdNew) or a post (author, title,
 * content, image and video lists, counts); all fields are public and set directly.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.UserInfo;

import com.dratetia.support.clad.model.ClMsg;

import java.util.List;

public class ForumFeedItem {
    //广告
    public ClMsg ad;
    public String adId;
    public int isAdNew;
    //帖子
    public UserInfo user;
    public String title;
    public String content;
    public List<String> imgs;
    public List<String> video;
    public boolean isRead;
    public String src_name;
    public String src_url;
    public String pv;
    public String posts;

    public int viewType;
}
