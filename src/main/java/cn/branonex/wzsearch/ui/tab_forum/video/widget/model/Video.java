/*
 * Mutable bean for one video entry with a path, a uri and a duration, each a plain get/set with no
 * checks.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget.model;

/**
 * 本地视频库里的一个视频：文件路径、缩略图地址（uri）和时长（毫秒）
 */
public class Video {

    private String path;
    private String uri;
    /**
     * A long of milliseconds that stays 0 until setDuration is called.
     */
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
