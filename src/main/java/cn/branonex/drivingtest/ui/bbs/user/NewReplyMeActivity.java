/*
 * Shows a reply someone left on the user's post: the topic title, the user's own post, the quoted
 * reply and its time, plus an input bar to answer. Intent extras supply the ReplyMeMsgModel
 * (TAG_POST), the replying user (TAG_USER_INFO) and a forum name. The input bar swaps between the
 * soft keyboard and a ViewFlipper panel, with photo picking as child 0 and emotions as child 1,
 * and the panel's visibility changes go through a Handler. Sending saves a ForumDraftModel with
 * the reply and starts ServiceSubmitTopic. The "action_send_reply_end" broadcast then opens the
 * topic and closes this screen.
 */
package cn.branonex.drivingtest.ui.bbs.user;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.ReplyMeMsgModel;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.PostActionMenu;
import cn.branonex.drivingtest.ui.bbs.widget.TopicUserView;
import cn.branonex.drivingtest.ui.bbs.widget.sendMsg.EmotionView;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.text.ForumEditText;
import cn.branonex.drivingtest.widget.text.ForumTextView;
import cn.branonex.wzsearch.model.forum.TopicImageModel;
import cn.branonex.wzsearch.widget.sendMsg.TakePhotoView;

import java.util.List;

