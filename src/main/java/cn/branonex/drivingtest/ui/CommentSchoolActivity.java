/*
 * Lets the user rate a driving school, identified by an id in the intent, and write a comment on
 * it. The submit button stays disabled until the rating bar reports a change. Submitting requires
 * at least five characters of text and then queues a request with the rating and text. A response
 * code of 1 hides the keyboard, refreshes the bound school and opens that school's detail page;
 * any other result shows a toast.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

/**
 * 评论驾校
 */
public class CommentSchoolActivity extends BaseActivity implements  View.OnClickListener, RatingBar.OnRatingBarChangeListener {


    private static final String SCHOOL_ID = "school_id";

    /**
     * The id may be null; the request is still sent, but on success the detail screen is skipped.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, CommentSchoolActivity.class);
        intent.putExtra(SCHOOL_ID, id);
        context.startActivity(intent);
    }

    private String schoolId;

    private LinearLayout commentLayout;

    private RatingBar ratingBar;

    private EditText commentEdit;

    private TextView submitButton;

    /**
     * Holds the most recent value reported by the rating bar, and this is the rating that gets
     * submitted.
     */
    private float rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_school);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar)findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("评价驾校");

        schoolId = getIntent().getStringExtra(SCHOOL_ID);
        bindViews();
    }


    private void bindViews() {
        commentLayout = (LinearLayout) findViewById(R.id.ll_multi_comment);
        ratingBar = (RatingBar) findViewById(R.id.rating_multi_comment);
        commentEdit = (EditText) findViewById(R.id.edit_comment_school);
        submitButton = (TextView) findViewById(R.id.comment_school_submit);
        commentEdit.setVisibility(View.VISIBLE);
        // Disabled at start, so any submit comes after at least one rating change has set the
        // rating field.
        submitButton.setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Any change enables submit, whether or not the user made it, because fromUser is ignored.
        submitButton.setEnabled(true);
        this.rating = rating;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_school_submit:
                String comment = commentEdit.getText().toString();
                // Fewer than five characters is rejected, empty text included; for example, "很好"
                // has length 2 and gets the toast. Length counts UTF-16 units, and spaces count
                // too.
                if (comment.isEmpty() || comment.length() < 5) {
                    ToastUtils.createCustomToast(this, "对不起，评价请不少于5个字！");
                } else {
                    submitComment(rating, comment);
                }
                break;
            default:
                break;
        }
    }

    private void submitComment(float rate, String content) {
        // The tag built from getReqPrefix names this request in the shared Volley queue.
        ApiRequests.addToRequestQueue(ApiRequests.commentMySchoolToServer(schoolId, rate, content, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response != null) {
                    // Only code 1 counts as success; any other code shows the message the server
                    // sent back.
                    if (response.getCode() == 1) {
                        hideKeyBoard();
                        ToastUtils.createCustomToast("提交成功");
                        CustomApplication.getInstance().refreshBindSchool();
                        // This activity is not finished here, so it stays in the back stack under
                        // the detail screen.
                        if (!TextUtils.isEmpty(schoolId)) {
                            SchoolDetailActivity.launch(CommentSchoolActivity.this, schoolId, null, null, null, true);
                        }
                    } else {
                        ToastUtils.createCustomToast(response.getMessage());
                    }
                } else {
                    ToastUtils.createCustomToast("获取数据失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, such as a timeout or an HTTP error, shows the same generic
                // network toast.
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix() + " commentMySchoolToServer ");
    }

}
