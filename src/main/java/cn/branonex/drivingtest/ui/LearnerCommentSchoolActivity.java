/*
 * Lists the user's own comments. onCreate binds MyCommentAdapter to the list and calls
 * loadComments once. That method shows a loading dialog and queues the getMyComment request,
 * tagged with getReqPrefix() plus "getMyComment". Success fills the adapter; failure shows an
 * error text in the empty view.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.MyCommentAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.supercoach.jsonbean.LearnerNewComment;

/**
 * 我对驾校的评价
 */
public class LearnerCommentSchoolActivity extends BaseActivity {

    public static final String EXTRA_SCHOOL_ID = "school_id";

    TextView emptyView;
    MyCommentAdapter adapter;

    public static void launch(Context context, String schoolId) {
        context.startActivity(new Intent(context, LearnerCommentSchoolActivity.class).putExtra(EXTRA_SCHOOL_ID, schoolId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learner_comment_school);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.learner_comment_school_title));
        emptyView = (TextView) findViewById(R.id.learner_comment_empty);
        adapter = new MyCommentAdapter(this);
        ((ListView) findViewById(R.id.learner_comment_list)).setAdapter(adapter);
        loadComments();
    }

    void loadComments() {
        showLoadingDialog();
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        ApiRequests.addToRequestQueue(ApiRequests.getMyComment(new ResponseListener<DataResponse<LearnerNewComment.InfolistBean>>() {
            @Override
            public void onResponse(DataResponse<LearnerNewComment.InfolistBean> response) {
                dismissLoadingDialog();
                // A null response or null data leaves the adapter's earlier contents in place; the
                // empty view still follows its count.
                if (response != null && response.getData() != null) {
                    adapter.setContents(response.getData());
                }
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // The error text replaces the empty view's own text and is not set back, since
                // loadComments runs only from onCreate.
                emptyView.setText(R.string.getdata_error);
                emptyView.setVisibility(View.VISIBLE);
            }
        }), getReqPrefix() + "getMyComment");
    }
}
