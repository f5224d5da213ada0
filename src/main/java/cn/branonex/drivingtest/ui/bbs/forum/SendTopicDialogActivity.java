/*
 * Runs a bottom-anchored dialog for writing a forum reply with text, @ mentions, voice and photos,
 * and keeps the input as a local draft keyed by topic and quote id. onCreate reads the launch
 * extras, looks up any saved draft, wires the views, clears the input and then restores the draft.
 * Photo add and delete callbacks keep the draft's stored image rows in step with the photo view.
 * Sending checks login and content, saves the draft with state 1, starts ServiceSubmitTopic and
 * finishes. Any other exit goes through finish, which saves the draft with state 32 and returns
 * counts and text to the caller.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.drivingtest.ui.bbs.forum.helper.TopicPostValidator;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.wzsearch.model.forum.TopicImageModel;
import cn.branonex.wzsearch.widget.sendMsg.ReplyMsgView;
import cn.branonex.wzsearch.widget.sendMsg.TakePhotoView;

import com.dratetia.libraries.clui.text.AtRichEditText;
import com.dratetia.libraries.clui.text.span.AtSpan;

import java.util.List;

/**
 * 话题提交
 */
public class SendTopicDialogActivity extends BaseActivity {
    /**
     * Keys for the launch extras read in onCreate.
     */
    public static final String TOPICS_EXTRA = "tag_send_dialog_topics";
    public static final String QUOTE_ID_EXTRA = "tag_send_dialog_quote_id";
    public static final String TIPS_MSG_EXTRA = "tag_send_dialog_tips_msg";
    public static final String FORUM_NAME_EXTRA = "tag_send_dialog_forum_name";
    public static final String CLICK_TYPE_EXTRA = "tag_send_dialog_click_type";
    public static final String CLICK_LIVE_EXTRA = "tag_send_dialog_click_live";
    /**
     * Keys for the result extras that finish puts in its result intent.
     */
    public final static String RESULT_CAMERA_NUM = "result_tag_camera_num";
    public final static String RESULT_VOICE_NUM = "result_tag_voice_num";
    public final static String RESULT_CONTENT = "result_tag_content";
    /**
     * Values for CLICK_TYPE_EXTRA; in onCreate, TYPE_RECORD and TYPE_PICTURE each open their panel
     * at start, and any other value opens none.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_PICTURE = 2;

    private AtRichEditText contentEdit;
    private TextView tipsView;
    private String topics;
    private String quoteId;
    private String authorId;
    private String forumName;
    /**
     * Saved draft for this topic and quote id, or null; it decides whether a save updates this row
     * or inserts a new one.
     */
    private ForumDraftModel draft;
    /**
     * Stored image rows of the draft, in the same order as the photo view's URIs, so a delete
     * position from the photo view also indexes this list. Assigned only in loadDraft.
     */
    private List<ForumDraftModel.Image> images;
    private String tipsMsg;
    private int lastSelection;
    private int clickType;
    private ReplyMsgView replyMsgView;
    private TextView pictureNumView;
    private TakePhotoView photoView;
    private View emotionView;
    private ViewFlipper flipper;

    /**
     * Set only at the end of submitTopic; finish reads it to choose between keeping a state 32
     * draft and not doing so.
     */
    private boolean sent;
    private View cancelBtn;
    private View sureBtn;
    private String draftSource;

