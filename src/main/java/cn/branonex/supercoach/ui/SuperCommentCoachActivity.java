/*
 * Shows a coach's card from the launching intent, loads the user's past comments on that coach
 * into a list, and lets the user rate the coach and write a new comment. Every widget lives in a
 * header view added to the list, so lookups go through that header and not the activity layout.
 * After each fetch, makeSureView uses the returned total and maximum to decide whether the rating
 * bar, input box and submit button appear. Choosing a rating reveals the input and enables submit.
 * A successful submit clears the rating and text and fetches again, so the same visibility rules
 * run on the new total.
 */
package cn.branonex.supercoach.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.MyCommentAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.supercoach.jsonbean.MyComment;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;

import com.android.volley.extend.ResponseListener;

/**
 * 评价教练
 */
public class SuperCommentCoachActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private ListView mListviewMyComment;
    /**
     * Created once in initView and reused; getDataFromServer fills it only when the server returns
     * a non-empty comment list.
     */
    private MyCommentAdapter myCommentAdapter;
    //顶部教练信息
    private RoundedImageView mActivityVisitingCardHead;
    private TextView mActivityVisitingCardName;
    private TextView mActivityVisitingCardSchool;
    private LinearLayout mCoachTopInfoWithoutCommentRootview;
    private SuperCoachInfo mCoachBaseinfoEntity;
    private String mCoachId;
    private FrameLayout mLlMyComment;
    private LinearLayout mLlMultiComment;
    private RatingBar mRatingMultiComment;
    private EditText mEditCommentCoach;
    private TextView mCommentCoachSubmit;
    /**
     * Last value reported by the rating bar; it is sent with the comment on submit and reset to 0
     * after a successful submit.
     */
    private float mCurrentRatingNumber;
    /**
     * Latest comment data from the server, replaced on each successful fetch.
     */
    private MyComment mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_comment_coach);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("评价教练");
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initView();
        initEvent();
    }

    private void initView() {
        mListviewMyComment = (ListView) findViewById(R.id.listview_my_comment_coach);
        // Inflated with no parent and added as the list header, so the rating form and coach card
        // scroll with the comment list; the fields below are found through this view.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_super_comment_coach_header, null);
        mListviewMyComment.addHeaderView(headView);

        mCoachTopInfoWithoutCommentRootview = (LinearLayout) headView.findViewById(R.id.coach_top_info_without_comment_rootview);
        mLlMultiComment = (LinearLayout) headView.findViewById(R.id.ll_multi_comment);
        mLlMyComment = (FrameLayout) headView.findViewById(R.id.ll_my_comment);
        mRatingMultiComment = (RatingBar) headView.findViewById(R.id.rating_multi_comment);
        //评价输入框
        mEditCommentCoach = (EditText) headView.findViewById(R.id.edit_comment_coach);
        //提交评价
        mCommentCoachSubmit = (TextView) headView.findViewById(R.id.comment_coach_submit);
        //无动态情况布局
        mCoachTopInfoWithoutCommentRootview.setVisibility(View.VISIBLE);
        mActivityVisitingCardHead = (RoundedImageView) mCoachTopInfoWithoutCommentRootview.findViewById(R.id.activity_visiting_card_head);
        mActivityVisitingCardName = (TextView) mCoachTopInfoWithoutCommentRootview.findViewById(R.id.activity_visiting_card_name);
        mActivityVisitingCardSchool = (TextView) mCoachTopInfoWithoutCommentRootview.findViewById(R.id.activity_visiting_card_school);
        if (myCommentAdapter == null) {
            myCommentAdapter = new MyCommentAdapter(this);
        }
        mListviewMyComment.setAdapter(myCommentAdapter);
        // getIntentData must run after the header views are found, since it writes the coach card
        // into them, and before getDataFromServer, which needs the coach id it sets.
        getIntentData();
        getDataFromServer();
    }

    /**
     * Chooses the form state from the server's counts. A negative total only shows a notice. With
     * total 0 the form shows with the input hidden and submit disabled until a rating is picked,
     * and the past comments block is hidden. With total 2 and maxNum 3 the same form shows
     * alongside past comments. With total 3 and maxNum 3 the form is hidden and a limit notice may
     * show.
     */
    private void makeSureView(int total, int maxNum) {
        if (total < 0) {
            ToastUtils.showToast(this, "为了给您带来更好的体验，服务器升级中...", 0);
        } else if (total == 0) {//可以第一次评价
            mLlMultiComment.setVisibility(View.VISIBLE);
            mEditCommentCoach.setVisibility(View.INVISIBLE);
            mCommentCoachSubmit.setEnabled(false);
            mLlMyComment.setVisibility(View.GONE);
        } else if (total > 0 && total < maxNum) {//还可以再评价
            mLlMultiComment.setVisibility(View.VISIBLE);
            mEditCommentCoach.setVisibility(View.INVISIBLE);
            mCommentCoachSubmit.setEnabled(false);
            mLlMyComment.setVisibility(View.VISIBLE);
        } else {//不能再评价了
            mLlMultiComment.setVisibility(View.GONE);
            mLlMyComment.setVisibility(View.VISIBLE);
            // The limit notice shows only once, tracked by a persisted preference flag that is not
            // tied to this coach.
            if (!PrefsProvider.getInstance().isMaxCommentTipShown()) {
                ToastUtils.showToast(this, "已评价超过" + maxNum + "次，无法再次评价", 0);
                PrefsProvider.getInstance().setMaxCommentTipShown(true);
            }
        }
    }

    /**
     * 从服务器获取数据
     */
    private void getDataFromServer() {
        ApiRequests.addToRequestQueue(ApiRequests.commentMyCoach(mCoachId, new ResponseListener<DataResponse2<MyComment>>() {
            @Override
            public void onResponse(DataResponse2<MyComment> response) {
                // A response with null data takes the failure-toast branch, even when its code is
                // 1.
                if (response != null && response.getData() != null) {
                    if (response.getCode() == 1) {
                        mData = response.getData();
                        int total = mData.getTotal();//已评论过的总次数
                        int maxNum = mData.getMaxNum();//最大的评论次数
                        // The adapter is left unchanged when the list is null or empty, so earlier
                        // comments stay in the list.
                        if (mData.getInfolist() != null && mData.getInfolist().size() > 0) {
                            myCommentAdapter.setComments(mData.getInfolist());
                        }
                        makeSureView(total, maxNum);
                    } else if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.createCustomToast(response.getMsg());
                    }
                } else {
                    ToastUtils.createCustomToast("获取数据失败");
                }

            }

        }), getReqPrefix() + "supermyComment");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Requires the launching intent to carry a SuperCoachInfo under the key "SuperCoachInfo";
        // its cid becomes the id used by both the fetch and the submit requests.
        mCoachBaseinfoEntity = (SuperCoachInfo) intent.getSerializableExtra("SuperCoachInfo");
        mCoachId = mCoachBaseinfoEntity.cid;
        mActivityVisitingCardName.setText(mCoachBaseinfoEntity.name);
        mActivityVisitingCardSchool.setText(mCoachBaseinfoEntity.schoolname);
        ImageLoaderHelper.displayImage3(mCoachBaseinfoEntity.avatar, mActivityVisitingCardHead, true, true, R.drawable.exam_avatar_default, null);
    }

    private void initEvent() {
        mRatingMultiComment.setOnRatingBarChangeListener(this);
        mCommentCoachSubmit.setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is not checked, so any rating change reveals the input and enables submit; the
        // value is stored for putToSever.
        mEditCommentCoach.setVisibility(View.VISIBLE);
        mCommentCoachSubmit.setEnabled(true);
        mCurrentRatingNumber = rating;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_coach_submit://提交评价
                String str = mEditCommentCoach.getText().toString();
                // Example: a two-character text is refused with a toast, while text of five
                // characters or more is sent together with the current rating.
                if (!str.isEmpty() && str.length() >= 5) {
                    putToSever(mCurrentRatingNumber, str);
                } else {
                    ToastUtils.showToast(this, "对不起，评价请不少于5个字！", 0);
                }
                break;
        }
    }

    /**
     * 提交评价到服务器
     *
     * @param ratingNumber 评分
     * @param str          评价内容
     */
    private void putToSever(final float ratingNumber, String str) {
        // On code 1 the form is reset and the comment list fetched again; other codes show the
        // server message, and a null response shows a generic failure toast.
        ApiRequests.addToRequestQueue(ApiRequests.commentMyCoachToServer(mCoachId, ratingNumber, str, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        refreshData();
                        hideKeyBoard();
                        ToastUtils.createCustomToast("提交成功");
                    } else {
                        ToastUtils.createCustomToast(response.getMessage());
                    }
                } else {
                    ToastUtils.createCustomToast("获取数据失败");
                }

            }

        }), getReqPrefix() + "setComment");
    }

    private void refreshData() {
        //重置评分和输入
        mCurrentRatingNumber = 0;
        // The bar goes back to 0 and the text is cleared before fetching again; makeSureView then
        // sets the input and submit state for the new total.
        mRatingMultiComment.setRating(mCurrentRatingNumber);
        mEditCommentCoach.setText("");
        getDataFromServer();
    }
}
