/*
 * Plays numbered audio sets bundled as assets, together with a scrolling list of questions. Eight
 * grid cells map to asset folders light1 to light8, each holding a list file, a timed cue file and
 * an mp3 file. Tapping a cell loads the list into the ListView, parses the cues into millisecond
 * times paired with list rows, and starts the track through the shared AudioPlayer; tapping the
 * cell that is playing pauses it. During playback the progress callback scrolls the list to each
 * cue's row, and VoiceAdapter.playingIndex marks the cell that shows a wave. Playback stops and
 * the grid resets when the fragment pauses or is hidden, and a warning panel stays dismissed once
 * its button is pressed.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.annotation.ViewInject;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SingleImageActivity;
import cn.branonex.drivingtest.utils.AudioPlayer;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.AudioWaveView;
import cn.branonex.drivingtest.widget.AutoHeightGridAdapter;
import cn.branonex.drivingtest.widget.AutoHeightGridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SubjectLight1Fragment extends BaseFragment implements View.OnClickListener {

    AudioPlayer audioPlayer;
    /**
     * Descriptor of the loaded track. Setting it to null forces togglePlayLight to open the asset
     * again.
     */
    AssetFileDescriptor lightAudioFd;
    /**
     * Index in lyricTimes of the next cue to reach. Cues are checked only in list order, so the
     * cue file must list its times in rising order for each row to be reached.
     */
    int currentLyricIndex;
    /**
     * Each pair holds a start time in ms and a 1-based list row. For example, the cue line
     * "1:05-3" becomes (65000, 3).
     */
    ArrayList<Pair<Integer, Integer>> lyricTimes = new ArrayList<>();

    @Bind(R.id.subject_light_warning)
    RelativeLayout warningView;
    @Bind(R.id.subject_light_warning_done)
    TextView warningDoneView;
    @Bind(R.id.subject_light_list)
    ListView listView;
    @Bind(R.id.subject_voice_grid)
    AutoHeightGridView mGridView;

    VoiceAdapter voiceAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared instance, so stop and pause here act on whatever that player is currently
        // playing.
        audioPlayer = AudioPlayer.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subject_light1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any bound field is used; it fills the four @Bind fields through the
        // generated binder.
        ButterKnife.bind(this, view);
        // Grid position p maps to asset set p + 1, so these eight entries cover light1 to light8.
        ArrayList<LightItem> lightItems = new ArrayList<LightItem>();
        lightItems.add(new LightItem(R.drawable.subject3_list_icon_light, "模拟1", ""));
        lightItems.add(new LightItem(R.drawable.subject3_list_icon_light, "模拟2", ""));
        lightItems.add(new LightItem(R.drawable.subject3_list_icon_light, "模拟3", ""));
        lightItems.add(new LightItem(R.drawable.subject3_list_icon_light, "模拟4", ""));
        lightItems.add(new LightItem(R.drawable.subject3_list_icon_light, "模拟5", ""));
        lightItems.add(new LightItem(R.drawable.subject3_list_icon_light, "模拟6", ""));
        lightItems.add(new LightItem(R.drawable.subject3_list_icon_light, "模拟7", ""));
        lightItems.add(new LightItem(R.drawable.subject3_list_icon_light, "模拟8", ""));

        voiceAdapter = new VoiceAdapter(getActivity(), lightItems);
        mGridView.setAdapter(voiceAdapter);
        mGridView.setOnItemClickListener(new AutoHeightGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the playing cell pauses it. After a pause playingIndex is -1, so the
                // next tap on that cell goes through loadLightData again and reloads the list and
                // cues.
                if (voiceAdapter.playingIndex == position) {
                    togglePlayLight(position + 1);
                } else {
                    loadLightData(position + 1);
                }
            }
        });

        warningDoneView.setOnClickListener(this);
        // The flag is written when the done button is pressed, in onClick.
        if (PrefsProvider.getInstance().getBoolean("prefs_light_warning_seen", false)) {
            warningView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Clearing the descriptor makes the next play reopen the asset. The grid is reset only
            // when something is actually playing.
            lightAudioFd = null;
            if (audioPlayer != null && audioPlayer.getMediaPlayer() != null && audioPlayer.getMediaPlayer().isPlaying()) {
                audioPlayer.stop();
                voiceAdapter.playingIndex = -1;
                voiceAdapter.refreshGrid();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same reset as when the fragment is hidden, so audio never keeps playing once the screen
        // is paused.
        lightAudioFd = null;
        if (audioPlayer != null && audioPlayer.getMediaPlayer() != null && audioPlayer.getMediaPlayer().isPlaying()) {
            audioPlayer.stop();
            voiceAdapter.playingIndex = -1;
            voiceAdapter.refreshGrid();
        }
    }

    public class LightItem {
        public int iconRes;
        public String title;
        public String desc;

        LightItem(int icon, String title, String des) {
            iconRes = icon;
            this.title = title;
            desc = des;
        }
    }

    /**
     * playingIndex is the 0-based cell showing the wave instead of its icon, or -1 for none. Each
     * write is followed by refreshGrid so the cells are redrawn.
     */
    public class VoiceAdapter extends AutoHeightGridAdapter {

        private List items;

        public int playingIndex = -1;

        protected VoiceAdapter(Context context, List items) {
            super(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public View getView(int i, View convertView) {
            VoiceHolder holder;
            // A recycled cell keeps its VoiceHolder in the view tag, so the lookups happen once
            // per inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_subject_voice_item, null);
                holder = new VoiceHolder();
                holder.title = (TextView) convertView.findViewById(R.id.subject_voice_item_title);
                holder.icon = (ImageView) convertView.findViewById(R.id.subject_voice_item_icon);
                holder.wave = (AudioWaveView) convertView.findViewById(R.id.subject_voice_item_wave);
                convertView.setTag(holder);
            } else {
                holder = (VoiceHolder) convertView.getTag();
            }

            LightItem item = (LightItem) getItem(i);
            holder.title.setText(item.title);
            holder.icon.setImageResource(item.iconRes);
            // At most one cell matches playingIndex. Both branches set both views, so a recycled
            // cell never keeps a stale wave.
            if (playingIndex == i) {
                holder.icon.setVisibility(View.INVISIBLE);
                holder.wave.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.wave.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public class VoiceHolder {
            @ViewInject(resId = R.id.subject_voice_item_title)
            TextView title;
            @ViewInject(resId = R.id.subject_voice_item_icon)
            ImageView icon;
            @ViewInject(resId = R.id.subject_voice_item_wave)
            AudioWaveView wave;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subject_light_warning_done:
                // Persisted so onViewCreated hides the panel on later visits.
                PrefsProvider.getInstance().putBoolean("prefs_light_warning_seen", true);
                warningView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * number is 1-based. With number 3, for example, it reads "lightvoice/light/light3/desc.txt",
     * using one line per list row. Any IOException, such as a missing asset, skips the rest, so
     * cue parsing and playback do not happen.
     */
    void loadLightData(final int number) {
        // 加载列表
        try {
            BufferedReader listReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(String.format("lightvoice/light/light%s/desc.txt", number))));

            String line;
            ArrayList<String> items = new ArrayList<String>();
            while ((line = listReader.readLine()) != null) {
                items.add(line);
            }
            listReader.close();
            listView.setAdapter(new LightItemAdapter(getActivity(), items));
            listView.invalidate();

            // 加载字幕
            lyricTimes.clear();
            // The cues are cleared and the index reset before parsing, so stale cues from the
            // previous set cannot fire.
            currentLyricIndex = 0;
            BufferedReader lyricReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(String.format("lightvoice/light/light%s/lyric.txt", number))));
            while ((line = lyricReader.readLine()) != null) {
                // Expected format is "m:ss-row". For example, "0:12-2" splits into "0:12" and "2",
                // giving (0 * 60 + 12) * 1000 = 12000 ms for row 2. Lines whose time part lacks
                // exactly one colon, and lines with non-numeric numbers, are skipped.
                String[] parts = line.split("-");
                if (parts[0] != null) {
                    String[] timeParts = parts[0].split(":");
                    if (timeParts != null && timeParts.length == 2) {
                        try {
                            int min = Integer.parseInt(timeParts[0]);
                            int sec = Integer.parseInt(timeParts[1]);
                            int lineNumber = Integer.parseInt(parts[1]);
                            Pair<Integer, Integer> lineTime = new Pair<Integer, Integer>((min * 60 + sec) * 1000, lineNumber);
                            lyricTimes.add(lineTime);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                    }
                }
            }

            // Called only after the list and the cues are ready, so the progress callback has rows
            // to scroll to.
            togglePlayLight(number);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    void togglePlayLight(final int number) {
        // This pauses only when the requested set is the one marked as playing and the player is
        // actually running; every other case starts playback.
        if (voiceAdapter.playingIndex == number - 1 && audioPlayer.getMediaPlayer() != null && audioPlayer.getMediaPlayer().isPlaying()) {
            audioPlayer.pause();
            voiceAdapter.playingIndex = -1;
            voiceAdapter.refreshGrid();

        } else {
            // A different set, or a descriptor cleared by onPause or the hide path, opens the mp3
            // again; otherwise the open descriptor is reused.
            if (voiceAdapter.playingIndex != number -1 || lightAudioFd == null) {
                String audioName = String.format("lightvoice/light/light%s/light%s.mp3", number, number);
                try {
                    lightAudioFd = getResources().getAssets().openFd(audioName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (lightAudioFd != null) {
                // The descriptor covers a larger file, so the start offset and length select just
                // this asset's bytes.
                audioPlayer.play(lightAudioFd.getFileDescriptor(), lightAudioFd.getStartOffset(), lightAudioFd.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        voiceAdapter.playingIndex = -1;
                        voiceAdapter.refreshGrid();
                        // On completion only the cue index is reset; lightAudioFd is kept, so
                        // replaying the same set needs no reopen.
                        currentLyricIndex = 0;
                    }
                }, new AudioPlayer.OnPlaybackStartListener() {
                    @Override
                    public void onPlaybackStart(MediaPlayer mediaPlayer) {
                        // The wave appears only once the sound has actually started, not when play
                        // is requested.
                        voiceAdapter.playingIndex = number - 1;
                        voiceAdapter.refreshGrid();
                    }
                }, new AudioPlayer.OnPlaybackProgressListener() {
                    @Override
                    public void onPlaybackProgress(MediaPlayer mediaPlayer, int pos) {
                        // Each tick advances at most one cue. For example, with cues (0, 1) and
                        // (12000, 2) and the index at 1, a tick at pos 12500 selects position 1,
                        // the second row, and moves the index to 2, past the end.
                        if (currentLyricIndex < lyricTimes.size()) {
                            Pair<Integer, Integer> time = lyricTimes.get(currentLyricIndex);
                            if (listView != null && time != null) {
                                if (pos >= time.first) {
                                    // Cue rows are 1-based while ListView positions are 0-based,
                                    // hence the minus one.
                                    listView.setSelection(time.second - 1);
                                    currentLyricIndex++;
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Each item is one line of desc.txt, made of fields split by '|': the question, the answer,
     * the description and an optional list of image names.
     */
    public class LightItemAdapter extends BaseListAdapter<String> {

        public LightItemAdapter(Context context) {
            super(context);
        }

        public LightItemAdapter(Context context, List<String> data) {
            super(context, data);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LightViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_light_item, null);
                holder = new LightViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.light_item_title);

                holder.imgContainer = convertView.findViewById(R.id.light_item_img_container);
                holder.img1 = (ImageView) convertView.findViewById(R.id.light_item_img1);
                holder.img2 = (ImageView) convertView.findViewById(R.id.light_item_img2);

                holder.answerContainer = convertView.findViewById(R.id.light_item_answer_container);
                holder.answer = (TextView) convertView.findViewById(R.id.light_item_answer);

                holder.descContainer = convertView.findViewById(R.id.light_item_desc_container);
                holder.desc = (TextView) convertView.findViewById(R.id.light_item_desc);

                holder.completeTv = (TextView) convertView.findViewById(R.id.complete_tv);
                convertView.setTag(holder);
            } else {
                holder = (LightViewHolder) convertView.getTag();
            }

            String data = getItem(position);
            if (!TextUtils.isEmpty(data)) {
                // 0:问题|1:答案|2:描述|3:图片
                String[] parts = data.split("\\|");
                holder.title.setText((position + 1) + ". " + parts[0]);

                if (!TextUtils.isEmpty(parts[1])) {
                    // The completion label appears only on the first row, and only when that row
                    // has an answer.
                    if (position == 0) {
                        // 完成情况，只在第一条显示
                        holder.completeTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.completeTv.setVisibility(View.GONE);
                    }
                    holder.answer.setText(parts[1]);
                    holder.answerContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.answerContainer.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(parts[2])) {
                    holder.desc.setText(parts[2]);
                    holder.descContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.descContainer.setVisibility(View.GONE);
                }

                // The fourth field is a comma list of file names under lightvoice/light/img/ in
                // assets. The first goes to img1 and the second to img2; any further names are not
                // shown.
                if (parts.length > 3 && !TextUtils.isEmpty(parts[3])) {
                    String[] imgParts = parts[3].trim().split(",");
                    if (imgParts.length > 0) {
                        holder.imgContainer.setVisibility(View.VISIBLE);
                        final String imgUrl1 = "assets://lightvoice/light/img/" + imgParts[0].trim();
                        ImageLoaderHelper.displayImage(imgUrl1, holder.img1, true, true, null);
                        // A tap opens SingleImageActivity with a one-item "urls" list holding this
                        // image.
                        final ArrayList<String> urls = new ArrayList<String>();
                        urls.add(imgUrl1);
                        holder.img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), SingleImageActivity.class);
                                intent.putStringArrayListExtra("urls", urls);
                                startActivity(intent);
                            }
                        });

                        if (imgParts.length > 1) {
                            final String imgUrl2 = "assets://lightvoice/light/img/" + imgParts[1].trim();
                            ImageLoaderHelper.displayImage(imgUrl2, holder.img2, true, true, null);
                            holder.img2.setVisibility(View.VISIBLE);
                            final ArrayList<String> urls2 = new ArrayList<String>();
                            urls2.add(imgUrl2);
                            holder.img2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), SingleImageActivity.class);
                                    intent.putStringArrayListExtra("urls", urls2);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // INVISIBLE keeps the slot's space, and the cleared listener stops a
                            // recycled row from opening an earlier row's second image.
                            holder.img2.setVisibility(View.INVISIBLE);
                            holder.img2.setOnClickListener(null);
                        }
                    } else {
                        holder.imgContainer.setVisibility(View.GONE);
                    }

                } else {
                    holder.imgContainer.setVisibility(View.GONE);
                }

            }


            return convertView;
        }

        /**
         * Cached in the view tag so each recycled row skips the findViewById lookups.
         */
        class LightViewHolder {
            TextView title;

            View imgContainer;
            ImageView img1;
            ImageView img2;

            View answerContainer;
            TextView answer;

            View descContainer;
            TextView desc;
            TextView completeTv;
        }
    }
}
