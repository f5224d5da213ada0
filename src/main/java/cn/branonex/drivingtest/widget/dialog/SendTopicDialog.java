/*
 * Provides a reply box for a forum topic that docks at the bottom of the screen, with a text
 * field, an emotion panel in a ViewFlipper and a send button. setReplyTarget sets the topic id and
 * quoted floor and resets the input. submit checks the length, saves the reply as a
 * ForumDraftModel through the app helper, starts ServiceSubmitTopic, and then clears and closes
 * the box. The emotion and keyboard icons swap with each other, tracked by emotionShown, so only
 * one input method is offered at a time. applyStyle recolours the box for one of three display
 * modes.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.drivingtest.ui.bbs.widget.sendMsg.EmotionView;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.text.ForumEditText;

public class SendTopicDialog extends Dialog {
    private Context context;
    private View rootView;
    private View bgView;
    private ForumEditText inputEdit;
    private ViewFlipper flipper;
    private ImageView emotionIcon;
    private ImageView keyboardIcon;
    private Button sendButton;
    private EmotionView emotionView;
    private Context attachedContext;
    private boolean emotionShown;
    /**
     * Set only by setReplyTarget and copied into the draft by submit, so setReplyTarget is
     * expected to run before a send.
     */
    private String topicId;
    /**
     * -1 means no quoted floor; submit then leaves the draft's quote unset.
     */
    private int quoteFloor;
    private ProgressDialog progressDialog;

    /**
     * Uses the fragment's activity as the dialog's context, so the fragment must be attached when
     * this runs.
     */
    public SendTopicDialog(Fragment fragment) {
        super(fragment.getActivity(), R.style.dialogUpdateTheme);
        this.context = fragment.getActivity();
        init(fragment.getActivity());
    }

    public SendTopicDialog(Context context) {
        super(context, R.style.dialogUpdateTheme);
        this.context = context;
        init(context);
    }

    /**
     * Actions 0 and 1 share a white background and black text but use different button and icon
     * drawables; action 2 uses the segment colours and a black-stroke field. Any other value
     * changes no drawables and sets the background and text colour to 0, which is fully
     * transparent.
     */
    public void applyStyle(int action) {
        int resultBg = 0;
        int resultColor = 0;
        switch (action) {
            case 0: {
                resultBg = ContextCompat.getColor(context, R.color.white);
                resultColor = ContextCompat.getColor(context, R.color.black);
                sendButton.setBackgroundResource(R.drawable.selector_btn_normal_blue_corner);
                emotionIcon.setImageResource(R.drawable.input_emoji_btn_bg_normal);
                keyboardIcon.setImageResource(R.drawable.input_keyboard_btn_bg_normal);
                inputEdit.setBackgroundResource(R.drawable.bg_corner_stoke_gray);
            }
            break;
            case 1: {
                //护眼模式
                resultBg = ContextCompat.getColor(context, R.color.white);
                resultColor = ContextCompat.getColor(context, R.color.black);
                sendButton.setBackgroundResource(R.drawable.selector_btn_protect_corner);
                emotionIcon.setImageResource(R.drawable.input_emoji_btn_bg_protect);
                keyboardIcon.setImageResource(R.drawable.input_keyboard_btn_bg_protect);
                inputEdit.setBackgroundResource(R.drawable.bg_corner_stoke_gray);
            }
            break;
            case 2: {
                resultColor = ContextCompat.getColor(context, R.color.nt_segment_unsel_text);
                resultBg = ContextCompat.getColor(context, R.color.nt_segment_unsel_bg);
                sendButton.setBackgroundResource(R.drawable.selector_btn_normal_blue_corner);
                emotionIcon.setImageResource(R.drawable.input_emoji_btn_bg_normal);
                keyboardIcon.setImageResource(R.drawable.input_keyboard_btn_bg_normal);
                inputEdit.setBackgroundResource(R.drawable.bg_corner_stoke_black);
            }
            break;
        }
        bgView.setBackgroundColor(resultBg);
        inputEdit.setTextColor(resultColor);
    }

    private void init(Context context) {
        attachedContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_send_topic_widget, null);
        bgView = rootView.findViewById(R.id.bg_view);
        setContentView(rootView);
        bindViews(rootView);
        // Bottom gravity with full width and wrapped height docks the box along the lower edge of
        // the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The keyboard stays hidden when the dialog opens and appears through showKeyboard or a
        // tap on the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        progressDialog = ToastUtils.createProgressDialog(getContext(), "正在提交...");

    }

    public void setBgColor(int color) {
        bgView.setBackgroundColor(color);
    }

    private void bindViews(View view) {
        inputEdit = (ForumEditText) view.findViewById(R.id.send_input_et);
        emotionIcon = (ImageView) view.findViewById(R.id.send_emotion_icon);
        keyboardIcon = (ImageView) view.findViewById(R.id.send_keyboard_icon);
        sendButton = (Button) view.findViewById(R.id.send_btn);
        inputEdit.setFocusable(true);
        flipper = (ViewFlipper) view.findViewById(R.id.component);
        emotionView = (EmotionView) view.findViewById(R.id.emotion_view);
        emotionView.setEmotionEditText(inputEdit);
        emotionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to emotions hides the keyboard first, then swaps the icons and shows
                // the flipper on its first child.
                emotionShown = true;
                hideKeyboard();
                keyboardIcon.setVisibility(View.VISIBLE);
                emotionIcon.setVisibility(View.GONE);
                flipper.setVisibility(View.VISIBLE);
                flipper.setDisplayedChild(0);
            }
        });
        keyboardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the emotion switch: it hides the flipper, restores the emotion icon and
                // brings the keyboard back.
                emotionShown = false;
                keyboardIcon.setVisibility(View.GONE);
                emotionIcon.setVisibility(View.VISIBLE);
                flipper.setVisibility(View.GONE);
                emotionIcon.setSelected(false);
                showKeyboard();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    public void setReplyTarget(String tid, int quote, String floorName) {
        this.topicId = tid;
        this.quoteFloor = quote;
        // Each new target clears earlier text and returns to keyboard mode. The hint names the
        // floor when floorName is given: "3" gives 回复 3楼.
        inputEdit.setText(null);
        emotionShown = false;
        keyboardIcon.setVisibility(View.GONE);
        emotionIcon.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(floorName)) {
            inputEdit.setHint("吐槽一下～");
        } else {
            inputEdit.setHint("回复 " + floorName + "楼");
        }
    }

    private void submit() {
        String content = inputEdit.getOriginalText().toString();
        // Content is rejected when it is empty or when its display length is under 10 or over
        // 1000; the toast mentions only the minimum.
        if (!isValidContent(content)) {
            ToastUtils.createCenterToast(getContext(), "请至少输入10个字");
            return;
        }
        ForumDraftModel discuss = new ForumDraftModel();
        discuss.setContent(content);
        discuss.setCtime(System.currentTimeMillis());
        discuss.setTid(topicId);
        if (quoteFloor != -1) {
            discuss.setQuote(quoteFloor);
        }
        discuss.setStype(5);
        discuss.setState(1);
        discuss.setUid(PrefsProvider.getUserPrefs().getUid());
        // The draft is saved before ServiceSubmitTopic is started, and the intent carries no
        // extras, so nothing about the reply passes through the intent itself.
        CustomApplication.getHelper().saveDraft(discuss);
        Intent i = new Intent(getContext(), ServiceSubmitTopic.class);
        getContext().startService(i);
        inputEdit.setText("");
        // After a send the hint becomes a generic prompt until setReplyTarget sets a new one.
        inputEdit.setHint("请说说你的高见...");
        emotionIcon.setSelected(false);
        flipper.setVisibility(View.GONE);
        hideKeyboard();
        dismiss();
    }

    private boolean isValidContent(String content) {
        return !TextUtils.isEmpty(content) && (TextHelper.getDisplayLength(content) >= 10f) && (TextHelper.getDisplayLength(content) <= 1000f);

    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With nothing focused there is no window token to hide against, so the keyboard is
        // toggled instead, and only while the input method is accepting text.
        if (view == null) {
            if (imm.isAcceptingText()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else if (view instanceof EditText) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showKeyboard() {
        // Focus is requested first because showSoftInput acts on the view that has focus.
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden with the field's window token while the field is still attached,
        // before super.dismiss removes the window.
        if (inputEdit != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
        // The emotion panel is collapsed, so the next show starts without it.
        flipper.setVisibility(View.GONE);
        emotionIcon.setSelected(false);
        super.dismiss();
    }
}
