/*
 * Builds the bottom bar of a forum post composer and ties its parts together. initViews inflates
 * the layout and hooks the voice, photo, emotion and tag buttons to showPanel. showPanel switches
 * a ViewFlipper to the matching child and shows or hides it through the handler after a 100 ms
 * delay. Callbacks from the photo, voice and tag views keep their badges current. The location row
 * reads a cached city and an enable flag from preferences; a callback registered with the
 * LocationManager singleton refreshes it until onDestroy removes that callback.
 */
package cn.branonex.drivingtest.ui.bbs.widget.sendMsg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.forum.TagModel;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.text.ForumEditText;

import com.amap.api.location.AMapLocation;

import java.io.File;
import java.util.List;

/**
 * 论坛消息发送界面
 */
public class SendMessageLayout extends LinearLayout {

    public View rootView;

    public ImageView emotionButton;

    public TextView cameraNumText;

    public RecorderVoiceView voiceView;

    public TextView locationText;

    public ImageView photoButton;

    public ViewFlipper panelFlipper;

    public EmotionView emotionView;

    public TakePhotoView photoView;

    public View voiceLayout;

    public TextView voiceBadgeText;

    public View locationLayout;

    public ImageView locationIcon;

    public int maxLength = 150;

    public TextView selectBarText;

    public TextView animaBarText;

    /**
     * The owner must assign this before any panel button is tapped, because toggleKeyboard reads
     * the focused view from it.
     */
    public Activity activity;

    /**
     * Holds the button whose panel was opened last. showPanel clears its selected state when a
     * different button opens a panel, and hidePanel clears it too.
     */
    public View selectedView;

    /**
     * layoutTop is recorded only during a layout pass in which this flag is already true.
     */
    public boolean hasSize;

    public int layoutTop;

    public LocationManager locationManager;

    public TagGridView tagGridView;

    public View tagBadge;

    public View tagShowLayout;

    public View tagShowIcon;

    /**
     * Success and failure are handled the same way: refreshLocation rereads the cached city and
     * the manager state, so the label follows whatever the manager has stored.
     */
    LocationManager.LocationCallback locationListener = new LocationManager.LocationCallback() {
        @Override
        public void location(AMapLocation aMapLocation) {
            refreshLocation(getContext());
        }

        @Override
        public void fail() {
            refreshLocation(getContext());
        }
    };

    /**
     * Cleared after the first layout that records layoutTop, so later layout passes leave
     * layoutTop unchanged.
     */
    private boolean firstLayout = true;

    public SendMessageLayout(Context context) {
        super(context);
        initViews(context);
    }

