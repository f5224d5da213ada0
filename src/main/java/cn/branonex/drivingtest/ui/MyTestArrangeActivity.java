/*
 * Shows a list of exam arrangements fetched from the server. onCreate binds the views, sets up the
 * toolbar and the list, then starts the request. The success callback passes the response to
 * handleExamList. handleExamList refills testList, the same list the adapter was built with, and
 * shows or hides the empty-state GIF. A loading dialog is shown before the request and dismissed
 * on both the success and the error path.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.TestArrangeAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.ExamArrangeList;
import cn.branonex.drivingtest.model.TestArrangeModel;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.StateGifView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyTestArrangeActivity extends BaseActivity {


    @Bind(R.id.coupon_state_gif)
    StateGifView stateGifView;

    @Bind(R.id.listview)
    LoadMoreListView listView;

    /**
     * Backing list shared with the adapter. handleExamList clears and refills this same instance
     * rather than replacing it.
     */
    List<TestArrangeModel> testList = new ArrayList<>();

    TestArrangeAdapter adapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyTestArrangeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mytestarrange);
        ButterKnife.bind(this);
        setSupportActionBar(((Toolbar) findViewById(R.id.abs_toolbar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("我的考试安排");
        // The adapter must exist before the request starts, since handleExamList calls setContents
        // and notifyDataSetChanged on it.
        initListView();
        loadExamList();
    }

    private void initListView() {
        adapter = new TestArrangeAdapter(this, testList);
        listView.setDivider(null);
        // The load-more footer is turned off because the whole list arrives in one response and
        // nothing here requests further pages.
        listView.setShowLoadMore(false);
        listView.setAdapter(adapter);
    }

    private void loadExamList() {
        showLoadingDialog();
        ApiRequests.addToRequestQueue(ApiRequests.getExamList(
                new ResponseListener<DataResponse2<ExamArrangeList>>() {
                    @Override
                    public void onResponse(DataResponse2<ExamArrangeList> response) {
                        handleExamList(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        super.onErrorResponse(e);
                        Toast.makeText(MyTestArrangeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }
                }), getReqPrefix() + "getExamList");
    }

    public void handleExamList(DataResponse2<ExamArrangeList> response) {
        dismissLoadingDialog();
        // A null response or null data leaves the shown list untouched and only shows a failure
        // toast. Valid data whose exam list is null or empty still clears the list, so the
        // empty-state GIF appears.
        if (null != response && null != response.getData()) {
            testList.clear();
            if (null != response.getData().getExamList() && response.getData().getExamList().size() > 0) {
                testList.addAll(response.getData().getExamList());
            }
            adapter.setContents(testList);
            adapter.notifyDataSetChanged();
            // testList is never null here, so the size alone decides. For example, 3 exams hide
            // the GIF and 0 exams show it.
            if (null != testList && testList.size() > 0) {
                stateGifView.setVisibility(View.GONE);
            } else {
                stateGifView.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(MyTestArrangeActivity.this, "获取我的考试安排失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bound view references once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
