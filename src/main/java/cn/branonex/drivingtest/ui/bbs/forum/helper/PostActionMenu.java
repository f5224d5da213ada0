/*
 * Exposes the views of one post as public fields and runs the post-level actions: copying a post's
 * title or content, and reporting an object. showCopyMenu opens a SharePanelDialog whose report
 * entries lead to showReportDialog. The reason chosen there goes to submitReport, which sends the
 * report request and drives the shared LoadingTipsDialog through its loading, success or failure
 * states. The Activity, clipboard manager and progress dialog are taken once in the constructor
 * and shared by these steps. floorLabel is a static formatter that uses no instance state.
 */
package cn.branonex.drivingtest.ui.bbs.forum.helper;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.forum.voice.MediaView;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.dialog.BottomListDialog;
import cn.branonex.drivingtest.widget.dialog.DialogItem;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;
import cn.branonex.drivingtest.widget.dialog.SharePanelDialog;
import cn.branonex.drivingtest.widget.text.ForumTextView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds post views and handles post-level actions: report and copy.
 */
public class PostActionMenu {

    private Activity activity;
    private DisplayImageOptions avatarOptions;
    public ArrayList<String> imageUrls;
    private DisplayImageOptions topicImageOptions;
    public View divider;
    public TextView viewCountView;
    public ForumTextView contentView;
    public TextView floorView;
    public TextView replyCountView;
    public Button actionButton;
    private SharePanelDialog menuDialog;
    public LinearLayout footerContainer;
    public TextView likeCountView;
    public TextView timeView;
    public LinearLayout mediaContainer;
    public ForumTextView titleView;
    public TextView nameView;

    /**
     * View holder.
     */
    public View rootView;
    public MediaView mediaView;
    public TextView quoteNameView;
    public ListView replyListView;
    public ForumTextView quoteView;
    public Button secondaryButton;

    private ClipboardManager clipboardManager;
    public LoadingTipsDialog progressDialog;

    /**
     * The Activity supplies the clipboard service and the progress dialog's context, and it hosts
     * every dialog opened later.
     */
    public PostActionMenu(Activity activity) {
        this.imageUrls = new ArrayList<>();
        this.topicImageOptions = ImageOptions.getAvatarOptions();
        this.avatarOptions = ImageOptions.getDefaultOptions();
        this.progressDialog = new LoadingTipsDialog(activity);
        this.clipboardManager = (ClipboardManager) activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        this.activity = activity;
    }

    public void release() {
    }

    /**
     * Turns a reply's oid into a floor label. For type 1, oid "1" gets a label of its own and
     * other oids get the oid plus the floor suffix. Types 2 and 3 always use the oid plus the
     * suffix. Any other type returns the empty string.
     */
    public static String floorLabel(ReplyToMeModel reply, int replyType) {
        String label = "";
        switch (replyType) {
        case 1:
            label = "1".equals(reply.getOid()) ? "沙发" : reply.getOid() + "楼";
            break;
        case 2:
            label = reply.getOid() + "楼";
            break;
        case 3:
            label = reply.getOid() + "楼";
            break;
        }
        return label;
    }

    // --- Report / copy dialogs ---

    public void showReportDialog(String reportType, String objectId, String extra) {
        final String type = reportType;
        final String id = objectId;
        final String ext = extra;
        List<DialogItem> items = new ArrayList<>();
        DialogItem item0 = new DialogItem("政治、敏感内容");
        DialogItem item1 = new DialogItem("色情、不雅内容");
        DialogItem item2 = new DialogItem("广告、骚扰信息");
        DialogItem item3 = new DialogItem("人身攻击、不文明用语");
        items.add(item0);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        final BottomListDialog dialog = new BottomListDialog(this.activity, items);
        dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onClickPb(int selection) {
                // Maps the list position to a reason code one higher: position 0 keeps the default
                // of 1, and position 2, for example, becomes 3. The dialog is dismissed after
                // submitReport has queued the request.
                int reason = 1;
                switch (selection) {
                case 1:
                    reason = 2;
                    break;
                case 2:
                    reason = 3;
                    break;
                case 3:
                    reason = 4;
                    break;
                }
                submitReport(type, id, ext, reason);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void submitReport(String type, String objectId, String extra, int reason) {
        // Stops when the login check fails or when there is no object id; the token is read only
        // after both checks pass.
        if (!LoginChecker.checkLoginOrRedirect(this.activity) || objectId == null) {
            return;
        }
        String token = PrefsProvider.getL().getToken();
        if (this.progressDialog != null) {
            this.progressDialog.showLoading("正在举报中...");
        }
        // The request is tagged with "jubao " plus the object id. A response code of 1 shows
        // success, any other code shows the server's message, and a Volley error shows the
        // network-error state.
        ApiRequests.addToRequestQueue(
                ApiRequests.sendJuBao(type, objectId, extra, reason, token,
                        new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        handleResult(response);
                    }

                    public void handleResult(BaseResponse response) {
                        if (response.getCode() == 1) {
                            progressDialog.showSuccess("举报成功");
                        } else {
                            progressDialog.showFailure(response.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.showNetworkError();
                    }
                }), "jubao " + objectId);
    }

    public void showCopyMenu(final ForumTopicModel post, final int field, String label) {
        if (post == null) {
            return;
        }
        // Each call builds a new SharePanelDialog and stores it in menuDialog, so the click
        // handler dismisses the dialog it belongs to.
        this.menuDialog = new SharePanelDialog(this.activity);
        this.menuDialog.setOnPanelClickListener(new SharePanelDialog.OnPanelClickListener() {
            @Override
            public void onClickIndex(View view, int action) {
                // Action 1 copies the title when field is 1 and the content otherwise, with null
                // turned into an empty string. Actions 2 and 3 both report the post by its tid,
                // with null type and extra. Every action, including unknown ones, dismisses the
                // menu.
                switch (action) {
                case 1:
                    if (field == 1) {
                        clipboardManager.setText(ValueUtils.emptyIfNull(post.getTitle()));
                    } else {
                        clipboardManager.setText(ValueUtils.emptyIfNull(post.getContent()));
                    }
                    break;
                case 2:
                case 3:
                    showReportDialog(null, post.getTid(), null);
                    break;
                }
                menuDialog.dismiss();
            }
        });
        this.menuDialog.show();
    }
}
