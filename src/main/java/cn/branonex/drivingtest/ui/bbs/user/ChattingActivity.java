/*
 * A one-to-one chat screen for the user passed under EXTRA_USER; without that extra it finishes at
 * once. initViews sets the title, binds views and listeners, then loads the existing dialog
 * through DrivingTestApi.getDialog, whose callback replaces the adapter's items. Sending appends a
 * local ChatMessage marked as sending and posts it with DrivingTestApi.sendMessage.
 * SendMessageCallback then marks the last adapter item as sent or failed. Once two messages are in
 * the list, further sends, like taps on the top tips view, open the other app's user page through
 * PackageUtils instead.
 */
package cn.branonex.drivingtest.ui.bbs.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.dratetia.ChatMessage;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.ui.bbs.user.chat.ChatMessageAdapter;
import cn.branonex.drivingtest.ui.bbs.widget.sendMsg.EmotionView;
import cn.branonex.drivingtest.utils.PackageUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.text.ForumEditText;

import com.example.http.client.JsonResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class ChattingActivity extends BaseToolbarActivity implements View.OnClickListener {
    public static final String EXTRA_USER = "extra_user";
    private UserInfo user;
    private ListView listView;
    private ChatMessageAdapter adapter;
    private ForumEditText inputEdit;
    private Button sendButton;
    private View emotionLayout;
    private ImageView emotionIcon;
    private EmotionView emotionView;
    private View topTipsView;

    /**
     * JsonResponseHandler is the HTTP callback base class; a response code of 1 means success.
     */
    class LoadDialogCallback extends JsonResponseHandler<DataResponse<ChatMessage>> {
        LoadDialogCallback() {
        }

        @Override
        public void onSuccess(DataResponse<ChatMessage> o) {
            onResult((DataResponse) o);
        }

        /**
         * Only a code of 1 with a non-empty list replaces the adapter contents; other codes and
         * empty lists leave the current items shown. A successful load also makes the tips view
         * visible.
         */
        public void onResult(DataResponse<ChatMessage> rs) {
            if (rs.getCode() == 1) {
                List<ChatMessage> list = rs.getData();
                if (list != null && list.size() > 0) {
                    ChattingActivity.this.adapter.clear();
                    ChattingActivity.this.adapter.updateItems(list);
                    if (list.size() > 0) {
                        ChattingActivity.this.topTipsView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    class SendMessageCallback extends JsonResponseHandler<BaseResponse> {
        SendMessageCallback() {
        }

        @Override
        public void onSuccess(BaseResponse o) {
            onResult(o);
        }

        /**
         * Both branches act on the item at getCount() - 1, so this relies on the message added by
         * sendText still being the last item. On success, sending becomes false and status "1";
         * any other code gives status "0".
         */
        public void onResult(BaseResponse rs) {
            if (rs.getCode() != 1) {
                ((ChatMessage) ChattingActivity.this.adapter.getItem(ChattingActivity.this.adapter.getCount() - 1)).setStatus("0");
                ((ChatMessage) ChattingActivity.this.adapter.getItem(ChattingActivity.this.adapter.getCount() - 1)).setSending(false);
                ChattingActivity.this.adapter.notifyDataSetChanged();
                return;
            }
            ((ChatMessage) ChattingActivity.this.adapter.getItem(ChattingActivity.this.adapter.getCount() - 1)).setSending(false);
            ((ChatMessage) ChattingActivity.this.adapter.getItem(ChattingActivity.this.adapter.getCount() - 1)).setStatus("1");
            ChattingActivity.this.adapter.notifyDataSetChanged();
            if (ChattingActivity.this.adapter.getCount() > 0) {
                ChattingActivity.this.topTipsView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            // Shows a centred network-error toast and marks the last item failed with status "0",
            // the same result as a non-1 code.
            ToastUtils.createCenterToast(ChattingActivity.this, "网络不给力");
            ((ChatMessage) ChattingActivity.this.adapter.getItem(ChattingActivity.this.adapter.getCount() - 1)).setSending(false);
            ((ChatMessage) ChattingActivity.this.adapter.getItem(ChattingActivity.this.adapter.getCount() - 1)).setStatus("0");
            ChattingActivity.this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chatting;
    }

    @Override
    protected void initViews() {
        // UserInfo arrives as a Parcelable extra. A missing one ends the activity before any view
        // lookup, so the later methods can assume user is set.
        this.user = (UserInfo) getIntent().getParcelableExtra(EXTRA_USER);
        if (this.user == null) {
            finish();
            return;
        }
        // findViews must run before setListeners and loadMessages, which use the views and the
        // adapter it creates.
        setupTitle();
        findViews();
        setListeners();
        loadMessages();
    }

    private void setListeners() {
        this.topTipsView.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.emotionIcon.setOnClickListener(this);
        this.inputEdit.setOnClickListener(this);
    }

    private void findViews() {
        this.topTipsView = findViewById(R.id.top_tips_view);
        this.listView = (ListView) findViewById(R.id.chatting_listView);
        this.adapter = new ChatMessageAdapter(this);
        // The tips view is handed to the adapter as its footer and also serves as the redirect
        // button in onClick.
        this.adapter.setFooterView(this.topTipsView);
        this.adapter.setUserInfo(this.user);
        this.listView.setAdapter(this.adapter);
        this.inputEdit = (ForumEditText) findViewById(R.id.send_input_et);
        this.sendButton = (Button) findViewById(R.id.send_view_btn);
        this.emotionLayout = findViewById(R.id.emotion_layout);
        this.emotionIcon = (ImageView) findViewById(R.id.send_emotion_icon);
        this.emotionView = (EmotionView) findViewById(R.id.emotion_view);
        this.emotionView.setEmotionEditText(this.inputEdit);
    }

    private void setupTitle() {
        setTitle(this.user.getBeizName());
    }

    @Override
    public void onClick(View v) {
        if (v == this.sendButton) {
            // getOriginalText is trimmed, so input made only of spaces sends nothing.
            String msg = this.inputEdit.getOriginalText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                sendText(msg);
            }
        } else if (v == this.emotionIcon) {
            // The icon's selected state records whether the emotion panel is open. Opening the
            // panel hides the keyboard first.
            if (this.emotionIcon.isSelected()) {
                this.emotionIcon.setSelected(false);
                this.emotionLayout.setVisibility(View.GONE);
            } else {
                hideKeyBoard();
                this.emotionIcon.setSelected(true);
                this.emotionLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == this.inputEdit) {
            // Tapping the input closes the emotion panel and resets the icon to its closed state.
            this.emotionLayout.setVisibility(View.GONE);
            this.emotionIcon.setSelected(false);
        } else if (v == this.topTipsView) {
            PackageUtils.enterDratetiaWithTip(this, "想与他畅快聊天，请下载安装驾考社区社交版友圈，一切精彩尽在友圈！", this.user != null ? "friendapp://user/center/" + this.user.getUid() : null);
        }
    }

    private void loadMessages() {
        if (this.user != null) {
            // The partner's uid selects which dialog is loaded.
            DrivingTestApi.getDialog(this.user.getUid(), new LoadDialogCallback());
        }
    }

    // Only the first two messages are sent here; further chatting is redirected to the other app
    private void sendText(String msg) {
        if (this.user != null) {
            hideKeyBoard();
            // With 0 or 1 items the message is appended; both branches build the same ChatMessage.
            // ctime is stored as seconds in a string, so 5250 ms becomes "5".
            if (this.adapter.getCount() == 0) {
                ChatMessage message = new ChatMessage();
                message.setMsg(msg);
                message.setSending(true);
                message.setStatus("1");
                message.setCtime((System.currentTimeMillis() / 1000) + "");
                this.adapter.addItems(java.util.Collections.singletonList(message));
            } else if (this.adapter.getCount() == 1) {
                ChatMessage chat = new ChatMessage();
                chat.setMsg(msg);
                chat.setStatus("1");
                chat.setSending(true);
                chat.setCtime((System.currentTimeMillis() / 1000) + "");
                this.adapter.addItems(java.util.Collections.singletonList(chat));
            } else {
                // With two or more items nothing is sent, and the input keeps its text because the
                // return comes before it is cleared.
                PackageUtils.enterDratetiaWithTip(this, "想与他畅快聊天，请下载安装驾考社区社交版友圈，一切精彩尽在友圈！", this.user != null ? "friendapp://user/center/" + this.user.getUid() : null);
                return;
            }
            // The input is cleared once the message is shown locally. The request's callback
            // settles the message's status afterwards.
            this.inputEdit.setText("");
            DrivingTestApi.sendMessage(this.user.getUid(), msg, new SendMessageCallback());
        }
    }
}
