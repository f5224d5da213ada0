/*
 * Full-screen VideoView player. onCreate removes the title and sets the fullscreen flag before
 * super.onCreate and setContentView, then calls play(). The base play() reads the "path" extra,
 * closes the screen when it is null or empty, and attaches a MediaController only when "show" is
 * true; subclasses override play() to choose another source. onPause pauses playback.
 */
package cn.branonex.wzsearch.ui.tab_forum;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.branonex.drivingtest.R;

/**
 * 全屏播放本地视频文件（extra "path"）；"show" 为 true 时显示播放控制条，"tid" 为视频所属的帖子
 */
public class FullScreenPlayerActivity extends Activity {
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_SHOW = "show";

    protected VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, or Android throws, so
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);
        videoView = (VideoView) findViewById(R.id.video_view);
        play();
    }

    /**
     * 播放 extra "path" 的文件，没有时关闭；FullScreenVideoPlayerActivity 改为播放帖子视频
     */
    protected void play() {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        // Without the extra the default is false, so the video plays with no controls.
        if (getIntent().getBooleanExtra(EXTRA_SHOW, false)) {
            videoView.setMediaController(new MediaController(this));
        }
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards onPause in case the view lookup found nothing.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