public class NewReplyMeActivity extends BaseToolbarActivity {
    public static final String TAG_POST = "tag_post";
    public static final String TAG_USER_INFO = "tag_user_info";
    public static final String TAG_FORUM_NAME = "tag_forum_name";
    private ReplyMeMsgModel replyMeModel;
    private UserInfo replyUser;
    private String forumName;
    public ForumTextView titleText;
    public TopicUserView topicUserView;
    public View replyOtherLayout;
    public TextView replyOtherText;
    public TextView myContentText;
    public ListView imageList;
    public TextView leftOneText;
    public TextView rightText;
    private PostActionMenu actionMenu;
    private View rowItem;
    private ImageView photoIcon;
    private ForumEditText inputEdit;
    private ImageView emotionIcon;
    private Button sendButton;
    private ViewFlipper panelFlipper;
    private EmotionView emotionView;
    private TextView photoCountText;
    private TakePhotoView takePhotoView;
    /**
     * MSG_SHOW and MSG_HIDE must keep the values 33 and 44, because the handler below compares
     * msg.what against those literals.
     */
    public final int MSG_SHOW = 33;
    public final int MSG_HIDE = 44;
    /**
     * Created during activity construction, so it is bound to the main thread's looper. It shows
     * the panel for MSG_SHOW only if it is not already visible, and hides it for MSG_HIDE.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 33) {
                if (!NewReplyMeActivity.this.isPanelVisible(NewReplyMeActivity.this.panelFlipper)) {
                    NewReplyMeActivity.this.panelFlipper.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 44) {
                NewReplyMeActivity.this.panelFlipper.setVisibility(View.GONE);
            }
            return true;
        }
    });

    class PhotoChangeListener implements TakePhotoView.OnPhotoChangeListener {
        PhotoChangeListener() {
        }

        @Override
        public void deleteChange(int position, int count) {
            // The position argument is used as the photo count: 0 hides the counter, while 3 shows
            // "3".
            if (position == 0) {
                NewReplyMeActivity.this.photoCountText.setVisibility(View.GONE);
                return;
            }
            NewReplyMeActivity.this.photoCountText.setText(String.valueOf(position));
            NewReplyMeActivity.this.photoCountText.setVisibility(View.VISIBLE);
        }

        @Override
        public void addChange(int position, TopicImageModel model) {
            // Same counter rule as for deletion: position 0 hides the counter, any other value is
            // shown as text.
            if (position == 0) {
                NewReplyMeActivity.this.photoCountText.setVisibility(View.GONE);
                return;
            }
            NewReplyMeActivity.this.photoCountText.setText(String.valueOf(position));
            NewReplyMeActivity.this.photoCountText.setVisibility(View.VISIBLE);
        }

        @Override
        public void addChanges(int position, List<TopicImageModel> list) {
        }
    }

    class ReplyClickListener implements View.OnClickListener {
        ReplyClickListener() {
        }

        @Override
        public void onClick(View v) {
            NewReplyMeActivity.this.showKeyBoard();
        }
    }

    class PhotoIconClickListener implements View.OnClickListener {
        PhotoIconClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Selected means the photo panel is open. Tapping again shows the keyboard and posts
            // MSG_HIDE 20 ms later. Otherwise the keyboard is hidden, MSG_SHOW is posted 20 ms
            // later and the flipper switches to child 0.
            if (v == NewReplyMeActivity.this.photoIcon) {
                if (v.isSelected()) {
                    NewReplyMeActivity.this.showKeyBoard(NewReplyMeActivity.this.getCurrentFocus());
                    NewReplyMeActivity.this.handler.sendEmptyMessageDelayed(NewReplyMeActivity.this.MSG_HIDE, 20);
                    v.setSelected(false);
                    return;
                }
                NewReplyMeActivity.this.hideKeyBoard();
                NewReplyMeActivity.this.handler.sendEmptyMessageDelayed(NewReplyMeActivity.this.MSG_SHOW, 20);
                NewReplyMeActivity.this.panelFlipper.setDisplayedChild(0);
                v.setSelected(true);
            }
        }
    }

    class EmotionIconClickListener implements View.OnClickListener {
        EmotionIconClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Same toggle as the photo icon but on flipper child 1. Each icon keeps its own
            // selected state, so the other icon is not reset here.
            if (v == NewReplyMeActivity.this.emotionIcon) {
                if (v.isSelected()) {
                    NewReplyMeActivity.this.showKeyBoard(NewReplyMeActivity.this.getCurrentFocus());
                    NewReplyMeActivity.this.handler.sendEmptyMessageDelayed(NewReplyMeActivity.this.MSG_HIDE, 20);
                    v.setSelected(false);
                    return;
                }
                NewReplyMeActivity.this.hideKeyBoard();
                NewReplyMeActivity.this.handler.sendEmptyMessageDelayed(NewReplyMeActivity.this.MSG_SHOW, 20);
                NewReplyMeActivity.this.panelFlipper.setDisplayedChild(1);
                v.setSelected(true);
            }
        }
    }

    class InputClickListener implements View.OnClickListener {
        InputClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Tapping the input field hides the panel in favour of the keyboard.
            NewReplyMeActivity.this.panelFlipper.setVisibility(View.GONE);
            NewReplyMeActivity.this.emotionIcon.setSelected(false);
        }
    }

    class SendClickListener implements View.OnClickListener {
        SendClickListener() {
        }

        @Override
        public void onClick(View v) {
            // replyMeModel and its topic must be present; their tid names the topic the reply goes
            // to.
            NewReplyMeActivity.this.sendReply(NewReplyMeActivity.this.replyMeModel.getTopic().getTid());
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_new_reply_me;
    }

    @Override
    protected void initViews() {
        // TAG_POST is required, because bindTopic below reads getTopic() without a null check. A
        // missing TAG_USER_INFO is tolerated by every use of replyUser.
        this.replyMeModel = (ReplyMeMsgModel) getIntent().getParcelableExtra(TAG_POST);
        this.replyUser = (UserInfo) getIntent().getParcelableExtra(TAG_USER_INFO);
        this.forumName = getIntent().getStringExtra(TAG_FORUM_NAME);
        setupTitle();
        // titleText must be found before bindTopic, and findRowViews must run before bindReplyMe,
        // since both methods fill those views.
        this.titleText = (ForumTextView) findViewById(R.id.single_title);
        this.actionMenu = new PostActionMenu(this);
        findRowViews();
        bindReplyMe(this.replyMeModel);
        initInputViews();
        bindTopic(this.replyMeModel.getTopic());
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Subscribes to action_send_reply_end, which doReceive handles.
        filter.addAction("action_send_reply_end");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        // Checks the action and that a topic exists before opening ForumSingleActivity with its
        // tid and finishing this screen.
        if ("action_send_reply_end".equals(intent.getAction()) && this.replyMeModel != null && this.replyMeModel.getTopic() != null) {
            ForumSingleActivity.enter(this, this.replyMeModel.getTopic().getTid(), null);
            finish();
        }
    }

    private void setupTitle() {
        setTitle("回复我的");
    }

    public void bindTopic(ForumTopicModel topic) {
        this.titleText.setText(topic.getTitle());
        this.titleText.setTopicType(topic.getType(), topic.getGood_answer());
    }

    private void findRowViews() {
        this.rowItem = findViewById(R.id.row_item);
        this.rowItem.setBackgroundColor(Color.WHITE);
        this.topicUserView = (TopicUserView) this.rowItem.findViewById(R.id.user_info);
        this.replyOtherLayout = this.rowItem.findViewById(R.id.reply_other_layout);
        this.replyOtherText = (TextView) this.rowItem.findViewById(R.id.reply_other);
        this.myContentText = (TextView) this.rowItem.findViewById(R.id.my_content);
        this.imageList = (ListView) this.rowItem.findViewById(R.id.img_list);
        this.leftOneText = (TextView) this.rowItem.findViewById(R.id.left_one_tv);
        this.rightText = (TextView) this.rowItem.findViewById(R.id.right_tv);
        // The quoted-reply block starts hidden and is shown only when bindReplyMe finds a quote.
        this.replyOtherLayout.setVisibility(View.GONE);
    }

    private void bindReplyMe(ReplyMeMsgModel replyMe) {
        String name;
        if (replyMe != null) {
            ReplyToMeModel myReply = replyMe.getPost();
            if (myReply != null) {
                this.topicUserView.setReplyUser(myReply, this.replyUser, getUserPref().getUid(), 1);
                this.myContentText.setText(myReply.getContent());
            }
            name = "";
            if (this.replyUser != null) {
                name = this.replyUser.getBeizName();
            }
            ReplyToMeModel otherReply = replyMe.getQuote();
            if (otherReply != null) {
                this.replyOtherLayout.setVisibility(View.VISIBLE);
                StringBuffer buffer = new StringBuffer();
                // Example: a quote with oid 12 and replier name N gives "回复12楼N: ". The quote's
                // content follows it, or "[图片]" when the content is empty but the quote has
                // images; with neither, only the prefix is shown. A null replyUser leaves the name
                // empty.
                buffer.append("回复" + otherReply.getOid() + "楼" + name + ": ");
                if (!TextUtils.isEmpty(otherReply.getContent())) {
                    buffer.append(otherReply.getContent());
                } else if (otherReply.getImg() != null && otherReply.getImg().size() != 0) {
                    buffer.append("[图片]");
                }
                this.replyOtherText.setText(buffer.toString());
            }
            // The reply's ctime is parsed as a number for the relative time label.
            this.leftOneText.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(replyMe.getCtime())));
            this.rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_generic_reply_btnblue_icon, 0, 0, 0);
            this.rightText.setCompoundDrawablePadding(DensityUtils.dip2px(this, 2.0f));
            this.rightText.setText("回复");
            // This in-row button only opens the keyboard; sending is done through sendButton.
            this.rightText.setOnClickListener(new ReplyClickListener());
        }
    }

    private void initInputViews() {
        this.photoIcon = (ImageView) findViewById(R.id.send_photo_iv);
        this.inputEdit = (ForumEditText) findViewById(R.id.send_input_et);
        this.emotionIcon = (ImageView) findViewById(R.id.send_emotion_icon);
        this.sendButton = (Button) findViewById(R.id.send_btn);
        this.photoCountText = (TextView) findViewById(R.id.camera_num);
        this.panelFlipper = (ViewFlipper) findViewById(R.id.component);
        this.emotionView = (EmotionView) findViewById(R.id.emotion_view);
        this.emotionView.setEmotionEditText(this.inputEdit);
        this.takePhotoView = (TakePhotoView) findViewById(R.id.photoview);
        if (this.replyUser != null) {
            // The hint is "回复:" plus the replier's nickname, or an empty string in place of a null
            // nickname.
            this.inputEdit.setHint("回复:" + ValueUtils.emptyIfNull(this.replyUser.getNick()));
        }
        this.takePhotoView.setChangeListener(new PhotoChangeListener());
        this.photoIcon.setOnClickListener(new PhotoIconClickListener());
        this.emotionIcon.setOnClickListener(new EmotionIconClickListener());
        this.inputEdit.setOnClickListener(new InputClickListener());
        this.sendButton.setOnClickListener(new SendClickListener());
    }

    /**
     * Tests panelFlipper's visibility; the view argument is not read.
     */
    private boolean isPanelVisible(View view) {
        return this.panelFlipper.getVisibility() == View.VISIBLE;
    }

