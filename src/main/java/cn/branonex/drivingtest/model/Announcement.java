/*
 * Plain public-field holder for an announcement: id, title, content, url and a long stime.
 */
package cn.branonex.drivingtest.model;

public class Announcement {

    public int id;
    public String title;
    public String content;
    public String url;
    public long stime;
}
