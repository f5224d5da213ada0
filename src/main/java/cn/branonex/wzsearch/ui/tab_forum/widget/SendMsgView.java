/*
 * A compose toolbar for forum posts: tabs for voice, video, picture, emotion and tag each switch a
 * ViewFlipper to one panel by child index. Each switch hides the keyboard and shows the panel
 * after a 100 ms delay through the handler, and tapping the selected tab again deselects it and
 * hides the panel. Count badges beside the tabs are fed by listeners on the voice recorder, photo
 * picker and tag grid, and by an EventBus video event. A location row renders a saved city and an
 * enable flag from preferences, and re-renders whenever the shared LocationManager reports back.
 * mActivity must be set before any tab is tapped, since hideKeyboard reads its focused view.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.forum.TagModel;
import cn.branonex.drivingtest.ui.bbs.widget.sendMsg.TagGridView;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.wzsearch.model.forum.TopicImageModel;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.SendVideoView;
import cn.branonex.wzsearch.widget.sendMsg.EmotionView;
import cn.branonex.wzsearch.widget.sendMsg.RecorderVoiceView;
import cn.branonex.wzsearch.widget.sendMsg.TakePhotoView;

import com.amap.api.location.AMapLocation;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.support.clutils.utils.DipUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendMsgView extends RelativeLayout {

    public SelectRelativeLayout record_layout;
    public SelectRelativeLayout picture_layout;
    public SelectRelativeLayout emotion_layout;
    public SelectRelativeLayout at_layout;
    public TextView recordNum;
    public TextView pictureNum;
    public TextView atNum;
    /**
     * The tab selected most recently; switchView uses it to clear the previous tab's selection
     * when another one is chosen. It is not cleared when a tab is deselected.
     */
    public View currentSelectView;
    public ViewFlipper flipper;
    public EmotionView emotionView;
    public TakePhotoView photoView;
    public View mainView;
    public View tagLayout;
    public View tagBage;
    public ImageView tag_show_icon;
    public TagGridView tagGridView;
    public TextView animBarView;
    public TextView selectBarView;
    /**
     * Only while this is true does onLayout record a top position.
     */
    public boolean isSpecial;
    private boolean isFirst = true;
    /**
     * Top edge captured on the first layout pass after isSpecial is set; later passes leave it
     * unchanged.
     */
    public int oldTop;
    /**
     * hideKeyboard reads the current focus from this activity, so it has to be assigned before the
     * first tab click.
     */
    public Activity mActivity;
    public RecorderVoiceView voiceView;
    public TextView videoNum;
    public SelectRelativeLayout tag_layout;
    public SendVideoView video_view;
    public SelectRelativeLayout video_layout;
    public int FLOAT_HEIGHT = 150;

    public View locationLayout;
    public ImageView locIv;
    public TextView locationText;

    public LocationManager locUtil;

    private View.OnClickListener atListener;

    /**
     * Both success and failure only re-render the location row from preferences and the manager's
     * state; the AMapLocation argument itself is not read here.
     */
    LocationManager.LocationCallback callback = new LocationManager.LocationCallback() {
        @Override
        public void location(AMapLocation amapLocation) {
            handleLocationStatus(getContext());
        }

        @Override
        public void fail() {
            handleLocationStatus(getContext());
        }
    };

    /**
     * Message codes for the handler below; the two soft-keyboard codes are accepted but cause no
     * change.
     */
    public final int HANDLER_SOFT_OPEN = 1;
    public final int HANDLER_SOFT_CLOSE = 2;
    public final int VIEW_VISIBLE = 3;
    public final int VIEW_GONE = 4;

    public SendMsgView(Context context) {
        super(context);
        init(context);
    }

    public SendMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Built with the callback constructor, so it posts to the looper of the thread that creates
     * the view. VIEW_VISIBLE shows the flipper only if it is not already visible, while VIEW_GONE
     * hides it unconditionally.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_SOFT_OPEN || msg.what == HANDLER_SOFT_CLOSE) {
                // soft keyboard messages need no handling here
            } else if (msg.what == VIEW_VISIBLE) {
                if (!isVisible(flipper)) {
                    flipper.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == VIEW_GONE) {
                flipper.setVisibility(View.GONE);
            }
            return true;
        }
    });

    /**
     * Registers with EventBus before inflating, so onEvent can fire as soon as construction ends.
     * Because the layout is inflated into this view with attachToRoot set, mainView is this view
     * itself, and all lookups search its own children.
     */
    private void init(Context context) {
        ViewCompat.setFitsSystemWindows(this, true);
        EventBus.getDefault().register(this);
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.include_send_msg_layout_dratetia, this, true);
        record_layout = (SelectRelativeLayout) mainView.findViewById(R.id.voice_layout);
        video_layout = (SelectRelativeLayout) mainView.findViewById(R.id.video_layout);
        picture_layout = (SelectRelativeLayout) mainView.findViewById(R.id.picture_layout);
        emotion_layout = (SelectRelativeLayout) mainView.findViewById(R.id.emotion_layout);
        at_layout = (SelectRelativeLayout) mainView.findViewById(R.id.at_layout);
        recordNum = (TextView) mainView.findViewById(R.id.voice_num);
        videoNum = (TextView) mainView.findViewById(R.id.video_num);
        pictureNum = (TextView) mainView.findViewById(R.id.picture_num);
        atNum = (TextView) mainView.findViewById(R.id.at_num);
        locationLayout = mainView.findViewById(R.id.location_layout);
        locIv = (ImageView) mainView.findViewById(R.id.location_icon);
        locationText = (TextView) mainView.findViewById(R.id.location_text);

        selectBarView = (TextView) mainView.findViewById(R.id.select_bar_tv);
        animBarView = (TextView) mainView.findViewById(R.id.anima_bar_tv);
        flipper = (ViewFlipper) mainView.findViewById(R.id.component);
        emotionView = (EmotionView) mainView.findViewById(R.id.emotion_view);
        photoView = (TakePhotoView) mainView.findViewById(R.id.photo_view);
        tagGridView = (TagGridView) mainView.findViewById(R.id.tag_grid_view);
        tag_layout = (SelectRelativeLayout) mainView.findViewById(R.id.tag_layout);
        tag_show_icon = (ImageView) mainView.findViewById(R.id.tag_show_icon);
        tagBage = mainView.findViewById(R.id.tag_bage);

        //语音
        voiceView = (RecorderVoiceView) mainView.findViewById(R.id.voice_view);

        //秒拍视频
        video_view = (SendVideoView) mainView.findViewById(R.id.video_view);

        //语音
        record_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index passed to switchView is the flipper child to show: 0 voice, 1 video, 2
                // picture, 3 emotion, 4 tag. These must match the child order in the inflated
                // layout.
                switchView(view, 0);
            }
        });

        // The badge is hidden while the tab is selected. On deselection it stays visible only if
        // its text parses to a positive int. For example "2" stays visible, while "0", "" or a
        // non-numeric text hides it.
        record_layout.setOnSelectListener(new SelectRelativeLayout.OnSelectListener() {
            @Override
            public void onSelect(boolean selected) {
                recordNum.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
                if (!selected) {
                    if (TextUtils.isEmpty(recordNum.getText().toString())){
                        recordNum.setVisibility(INVISIBLE);
                    } else {
                        String snum = recordNum.getText().toString();
                        try{
                            int num = Integer.valueOf(snum);
                            if (num <= 0){
                                recordNum.setVisibility(View.INVISIBLE);
                            }
                        } catch (Throwable e){
                            recordNum.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        //秒拍
        video_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // showTips tags each tip image with its target's id, so this finds the tip
                // pointing at the video tab and hides it once the tab is used.
                View viewWithTag = findViewWithTag(view.getId());
                if (viewWithTag != null){
                    viewWithTag.setVisibility(View.INVISIBLE);
                }
                switchView(view, 1);
            }
        });

        video_layout.setOnSelectListener(new SelectRelativeLayout.OnSelectListener() {
            @Override
            public void onSelect(boolean selected) {
                videoNum.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
                if (!selected) {
                    if (TextUtils.isEmpty(videoNum.getText().toString())){
                        videoNum.setVisibility(INVISIBLE);
                    } else {
                        String snum = videoNum.getText().toString();
                        try{
                            int num = Integer.valueOf(snum);
                            if (num <= 0){
                                videoNum.setVisibility(View.INVISIBLE);
                            }
                        } catch (Throwable e){
                            videoNum.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        picture_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchView(view, 2);
            }
        });

        picture_layout.setOnSelectListener(new SelectRelativeLayout.OnSelectListener() {
            @Override
            public void onSelect(boolean selected) {
                pictureNum.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
                if (!selected) {
                    if (TextUtils.isEmpty(pictureNum.getText().toString())){
                        pictureNum.setVisibility(INVISIBLE);
                    } else {
                        String snum = pictureNum.getText().toString();
                        try{
                            int num = Integer.valueOf(snum);
                            if (num <= 0){
                                pictureNum.setVisibility(View.INVISIBLE);
                            }
                        } catch (Throwable e){
                            pictureNum.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        emotion_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchView(view, 3);
            }
        });

        // All three callbacks apply the same rule. A count of 0 hides the badge, any other count
        // shows it only while the picture tab is not selected, and the text always becomes the new
        // count.
        photoView.setChangeListener(new TakePhotoView.OnPhotoChangeListener() {
            @Override
            public void addChange(int current, TopicImageModel model) {
                if (current == 0){
                    pictureNum.setVisibility(View.INVISIBLE);
                } else if (!picture_layout.isSelected()) {
                    pictureNum.setVisibility(View.VISIBLE);
                }
                pictureNum.setText(String.valueOf(current));
            }

            @Override
            public void deleteChange(int current, int lastpos) {
                if (current == 0){
                    pictureNum.setVisibility(View.INVISIBLE);
                } else if (!picture_layout.isSelected()) {
                    pictureNum.setVisibility(View.VISIBLE);
                }
                pictureNum.setText(String.valueOf(current));
            }

            @Override
            public void addChanges(int current, List<TopicImageModel> mp) {
                if (current == 0){
                    pictureNum.setVisibility(View.INVISIBLE);
                } else if (!picture_layout.isSelected()) {
                    pictureNum.setVisibility(View.VISIBLE);
                }
                pictureNum.setText(String.valueOf(current));
            }

        });

        // Only one recording is counted, so the badge text is fixed at "1".
        voiceView.setVoiceChangeListener(new RecorderVoiceView.VoiceChangeListener() {
            @Override
            public void addVoice(int count, File file) {
                // This File overload shows the badge even while the voice tab is selected. The
                // path overload below leaves it hidden in that case.
                recordNum.setText("1");
                recordNum.setVisibility(VISIBLE);
            }

            @Override
            public void deleteVoice() {
                recordNum.setVisibility(View.INVISIBLE);
                // Resetting the text to "0" keeps the badge hidden when the voice tab is later
                // deselected, because the select listener treats a count of 0 as hidden.
                recordNum.setText("0");
                voiceView.recordDeleteView.setVisibility(View.GONE);
            }

            @Override
            public void addVoice(int count, String filePath) {
                recordNum.setText("1");
                if (!record_layout.isSelected()){
                    recordNum.setVisibility(VISIBLE);
                }
            }
        });

        //位置信息
        initLoc();
        locationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved city, a tap starts a lookup, skipped if the manager is already
                // locating so two lookups never overlap. With a city saved, a tap flips the enable
                // flag and re-renders, so the city and the add-city prompt alternate.
                boolean locationEnable = PrefsProvider.getSettingPrefs().getBoolean("location_has_enable", false);
                String locCity = PrefsProvider.getLocationPrefs().getLocationCity();
                if (TextUtils.isEmpty(locCity)) {
                    if (locUtil.state != LocationManager.STATE_LOCATING) {
                        locationText.setText("正在定位中...");
                        locUtil.startLocation();
                    }
                } else {
                    PrefsProvider.getSettingPrefs().putBoolean("location_has_enable", !locationEnable);
                    handleLocationStatus(v.getContext());
                }
            }
        });

        tag_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // switchView changes the selection first, so the icon below reflects the state
                // after this tap.
                switchView(view, 4);
                setShowImageIconBackground(tag_layout.isSelected());
            }
        });

        // The badge dot follows the selected flag of the last tapped tag, and clearing all tags
        // hides it.
        tagGridView.setTagListener(new TagGridView.TagListener() {
            @Override
            public void itemClick(TagModel model, boolean selected) {
                if (selected) {
                    tagBage.setVisibility(VISIBLE);
                } else {
                    tagBage.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onClearTags() {
                tagBage.setVisibility(INVISIBLE);
            }
        });
    }


    /**
     * The highlighted icon is used while the tag panel is open; switchView resets it for every
     * other index.
     */
    public void setShowImageIconBackground(boolean isSelected) {
        if (isSelected) {
            tag_show_icon.setImageResource(R.drawable.cl_plate_pub_label_h);
        } else {
            tag_show_icon.setImageResource(R.drawable.cl_plate_pub_label);
        }
    }

    public void setAtListener(View.OnClickListener onClickListener) {
        atListener = onClickListener;

    }

    /**
     * A tap on an unselected tab hides the keyboard, queues VIEW_VISIBLE, flips to the child and
     * moves the selection from the previous tab. A tap on the selected tab queues VIEW_GONE and
     * deselects it. For example, with voice open, tapping picture shows child 2, selects picture
     * and deselects voice. Tapping picture again hides the flipper 100 ms later but leaves
     * currentSelectView on picture.
     */
    public void switchView(View view, int index) {
        if (!view.isSelected()) {
            hideKeyboard();
            handler.sendEmptyMessageDelayed(VIEW_VISIBLE, 100);
            flipper.setDisplayedChild(index);
            view.setSelected(true);
            if (currentSelectView != null && view != currentSelectView) {
                currentSelectView.setSelected(false);
            }
            currentSelectView = view;
        } else {
            //keyboard
            showKeyboard();
            handler.sendEmptyMessageDelayed(VIEW_GONE, 100);
            view.setSelected(false);
        }

        if (index != 4) {
            setShowImageIconBackground(false);
        }
    }

    public void needDo() {


    }


    /**
     * Takes the singleton manager and renders right away, so the row shows the saved state before
     * any lookup reports back.
     */
    private void initLoc() {
        locUtil = LocationManager.getInstance();
        locUtil.addCallback(callback);
        handleLocationStatus(getContext());
    }

    public void removeLocationCallback(){
        locUtil.removeCallback(callback);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isSpecial) {
            if (isFirst) {
                oldTop = top;
                isFirst = false;
            }
        }
    }

    protected void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * With nothing focused, the keyboard is toggled off only if the input method is currently
     * accepting text. With an EditText focused, it is hidden through that field's window token.
     * Focus on any other view leaves the keyboard as it is.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = mActivity.getCurrentFocus();
        if (view == null) {
            boolean active = imm.isAcceptingText();
            if (active) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        } else if (view instanceof EditText) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * With a saved city, an enabled flag shows the city with the row unselected, while a disabled
     * flag shows the add-city prompt with the row selected. With no saved city, the text shows
     * either the locating message or the failure-and-retry message, based on the singleton
     * manager's state.
     */
    public void handleLocationStatus(Context context) {
        String str;
        boolean locationEnable = PrefsProvider.getSettingPrefs().getBoolean("location_has_enable", false);
        String locCity = PrefsProvider.getLocationPrefs().getString("pre_location_city", null);
        if (!TextUtils.isEmpty(locCity)) {
            if (locationEnable) {
                str = locCity;
                locationLayout.setSelected(false);
            } else {
                str = "点击添加城市";
                locationLayout.setSelected(true);
            }
            locationText.setText(str);
        } else {
            if (LocationManager.getInstance().state == LocationManager.STATE_LOCATING){
                locationText.setText("正在定位中...");
            } else {
                locationText.setText("失败,点击重试");
            }
        }

    }

    /**
     * @param id     提示框的背景资源id
     * @param target 提示框指向位置的view
     * @param tag    需要储存的tag
     */
    public void showTips(int id, View target, String tag) {
        // Returns early unless the target is visible. The tip image is anchored above
        // send_second_layout, and the target's on-screen x is used directly as its left margin; a
        // target at screen x 240 px gives a 240 px margin. The negative 10 dp bottom margin pulls
        // the tip down over that layout. The tip's tag holds the target's id so the video tab
        // handler can find it, and the target keeps the caller's tag.
        if (getContext() == null || target.getVisibility() != VISIBLE) {
            return;
        }
        final ImageView view = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int[] position = new int[2];
        target.getLocationOnScreen(position);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.send_second_layout);
        layoutParams.setMargins(position[0], 0, 0, 0 - DipUtils.dip2px(10));
        view.setBackgroundResource(id);
        view.setLayoutParams(layoutParams);
        view.setTag(target.getId());
        target.setTag(tag);
        addView(view);
    }

    /**
     * The emotion panel inserts into the editor passed here. A null emotionView skips the call.
     */
    public void setEditTextForEmotion(RichEditText editText) {
        if (emotionView != null) {
            emotionView.setEmotionEditText(editText);
        }
    }

    public void setRankVoteButtonVisiable(boolean visiable) {

    }

    /**
     * Hides the flipper at once instead of through the delayed message, and deselects the current
     * tab without clearing currentSelectView.
     */
    public void hidFlipper(View view) {
        flipper.setVisibility(View.GONE);
        if (currentSelectView != null) {
            currentSelectView.setSelected(false);
        }
    }

    private boolean isVisible(View view) {
        // Reports only whether the flipper is VISIBLE; INVISIBLE counts as not visible.
        int v = flipper.getVisibility();
        if (v == VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Detaches the location callback from the singleton manager and clears the emotion panel's
     * editor. EventBus unregistration happens separately when the view leaves the window.
     */
    public void onDestory() {
        locUtil.removeCallback(callback);
        flipper.stopFlipping();
        if (emotionView != null) {
            emotionView.setEmotionEditText(null);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration made in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息事件
     * @param ve
     */
    @Subscribe
    public void onEvent(VideoEvent ve) {
        // Type 3007 carries the video count in obj, which the cast unboxes to an int. The badge
        // follows the same rule as the photo counts: 0 hides it, otherwise it shows only while the
        // video tab is not selected.
        if (ve.type == 3007) {
            int size = (int) ve.obj;
            if (size == 0){
                videoNum.setVisibility(View.INVISIBLE);
            } else if (!video_layout.isSelected()) {
                videoNum.setVisibility(View.VISIBLE);
            }
            videoNum.setText(String.valueOf(size));
        }
    }

    public void setVoiceVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the row closes the gap left by the hidden tab.
        record_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLocationVisible(boolean visible) {
        locationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