    public SendMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot set to true, the inflater returns this layout itself. rootView is
        // therefore this view, and the lookups below search its inflated children.
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.include_send_msg_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);
        locationLayout = rootView.findViewById(R.id.location_layout);
        locationText = (TextView) rootView.findViewById(R.id.location_text);
        locationIcon = (ImageView) rootView.findViewById(R.id.location_icon);
        selectBarText = (TextView) rootView.findViewById(R.id.select_bar_tv);
        animaBarText = (TextView) rootView.findViewById(R.id.anima_bar_tv);
        photoButton = (ImageView) rootView.findViewById(R.id.send_photo_iv);
        emotionButton = (ImageView) rootView.findViewById(R.id.send_emotion_icon);
        cameraNumText = (TextView) rootView.findViewById(R.id.camera_num);

        panelFlipper = (ViewFlipper) rootView.findViewById(R.id.component);
        emotionView = (EmotionView) rootView.findViewById(R.id.emotion_view);
        photoView = (TakePhotoView) rootView.findViewById(R.id.photo_view);

        voiceLayout = rootView.findViewById(R.id.voice_layout);
        voiceView = (RecorderVoiceView) rootView.findViewById(R.id.voice_view);
        voiceBadgeText = (TextView) rootView.findViewById(R.id.voice_bage_tv);

        tagShowIcon = rootView.findViewById(R.id.tag_show_icon);
        tagGridView = (TagGridView) rootView.findViewById(R.id.tag_grid_view);
        tagShowLayout = rootView.findViewById(R.id.tag_show_layout);
        tagBadge = rootView.findViewById(R.id.tag_bage);

        // Child indices 0 to 3 select the voice, photo, emotion and tag panels, so they have to
        // match the order of the flipper's children in the layout.
        voiceLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPanel(v, 0);
            }
        });

        photoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPanel(v, 1);
            }
        });

        emotionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPanel(v, 2);
            }
        });

        tagShowIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(v, 3);
            }
        });

        // All three callbacks apply one rule. A count of 0 makes the badge INVISIBLE, which keeps
        // its space; any other count is shown as text, so 3 shows "3".
        photoView.setChangeListener(new TakePhotoView.PhotoChangeListener() {

            @Override
            public void onPhotoAdded(int mPhotoNumber, String path) {
                if (mPhotoNumber == 0) {
                    cameraNumText.setVisibility(View.INVISIBLE);
                } else {
                    cameraNumText.setText(String.valueOf(mPhotoNumber));
                    cameraNumText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPhotoRemoved(int mPhotoNumber, int index) {
                if (mPhotoNumber == 0) {
                    cameraNumText.setVisibility(View.INVISIBLE);
                } else {
                    cameraNumText.setText(String.valueOf(mPhotoNumber));
                    cameraNumText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPhotosSelected(int photoNumber, List<String> mSelectedImagesPath) {
                if (photoNumber == 0) {
                    cameraNumText.setVisibility(View.INVISIBLE);
                } else {
                    cameraNumText.setText(String.valueOf(photoNumber));
                    cameraNumText.setVisibility(View.VISIBLE);
                }
            }
        });

        // After a fresh recording, and also when an existing voice url is set, the badge shows the
        // seconds passed through ValueUtils.ceilThousands with a double-quote mark appended.
        // Discarding hides both the badge and the delete icon.
        voiceView.setVoiceChangeListener(new RecorderVoiceView.VoiceChangeListener() {

            @Override
            public void onRecordFinished(int seconds, File file) {
                voiceBadgeText.setText(ValueUtils.ceilThousands(String.valueOf(seconds)) + "\"");
                voiceBadgeText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDiscard() {
                voiceBadgeText.setVisibility(View.INVISIBLE);
                voiceView.deleteIcon.setVisibility(View.GONE);
            }

            @Override
            public void onVoiceSet(int seconds, String url) {
                voiceBadgeText.setText(ValueUtils.ceilThousands(String.valueOf(seconds)) + "\"");
                voiceBadgeText.setVisibility(View.VISIBLE);
            }
        });

        initLocation();

        locationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cached city, a tap starts locating unless a locate is already running,
                // so repeated taps do not restart it. With a city cached, a tap flips the forum
                // flag and redraws: a flag of true becomes false, and the label turns to the
                // add-city prompt with the row selected.
                boolean hasEnable = PrefsProvider.getForumPrefs().getBoolean("location_has_enable", false);
                String cityName = PrefsProvider.getLocationPrefs().getString(
                        "pre_location_city", null);
                if (TextUtils.isEmpty(cityName)) {
                    if (locationManager.state != LocationManager.STATE_LOCATING) {
                        locationText.setText("正在定位中...");
                        locationManager.startLocation();
                    }
                } else {
                    PrefsProvider.getForumPrefs().putBoolean("location_has_enable", !hasEnable);
                    refreshLocation(v.getContext());
                }
            }
        });

        // The badge follows the result of the last tag click, visible when true and gone when
        // false. Clearing the tags hides it.
        tagGridView.setTagListener(new TagGridView.TagListener() {

            @Override
            public void itemClick(TagModel tag, boolean result) {
                if (result) {
                    tagBadge.setVisibility(View.VISIBLE);
                } else {
                    tagBadge.setVisibility(View.GONE);
                }
            }
            @Override
            public void onClearTags() {
                tagBadge.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Carries out the visibility changes that showPanel posts with a 100 ms delay. msgThree shows
     * the flipper only if it is not already visible, msgFour hides it, and every message is
     * reported as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == msgOne || msg.what == msgTwo) {
            } else if (msg.what == msgThree) {
                if (!isPanelShowing(panelFlipper))
                    panelFlipper.setVisibility(View.VISIBLE);

            } else if (msg.what == msgFour) {
                panelFlipper.setVisibility(View.GONE);
            }
            return true;
        }
    });

    public final int msgOne = 1;

    public final int msgTwo = 2;

    public final int msgThree = 3;

    public final int msgFour = 4;

    /**
     * Tapping an unselected button toggles the keyboard, switches the flipper to childIndex at
     * once, posts the delayed show, selects the button and deselects the previous one. Tapping the
     * selected button posts the delayed hide and deselects it. For example, with photo open and
     * emotion tapped, child 2 is displayed, emotion becomes selected and photo is cleared, and
     * msgThree leaves the already visible flipper as it is.
     */
    public void showPanel(View v, int childIndex) {
        if (!v.isSelected()) {
            toggleKeyboard();
            handler.sendEmptyMessageDelayed(msgThree, 100);
            panelFlipper.setDisplayedChild(childIndex);
            v.setSelected(true);
            if (selectedView != null && v != selectedView)
                selectedView.setSelected(false);
            selectedView = v;

        } else {
            hideKeyboard();
            handler.sendEmptyMessageDelayed(msgFour, 100);
            v.setSelected(false);
        }
    }

    private void initLocation() {
        locationManager = LocationManager.getInstance();
        locationManager.addCallback(locationListener);
        refreshLocation(getContext());

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (hasSize && firstLayout) {
            layoutTop = t;
            firstLayout = false;
        }
    }

    /**
     * There are four outcomes. A cached, enabled city shows the city with the row unselected. A
     * cached but disabled city shows the add-city prompt with the row selected. With no city, the
     * label shows the locating text while the manager is locating, and the retry prompt otherwise.
     */
    public void refreshLocation(Context context) {
        boolean hasEnable = PrefsProvider.getForumPrefs().getBoolean("location_has_enable", false);
        String cityName = PrefsProvider.getLocationPrefs().getString("pre_location_city",
                null);
        if (!TextUtils.isEmpty(cityName)) {
            if (hasEnable) {
                locationLayout.setSelected(false);
                locationText.setText(cityName);
            } else {
                locationText.setText("点击添加城市");
                locationLayout.setSelected(true);
            }

        } else {
            if (LocationManager.getInstance().state == LocationManager.STATE_LOCATING) {
                locationText.setText("正在定位中...");
            } else {
                locationText.setText("失败,点击重试");
            }
        }
    }

    public void reset() {
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * With nothing focused, the soft input is forced on only if the input method is accepting
     * text. With an EditText focused, the keyboard is hidden from that view's window. Any other
     * focused view leaves the keyboard alone.
     */
    protected void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            if (imm.isAcceptingText())
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else if (view instanceof EditText) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isPanelShowing(View v) {
        return panelFlipper.getVisibility() == View.VISIBLE;
    }

    /**
     * The owner must call this when the screen goes away. It unregisters the callback that
     * initLocation added to the shared LocationManager and stops any automatic flipping.
     */
    public void onDestroy() {
        locationManager.removeCallback(locationListener);
        panelFlipper.stopFlipping();
    }

    /**
     * Connects the emotion panel to the text field it inserts into. Nothing happens when the
     * layout has no emotion view.
     */
    public void setEditTextForEmotion(ForumEditText let) {
        if (emotionView != null)
            emotionView.setEmotionEditText(let);
    }

    /**
     * Hides the panel at once, without the delay or keyboard change that showPanel uses, and
     * deselects the last opened button.
     */
    public void hidePanel(View v) {
        panelFlipper.setVisibility(View.GONE);
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden row takes no space.
     */
    public void setVoiceVisible(boolean visible) {
        voiceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLocationVisible(boolean visible) {
        locationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