    public void sendReply(String tid) {
        // The text is not trimmed, so whitespace counts as text for isReplyValid.
        String msg = this.inputEdit.getOriginalText().toString();
        if (!isReplyValid(msg)) {
            ToastUtils.createCenterToast(this, "回复内容为文字或者图片");
            return;
        }
        ReplyToMeModel post = this.replyMeModel.getPost();
        int quote;
        // parseInt throws NumberFormatException for null as well as for non-numeric text. A
        // missing post or a bad pid therefore ends here with a "cannot reply" toast, before the
        // input is touched.
        try {
            quote = Integer.parseInt(post != null ? post.getPid() : null);
        } catch (NumberFormatException e) {
            ToastUtils.createCenterToast(this, "无法回复该条消息");
            return;
        }
        // After validation the input bar is reset: text cleared, hint set to the bare nickname,
        // emotion icon deselected, image URIs cleared, and panel and keyboard hidden.
        this.inputEdit.setText("");
        if (this.replyUser != null) {
            this.inputEdit.setHint(ValueUtils.emptyIfNull(this.replyUser.getNick()));
        }
        this.emotionIcon.setSelected(false);
        this.takePhotoView.getImgUris().clear();
        this.panelFlipper.setVisibility(View.GONE);
        hideKeyBoard();
        // The draft records the reply as stype 2 in the topic's forum, with ctime in milliseconds
        // and the current user's uid.
        ForumDraftModel draft = new ForumDraftModel();
        draft.setContent(msg);
        draft.setCtime(System.currentTimeMillis());
        draft.setFid(this.replyMeModel.getTopic().getFid());
        draft.setTid(tid);
        draft.setImgPath(this.takePhotoView.getItems());
        // The quoted pid was parsed before the input was cleared.
        draft.setQuote(quote);
        draft.setStype(2);
        draft.setUid(getUserPref().getUid());
        // The draft is saved before startService, so it is stored by the time ServiceSubmitTopic
        // is started.
        CustomApplication.getHelper().saveDraft(draft);
        this.photoCountText.setVisibility(View.GONE);
        this.takePhotoView.clearData();
        startService(new Intent(this, ServiceSubmitTopic.class));
    }

    // Valid when there is text of at most 1000 display units, or at least one picture
    private boolean isReplyValid(String msg) {
        // Example: empty text with two picked images is valid, while 1200 display units of text
        // with no images is not. Whitespace-only text passes the first clause.
        return (!TextUtils.isEmpty(msg) && TextHelper.getDisplayLength(msg) <= 1000.0f) || (this.takePhotoView.getImgUris() != null && this.takePhotoView.getImgUris().size() != 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
