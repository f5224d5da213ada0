/*
 * Lists the device's external MediaStore videos newest first, each shown as file name plus whole
 * seconds. A tap posts a VideoEvent of type EVENT_VIDEO_SELECTED carrying the chosen Video on the
 * default EventBus, then closes the screen. loadVideos must fill videos before the adapter is
 * built, because the name list is derived from it once and row positions in both lists match.
 */
package cn.branonex.wzsearch.ui.tab_forum;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.model.Video;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频：列出手机里的视频，选中一个后以 VideoEvent 13001 发给发帖页的视频区
 */
public class LocalVideoActivity extends BaseToolbarActivity {
    public static final int EVENT_VIDEO_SELECTED = 13001;

    /**
     * Same order as the displayed names, so a clicked position indexes straight into it.
     */
    private final List<Video> videos = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initViews() {
        setTitle("本地视频");
        ListView listView = (ListView) findViewById(R.id.video_list);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        // The empty view is shown whenever the adapter has no rows, e.g. when the query found
        // nothing or permission was refused.
        listView.setEmptyView(emptyView);
        // Runs synchronously on the main thread inside initViews.
        loadVideos();
        List<String> names = new ArrayList<>();
        for (Video video : videos) {
            // MediaStore duration is in milliseconds and the division truncates, so 65,900 ms
            // shows as 65秒.
            names.add(new File(video.getPath()).getName() + "  " + (video.getDuration() / 1000L) + "秒");
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subscribers get the Video itself in obj and should check type 13001 before
                // casting.
                EventBus.getDefault().post(new VideoEvent().setType(EVENT_VIDEO_SELECTED).setObj(videos.get(position)));
                finish();
            }
        });
    }

    private void loadVideos() {
        // This column order fixes the cursor indexes used below: 0 is _ID, 1 the file path, 2 the
        // duration.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            // A null cursor skips the loop and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                Video video = new Video();
                video.setPath(cursor.getString(1));
                video.setDuration(cursor.getLong(2));
                // Builds the content uri from the row id, e.g. id 42 gives EXTERNAL_CONTENT_URI
                // followed by "/42".
                video.setUri(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(cursor.getLong(0))).toString());
                videos.add(video);
            }
        } catch (SecurityException e) {
            // 没有读存储的权限时列表为空
        } finally {
            // Runs in finally, so the cursor is closed on the SecurityException path as well.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
