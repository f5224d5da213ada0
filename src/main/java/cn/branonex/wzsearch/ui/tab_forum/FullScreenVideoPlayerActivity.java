/*
 * Plays a TopicVideo's url by overriding play(); playback controls are always attached, and the
 * screen closes when the extra or its url is null.
 */
package cn.branonex.wzsearch.ui.tab_forum;

import android.net.Uri;
import android.widget.MediaController;

import cn.branonex.wzsearch.model.dratetia.TopicVideo;

/**
 * 全屏播放帖子里的视频（extra "video" 为 TopicVideo）
 */
public class FullScreenVideoPlayerActivity extends FullScreenPlayerActivity {
    public static final String EXTRA_VIDEO = "video";

    @Override
    protected void play() {
        // Unlike the base class, no "show" extra is consulted.
        videoView.setMediaController(new MediaController(this));
        TopicVideo video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        if (video == null || video.getUrl() == null) {
            finish();
            return;
        }
        videoView.setVideoURI(Uri.parse(video.getUrl()));
        videoView.start();
    }
}
