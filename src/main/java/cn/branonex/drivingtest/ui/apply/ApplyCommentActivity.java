/*
 * Lets the user rate a driving school with stars and text, or view a comment already left. start
 * passes the school id, and onCreate closes the screen when that id is missing. Otherwise
 * loadComment fetches the existing comment, and bindComment switches the form between editable and
 * read-only depending on whether comment text exists yet. submitComment sends the stars, the text
 * and an anonymous flag; on success it updates the held comment, rebinds it, broadcasts a local
 * order-status change and finishes. The anonymous choice is kept only in the view's selected state
 * and read at submit time.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.OrderComment;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.wrap.OrderCommentResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

public class ApplyCommentActivity extends BaseActivity {

    /**
     * Intent extra key, written by start and read back in onCreate.
     */
    static final String SCHOOL_ID = "school_id";

    public static void start(Context ctx, String schoolId) {
        Intent intent = new Intent(ctx, ApplyCommentActivity.class);
        intent.putExtra(SCHOOL_ID, schoolId);
        ctx.startActivity(intent);
    }

    @Bind(R.id.tips_view) LoadingDataTipsView tipsView;
    @Bind(R.id.content_view) View contentView;

    @Bind(R.id.apply_comment_rating) RatingBar ratingBar;
    @Bind(R.id.apply_comment_content_input) EditText commentInput;
    @Bind(R.id.apply_comment_anonymous) TextView anonymous;
    @Bind(R.id.apply_comment_submit) Button submit;

    String schoolId;
    /**
     * Set by bindComment after a successful load; the submit success handler writes into this
     * object, so it relies on a load having succeeded first.
     */
    OrderComment comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_comment);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("评价驾校");

        schoolId = getIntent().getStringExtra(SCHOOL_ID);
        // An empty or missing id ends the screen at once, without any request being sent.
        if (TextUtils.isEmpty(schoolId)) {
            finish();
        } else {
            loadComment();
        }
    }

    /**
     * Fetches with network-else-cache policy. Data in the response shows the content and hides the
     * tips; a null response or null data shows a failure text instead; a Volley error shows the
     * network error state. contentView stays hidden until data arrives.
     */
    void loadComment() {
        Request req = ApiRequests.getOrderComment(schoolId, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<OrderCommentResponse>() {

            @Override
            public void onResponse(OrderCommentResponse response) {
                if (response != null && response.getData() != null) {
                    bindComment(response.getData());
                    contentView.setVisibility(View.VISIBLE);
                    tipsView.hideAll();
                } else {
                    tipsView.showText("获取数据失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                tipsView.showNetworkError();
            }

        });

        ApiRequests.addToRequestQueue(req, getReqPrefix() + "get comment");
    }

    /**
     * Empty comment text means no comment has been left yet, so the rating, input and anonymous
     * toggle become editable and submit is shown. Otherwise the stored stars and text are shown
     * read-only and submit is hidden.
     */
    void bindComment(OrderComment comment) {
        this.comment = comment;
        if (this.comment != null) {
            // Whole-star steps match the int cast in submitComment.
            ratingBar.setStepSize(1.0f);
            if (TextUtils.isEmpty(this.comment.getCommentContent())) {
                ratingBar.setIsIndicator(false);
                commentInput.setEnabled(true);
                anonymous.setEnabled(true);

                anonymous.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
            } else {
                commentInput.setText(comment.getCommentContent());

                ratingBar.setRating(this.comment.getCommentStars());
                ratingBar.setIsIndicator(true);
                commentInput.setEnabled(false);
                // For example, an anonymous value of 1 shows the toggle disabled and selected,
                // while 0 hides it entirely.
                if (this.comment.getCommentAnonymous() > 0) {
                    anonymous.setEnabled(false);
                    anonymous.setVisibility(View.VISIBLE);
                    anonymous.setSelected(true);
                } else {
                    anonymous.setVisibility(View.GONE);
                }

                submit.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.apply_comment_submit)
    void submitComment() {
        final String content = commentInput.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.createCustomToast("请输入评价");
            return;
        } else {
            // The cast truncates the rating, but with a step size of 1.0 it is already whole: 4.0
            // becomes 4.
            final int stars = (int) ratingBar.getRating();
            // The selected state that onAnonymousClick toggles is sent as 1 or 0.
            final int anonymousCopy = anonymous.isSelected() ? 1 : 0;
            Request req = ApiRequests.setOrderComment(schoolId, stars, content, anonymousCopy, new ResponseListener<BaseResponse>() {

                @Override
                public void onResponse(BaseResponse response) {
                    // Only code 1 counts as success. Any other code just closes the dialog, with
                    // no message, and leaves the form unchanged.
                    if (response != null && response.getCode() == 1) {
                        comment.setCommentContent(content);
                        comment.setCommentStars(stars);
                        comment.setCommentAnonymous(anonymousCopy);

                        // Rebinding with the now non-empty text switches the form to read-only.
                        bindComment(comment);

                        notifyOrderStatusChanged();
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingDialog();
                    ToastUtils.showNetworkError();
                }

            });

            ApiRequests.addToRequestQueue(req, getReqPrefix() + " submit comment");
            // The dialog is shown after the request is queued; both the response path and the
            // error path dismiss it.
            showLoadingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.apply_comment_anonymous)
    void onAnonymousClick(View view) {
        // Flips the selected state that submitComment later reads as the anonymous flag.
        view.setSelected(!view.isSelected());
    }

    void notifyOrderStatusChanged() {
        // Receivers must register for this exact action string; finish follows so the user returns
        // to the calling screen.
        Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        finish();
    }

}