    /**
     * Same as startForResult, but the result is delivered to the fragment's onActivityResult.
     */
    public static void startForResultFromFragment(Fragment fragment, String topic, String forumName, String quoteId, String tipsMsg, int clickType,
                                         int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SendTopicDialogActivity.class);
        intent.putExtra(TOPICS_EXTRA, topic);
        intent.putExtra(FORUM_NAME_EXTRA, forumName);
        intent.putExtra(QUOTE_ID_EXTRA, quoteId);
        intent.putExtra(TIPS_MSG_EXTRA, tipsMsg);
        intent.putExtra(CLICK_TYPE_EXTRA, clickType);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String topic, String forumName, String quoteId, String tipsMsg, int clickType,
                                      int requestCode) {
        Intent intent = new Intent(activity, SendTopicDialogActivity.class);
        intent.putExtra(TOPICS_EXTRA, topic);
        intent.putExtra(FORUM_NAME_EXTRA, forumName);
        intent.putExtra(QUOTE_ID_EXTRA, quoteId);
        intent.putExtra(TIPS_MSG_EXTRA, tipsMsg);
        intent.putExtra(CLICK_TYPE_EXTRA, clickType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the live flag: voice and location are hidden, and finish returns a result even after a
     * send.
     */
    public static void startLiveForResult(Activity activity, String topic, String forumName, String quoteId, String tipsMsg, int requestCode) {
        Intent intent = new Intent(activity, SendTopicDialogActivity.class);
        intent.putExtra(TOPICS_EXTRA, topic);
        intent.putExtra(FORUM_NAME_EXTRA, forumName);
        intent.putExtra(QUOTE_ID_EXTRA, quoteId);
        intent.putExtra(TIPS_MSG_EXTRA, tipsMsg);
        intent.putExtra(CLICK_LIVE_EXTRA, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a request code, so no result is received; clickType is absent and reads as
     * TYPE_NONE.
     */
    public static void start(Context context, String topic, String forumName, String quoteId, String tipsMsg) {
        Intent intent = new Intent(context, SendTopicDialogActivity.class);
        intent.putExtra(TOPICS_EXTRA, topic);
        intent.putExtra(FORUM_NAME_EXTRA, forumName);
        intent.putExtra(QUOTE_ID_EXTRA, quoteId);
        intent.putExtra(TIPS_MSG_EXTRA, tipsMsg);
        context.startActivity(intent);
    }

    /**
     * Omits the quote id, so the draft is looked up with a null quote and fillDraftFields leaves
     * the quote unset.
     */
    public static void startWithoutQuote(Context context, String topic, String forumName, String tipsMsg) {
        Intent intent = new Intent(context, SendTopicDialogActivity.class);
        intent.putExtra(TOPICS_EXTRA, topic);
        intent.putExtra(FORUM_NAME_EXTRA, forumName);
        intent.putExtra(TIPS_MSG_EXTRA, tipsMsg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activit_dialog_reply);
        // Bottom gravity with full width and wrapped height makes the activity a sheet at the
        // bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        topics = getIntent().getStringExtra(TOPICS_EXTRA);
        quoteId = getIntent().getStringExtra(QUOTE_ID_EXTRA);
        tipsMsg = getIntent().getStringExtra(TIPS_MSG_EXTRA);
        forumName = getIntent().getStringExtra(FORUM_NAME_EXTRA);
        clickType = getIntent().getIntExtra(CLICK_TYPE_EXTRA, 0);
        final boolean isLive = getIntent().getBooleanExtra(CLICK_LIVE_EXTRA, false);

        // The same topic and quote pair always finds the same saved draft, so reopening the dialog
        // restores it.
        draft = CustomApplication.getHelper().findDraft(topics, quoteId);

        cancelBtn = findViewById(R.id.cance_btn);
        sureBtn = findViewById(R.id.sure_btn);
        tipsView = (TextView) findViewById(R.id.lc_tv);
        contentEdit = (AtRichEditText) findViewById(R.id.reply_content_tv);
        replyMsgView = (ReplyMsgView) findViewById(R.id.reply_msg_view);

        // Must run before the photo listener below is set, because photoView is assigned inside
        // setupViews.
        setupViews();


        if(isLive){
            replyMsgView.setVoiceVisible(false);
            replyMsgView.setLocationVisible(false);
        }

        //绑定控件事件
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives focus back to the editor after the clickType switch below may have turned
                // it off.
                contentEdit.setFocusable(true);

                // 隐藏图片添加 & 拍照控件
                replyMsgView.hidFlipper(view);

                showKeyBoard();
            }
        });

        //取消发送
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so cancelling keeps the text as a state 32
                // draft.
                finish();
            }
        });

        //发送
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitTopic sets sent only once the post is queued, so finish does not save the
                // pending post again as a state 32 draft.
                // 提交回复
                submitTopic(topics);
            }
        });

        // Stored rows change here only when a draft already exists; for a new post, the image
        // paths are written by fillDraftFields instead.
        photoView.setChangeListener(new TakePhotoView.OnPhotoChangeListener() {
            @Override
            public void addChange(int size, TopicImageModel url) {
                // A new row is saved with state 0 and added to the list only if saving worked, so
                // list positions keep matching the photo view.
                if (draft != null) {
                    ForumDraftModel.Image image = new ForumDraftModel.Image();
                    image.setImageUrl(url.getUrl());
                    image.setImageDraftId(draft.getDid());
                    image.setImageState(0);
                    image.setImageDescribe(url.getDescribe());
                    boolean b = CustomApplication.getHelper().saveImage(image, null);
                    if (b) {
                        images.add(image);
                    }
                }
                // The badge shows the photo count, e.g. "3", and is hidden at zero.
                if(size == 0){
                    pictureNumView.setVisibility(View.GONE);
                }else{
                    pictureNumView.setText(String.valueOf(size));

                    pictureNumView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void deleteChange(int size, int location) {
                if (draft != null) {
                    if (images == null) {
                        return;
                    }
                    // A position past the end of the list is ignored, e.g. position 2 with two
                    // stored images. A row with no id was never stored, so it is only taken off
                    // the list.
                    if (location < images.size()) {
                        ForumDraftModel.Image oldImage = images.get(location);
                        if (oldImage.getImageId() != null) {
                            CustomApplication.getHelper().deleteImage(oldImage.getImageId());
                        }
                        images.remove(location);
                    }
                }
                if(size == 0){
                    pictureNumView.setVisibility(View.GONE);
                }else{
                    pictureNumView.setText(String.valueOf(size));
                    pictureNumView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void addChanges(int size, List<TopicImageModel> items) {
                // Does nothing with empty items or no draft; otherwise all stored images of the
                // draft are replaced by the new set.
                if (items == null || items.size() == 0 || draft == null) {
                } else {
                    // Deleting first stops the earlier rows from staying next to the new ones.
                    CustomApplication.getHelper().deleteImagesByDraft(draft.getDid());
                    images.clear();
                    List<ForumDraftModel.Image> images1 = CustomApplication.getHelper().saveImages(items, draft.getDid());
                    images.addAll(images1);
                }
                if(size == 0){
                    pictureNumView.setVisibility(View.GONE);
                }else{
                    pictureNumView.setText(String.valueOf(size));
                    pictureNumView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the chosen panel at start and stops the editor taking focus until it is tapped.
        switch (clickType) {
            case TYPE_RECORD:
                replyMsgView.record_layout.performClick();
                contentEdit.setFocusable(false);
                break;
            case TYPE_PICTURE:
                replyMsgView.picture_layout.performClick();
                contentEdit.setFocusable(false);
                break;
            default:
                break;
        }
        // resetInput runs before loadDraft so the text and photo data that loadDraft fills in
        // are kept.
        resetInput();
        loadDraft();

    }


    /**
     * Copies child views of replyMsgView into fields used by the rest of the activity, and sets
     * the photo view to start its picker from this activity.
     */
    private void setupViews() {
        replyMsgView.mActivity = this;
        emotionView = replyMsgView.emotion_layout;
        pictureNumView = replyMsgView.pictureNum;
        flipper = replyMsgView.flipper;
        photoView = replyMsgView.photoView;

        photoView.setStartObject(this);

        replyMsgView.setEditTextForEmotion(contentEdit);

        //自动弹出软键盘
        Handler handler = new Handler();
        // Runs 500 ms later, after onCreate has returned, so it comes after the hideKeyBoard call
        // in resetInput.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEdit, 0);
            }
        }, 500);

        // 设置回复对象显示内容
        if (tipsMsg != null) {
            tipsView.setText(tipsMsg);
        } else {
            tipsView.setText("回复");
        }
    }

    /**
     * Restores text, voice and images from the draft; each stored image URL is appended to the
     * photo view's list in stored order, keeping positions aligned with images.
     */
    private void loadDraft() {
        if (draft != null) {
            // 加载草稿内容
            contentEdit.setText(ValueUtils.emptyIfNull(draft.getContent()));
            String voicePath = draft.getVoicePath();
            if (!TextUtils.isEmpty(voicePath)) {
                replyMsgView.voiceView.initData(draft.getVoiceSec(), voicePath);
            }
            // With no draft this never runs, so images stays null.
            images = CustomApplication.getHelper().getImages(draft.getDid());
            if (images != null && images.size() != 0) {
                pictureNumView.setVisibility(View.VISIBLE);
                pictureNumView.setText(String.valueOf(images.size()));
                for (int count = 0; count < images.size(); count++) {
                    replyMsgView.photoView.getImgUris().add(images.get(count).getImageUrl());
                }
            }
        }
    }

    /**
     * Checks run in order: login, complete user info, topic id, then content. Each failure returns
     * early, so the dialog stays open and sent stays false.
     */
    public void submitTopic(String tid) {
        if (!LoginChecker.checkLoginOrRedirect(this)) {
            return;
        }
        if (!LoginChecker.checkUserInfoComplete(this)) {
            return;
        }
        // 话题id为空
        if (tid == null) {
            ToastUtils.createCenterToast(this, "发送失败,请稍后重试");
            return;
        }
        String originalText = contentEdit.getOriginalText().toString();
        // The validator sees the text, photo URIs and voice together.
        boolean validReply = TopicPostValidator.validateReply(getBaseContext(), originalText,  photoView.getImgUris(), replyMsgView.voiceView.getMediaData());
        if (!validReply) {
            return;
        }
        // 保存草稿（状态 1：待发送）
        if (draft == null) {
            saveDraft(1);
        } else {
            updateDraft(draft, 1);
        }

        // The service intent carries no extras; the post content exists only in the draft saved
        // just above.
        Intent service = new Intent(this, ServiceSubmitTopic.class);
        startService(service);
        // sent is set here, so finish skips the state 32 save.
        sent = true;
        finish();
    }

    /**
     * 重置输入状态
     */
    private void resetInput() {
        // Clears the text, closes the emotion and picker panel, hides the keyboard and empties the
        // photo count and data.
        contentEdit.setText("");
        emotionView.setSelected(false);
        flipper.setVisibility(View.GONE);
        hideKeyBoard();
        sent = false;

        pictureNumView.setVisibility(View.GONE);
        photoView.clearData();
    }


    /**
     * With a null topic a toast is shown and nothing is stored; submitTopic rejects a null topic
     * earlier, so only finish can reach this branch.
     */
    private void saveDraft(int state) {
        if (topics == null) {
            ToastUtils.createCenterToast(this, "发送失败,请稍后重试");
        } else {
            ForumDraftModel draft = new ForumDraftModel();
            fillDraftFields(draft, state);
            CustomApplication.getHelper().insertDraft(draft);
        }

    }

    private void updateDraft(ForumDraftModel draft, int state) {
        fillDraftFields(draft, state);
        CustomApplication.getHelper().updateDraft(draft);
    }

    private void fillDraftFields(ForumDraftModel draft, int state) {
        if (draft == null) {
            return;
        }

        String content = contentEdit.getOriginalText().toString();
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
            Editable editable = contentEdit.getText();
            // 末尾是 @ 标记时补一个空格
            AtSpan[] spans = editable.getSpans(0, editable.length(), AtSpan.class);
            if(spans.length != 0 && editable.getSpanEnd(spans[spans.length - 1]) == editable.length()) {
                content = content + " ";
            }
        }

        draft.setContent(content);
        // Every save stamps the current time in milliseconds.
        draft.setCtime(System.currentTimeMillis());
        draft.setAuthId(authorId);
        draft.setTid(topics);
        draft.setImgPath(photoView.getItems());
        // Without a quote id an updated draft keeps its earlier quote.
        if (quoteId != null) {
            draft.setQuote(ValueUtils.toInt(quoteId));
        }

        Media mediaData = replyMsgView.voiceView.getMediaData();
        // With no recording the voice fields are left as they were, so an updated draft keeps its
        // earlier voice.
        if (mediaData != null) {
            draft.setVoicePath(mediaData.getUrl());
            draft.setVoiceSec(mediaData.getVoiceTime());
        }

        draft.setBname(forumName);
        draft.setState(state);
        draft.setStype(2);
        draft.setUid(getUserPref().getUserId());

    }

    /**
     * Also reached by back press, whose default handling calls finish.
     */
    @Override
    public void finish() {
        if (!sent) {
            // 未发送时保存为草稿（状态 32）
            if (draft != null) {
                updateDraft(draft, 32);
            } else {
                saveDraft(32);
            }
        }
        // A sent live post still returns its text, which the live screen shows as a bullet.
        if (!sent || getIntent().getBooleanExtra(CLICK_LIVE_EXTRA, false)) {
            Intent intent = new Intent();
            if (replyMsgView.voiceView.getMediaData() != null) {
                intent.putExtra(RESULT_VOICE_NUM, 1);
            } else {
                intent.putExtra(RESULT_VOICE_NUM, 0);
            }
            intent.putExtra(RESULT_CAMERA_NUM, photoView.getImgUris().size());
            intent.putExtra(RESULT_CONTENT, contentEdit.getOriginalText().toString());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands camera and gallery results to the photo view, which started those activities
        // through setStartObject.
        replyMsgView.photoView.initPhotoTaker(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {

        // Releases the reply view's resources before the activity is torn down.
        if(replyMsgView != null){
            replyMsgView.onDestory();
        }

        super.onDestroy();
    }
}
