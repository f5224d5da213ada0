/*
 * Shows a grid of driving exam voice prompts and plays the matching audio asset through the shared
 * AudioPlayer instance when a cell is tapped. The grid position picks both the list entry and the
 * asset "lightvoice/voice/voice<position>.mp3", so list order and asset numbering must line up.
 * VoiceAdapter.selectedPosition marks the cell that shows a wave instead of its icon. It is set
 * when playback starts and reset to -1 on completion, on a second tap on the playing cell, on
 * pause and when the fragment is hidden.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.annotation.ViewInject;
import cn.branonex.drivingtest.utils.AudioPlayer;
import cn.branonex.drivingtest.widget.AudioWaveView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SubjectVoiceFragment extends BaseFragment {

    AudioPlayer player;

    VoiceAdapter adapter;

    GridView voiceGrid;

    /**
     * Descriptor of the last opened asset; cleared when the fragment is hidden or paused.
     */
    AssetFileDescriptor voiceFd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = AudioPlayer.getInstance();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subject_voice, container, false);
        voiceGrid = (GridView) rootView.findViewById(R.id.subject_voice_grid);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Entry i uses drawable voice<i> and plays voice<i>.mp3. For example, index 3 "变更车道" uses
        // voice3 and voice3.mp3. The 19 entries span indices 0 to 18, and every description is
        // empty.
        ArrayList<VoiceItem> list = new ArrayList<>();
        list.add(new VoiceItem(R.drawable.voice0, "考试准备", ""));
        list.add(new VoiceItem(R.drawable.voice1, "起步", ""));
        list.add(new VoiceItem(R.drawable.voice2, "路口直行", ""));
        list.add(new VoiceItem(R.drawable.voice3, "变更车道", ""));
        list.add(new VoiceItem(R.drawable.voice4, "公共汽车站", ""));
        list.add(new VoiceItem(R.drawable.voice5, "学校", ""));
        list.add(new VoiceItem(R.drawable.voice6, "直线行驶", ""));
        list.add(new VoiceItem(R.drawable.voice7, "左转", ""));
        list.add(new VoiceItem(R.drawable.voice8, "右转", ""));
        list.add(new VoiceItem(R.drawable.voice9, "加减档", ""));
        list.add(new VoiceItem(R.drawable.voice10, "会车", ""));
        list.add(new VoiceItem(R.drawable.voice11, "超车", ""));
        list.add(new VoiceItem(R.drawable.voice12, "减速", ""));
        list.add(new VoiceItem(R.drawable.voice13, "限速", ""));
        list.add(new VoiceItem(R.drawable.voice14, "人行横道", ""));
        list.add(new VoiceItem(R.drawable.voice15, "人行横道-有行人通过", ""));
        list.add(new VoiceItem(R.drawable.voice16, "隧道", ""));
        list.add(new VoiceItem(R.drawable.voice17, "掉头", ""));
        list.add(new VoiceItem(R.drawable.voice18, "靠边停车", ""));

        adapter = new VoiceAdapter(getActivity(), list);
        voiceGrid.setAdapter(adapter);

        voiceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping the marked cell while it is still playing stops playback and clears the
                // marker; any other tap starts the tapped prompt.
                if (position == adapter.selectedPosition
                        && player.getPlayer() != null
                        && player.getPlayer().isPlaying()) {
                    player.stop();
                    adapter.selectedPosition = -1;
                    adapter.notifyDataSetChanged();
                } else {
                    // %s with an int gives the plain decimal, so position 7 opens
                    // "lightvoice/voice/voice7.mp3".
                    String path = String.format("lightvoice/voice/voice%s.mp3", position);
                    try {
                        // An IOException from opening the asset is printed and not rethrown.
                        voiceFd = getResources().getAssets().openFd(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (voiceFd != null) {
                        // The descriptor's start offset and length select the asset's bytes inside
                        // the package file.
                        player.play(voiceFd.getFileDescriptor(),
                                voiceFd.getStartOffset(),
                                voiceFd.getLength(),
                                new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        adapter.selectedPosition = -1;
                                        adapter.notifyDataSetChanged();
                                    }
                                },
                                new AudioPlayer.OnPlaybackStartListener() {
                                    @Override
                                    public void onPlaybackStart(MediaPlayer mp) {
                                        // The marker moves only once playback has actually begun,
                                        // using the tapped position captured as final.
                                        adapter.selectedPosition = position;
                                        adapter.notifyDataSetChanged();
                                    }
                                }, new AudioPlayer.OnPlaybackProgressListener() {
                            @Override
                            public void onPlaybackProgress(MediaPlayer mp, int milliseconds) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment pauses a playing prompt and clears the marker, as onPause does.
        if (!isVisibleToUser) {
            voiceFd = null;
            if (player != null && player.getPlayer() != null
                    && player.getPlayer().isPlaying()) {
                player.pause();
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same stop-and-clear as when hidden, so the prompt does not keep playing after the
        // fragment leaves the foreground.
        voiceFd = null;
        if (player != null && player.getPlayer() != null && player.getPlayer().isPlaying()) {
            player.pause();
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    public class VoiceAdapter extends BaseListAdapter<VoiceItem> {

        /**
         * -1 means no cell is marked; otherwise this holds the grid position of the playing
         * prompt.
         */
        public int selectedPosition = -1;

        public VoiceAdapter(Context context) {
            super(context);
        }

        public VoiceAdapter(Context context, List<VoiceItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoiceViewHolder holder;
            // Recycled cells get their VoiceViewHolder back from the view tag instead of repeating
            // the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_subject_voice_item, null);
                holder = new VoiceViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.subject_voice_item_title);
                holder.icon = (ImageView) convertView.findViewById(R.id.subject_voice_item_icon);
                holder.wave = (AudioWaveView) convertView.findViewById(R.id.subject_voice_item_wave);
                convertView.setTag(holder);
            } else {
                holder = (VoiceViewHolder) convertView.getTag();
            }
            VoiceItem data = getItem(position);
            holder.title.setText(data.title);
            holder.icon.setImageResource(data.iconRes);

            // Both branches set both views, because a recycled cell may carry the previous cell's
            // state. INVISIBLE keeps the hidden view's space, so the cell keeps its size when it
            // switches between icon and wave.
            if (selectedPosition == position) {
                holder.icon.setVisibility(View.INVISIBLE);
                holder.wave.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.wave.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public class VoiceViewHolder {
            /**
             * getView fills these fields itself with findViewById.
             */
            @ViewInject(resId = R.id.subject_voice_item_title)
            TextView title;
            @ViewInject(resId = R.id.subject_voice_item_icon)
            ImageView icon;
            @ViewInject(resId = R.id.subject_voice_item_wave)
            AudioWaveView wave;
        }
    }

    public class VoiceItem {
        /**
         * desc is stored as description; every entry built in this fragment passes an empty
         * string.
         */
        VoiceItem(int iconRes, String title, String desc) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = desc;
        }

        public int iconRes;
        public String title;
        public String description;
    }
}
