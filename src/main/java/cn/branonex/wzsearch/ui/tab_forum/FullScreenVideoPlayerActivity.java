package cn.branonex.wzsearch.ui.tab_forum;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.model.dratetia.TopicVideo;

/**
 * 全屏播放帖子里的视频（extra "video" 为 TopicVideo）
 */
public class FullScreenVideoPlayerActivity extends Activity {
    public static final String EXTRA_VIDEO = "video";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        TopicVideo video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        if (video == null || video.getUrl() == null) {
            finish();
            return;
        }
        videoView.setVideoURI(Uri.parse(video.getUrl()));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
}
