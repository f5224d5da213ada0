/*
 * Panel that lists recorded videos in a three-column grid, with a close button and an edit toggle.
 * The constructor inflates the layout and wires the buttons, but the adapter only exists after
 * initView, so initView must run before addFile or an edit click. Button presses and detachment
 * are broadcast over EventBus as VideoEvent types: 3002 for close, 3000 for entering edit mode and
 * 3001 for leaving it. RecordHistoryItemView uses the last two to show or hide its delete icons.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.CacheDirs;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.adapter.RecordHistoryAdapter;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.model.RecordFile;

import com.dratetia.libraries.clvideo.VideoPlayManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordHistoryView extends RelativeLayout {
    private View video_history_close;
    private TextView video_history_edit;
    private RecyclerView video_history_layout;

    private RecordHistoryAdapter adapter;

    public RecordHistoryView(Context context) {
        this(context, null);
    }

    public RecordHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.layout_record_video_history, this);

        video_history_close = findViewById(R.id.video_history_close);
        video_history_edit = (TextView) findViewById(R.id.video_history_edit);
        video_history_layout = (RecyclerView) findViewById(R.id.video_history_layout);

        init();
    }

    public void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        video_history_layout.setLayoutManager(layoutManager);

        // Files are taken in reverse of the order listFiles returns, and only those with a getTime
        // above zero are kept. A missing directory or an empty or null listing leaves the grid
        // empty.
        List<RecordFile> data = new ArrayList<>();
        File file = CacheDirs.getVideoDir(getContext());
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = files.length - 1; i >= 0; i--) {
                    File f = files[i];

                    if (VideoPlayManager.getInstance().getTime(f.getAbsolutePath()) > 0) {
                        RecordFile recordFile = new RecordFile();
                        recordFile.setFileName(f.getAbsolutePath());
                        data.add(recordFile);
                    }
                }
            }
        }

        adapter = new RecordHistoryAdapter(getContext(), data);
        video_history_layout.setAdapter(adapter);

        video_history_layout.setHasFixedSize(true);
    }

    private void init() {
        video_history_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new VideoEvent().setType(3002));
            }
        });

        video_history_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
    }

    public void addFile(String fileName) {
        // Uses the same getTime check as initView; an accepted file goes to the head of the list,
        // and the grid then scrolls to show it.
        if (VideoPlayManager.getInstance().getTime(fileName) > 0) {
            RecordFile recordFile = new RecordFile();
            recordFile.setFileName(fileName);
            adapter.addFirst(recordFile);

            scrollToFirst();
        }
    }

    private void scrollToFirst() {
        RecyclerView.LayoutManager layoutManager = video_history_layout.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so this check passes for the manager that
        // initView sets.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        }
    }

    private void edit() {
        adapter.setDel();

        String status = video_history_edit.getText().toString();
        // The current label decides the new state: "编辑" switches to "完成" and posts 3000, and any
        // other text switches back and posts 3001.
        video_history_edit.setText(TextUtils.equals(status, "编辑") ? "完成" : "编辑");

        EventBus.getDefault().post(new VideoEvent().setType(TextUtils.equals(status, "编辑") ? 3000 : 3001));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching resets the panel to idle: scrolled to the top, delete mode off, label
        // restored, and 3001 posted so the cells hide their delete icons. The adapter check covers
        // a panel whose initView never ran.
        scrollToFirst();
        if (adapter != null) {
            adapter.setDel(false);
        }
        video_history_edit.setText("编辑");
        EventBus.getDefault().post(new VideoEvent().setType(3001));
    }
}
