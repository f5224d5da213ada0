package cn.branonex.drivingtest.model;

/**
 * A local announcement (a row of local_msg) shown as a notification from its start time (stime,
 * in seconds) on.
 */
public class LocalMessage {
    public int id;
    public String title;
    public String content;
    public String url;
    public long stime;
}
