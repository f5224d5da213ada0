/*
 * Shows the recommended-coach tab: a list of coaches fetched for the current city, with a header
 * showing the student count, or an empty-state panel when no coaches come back. onCreateView
 * builds or reuses the root view and inflates a fresh header. onViewCreated attaches the header
 * and adapter to the list and starts the request, and the response callback picks which panel and
 * footer to show. The ButterKnife-bound fields are only valid between onCreateView and
 * onDestroyView, so the callbacks check that the view still exists before touching them.
 */
package cn.branonex.supercoach.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.SuperCoachUserNumberView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.supercoach.adapter.SuperCoachListAdapter;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachList;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

/**
 * 类描述：超级教练首页-推荐教练
 */
public class SuperRecommendCoachFragment extends BaseFragment implements View.OnClickListener {
    private String mCityId;
    private LinearLayout mCoachLayout;
    private LoadMoreListView mCoachList;
    private SuperCoachListAdapter mCoachListAdapter;
    /**
     * This is an optional view owned by the host, hidden when the list comes back empty and shown
     * otherwise. It is left untouched if it is not set before the data arrives.
     */
    private View mTopView;

    private View mRootView;
    private View headerView;

    private ViewHolder headerHolder;

    public static SuperRecommendCoachFragment newInstance() {
        return new SuperRecommendCoachFragment();
    }

    public SuperRecommendCoachFragment() {
    }


    public void setTopView(View mTopView) {
        this.mTopView = mTopView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, and a reused root must first leave its old
        // parent because Android allows a view only one parent.
        if (mRootView == null) {
            try {
                mRootView = inflater.inflate(R.layout.super_fragment_apply, null);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        // The header is rebuilt on every call, so the old one is taken off the reused list first;
        // otherwise a recreated view would show two headers.
        if (mCoachList != null && headerView != null) {
            mCoachList.removeHeaderView(headerView);
        }
        headerView = inflater.inflate(R.layout.super_coach_recommend_header_view, null);
        headerHolder = new ViewHolder(headerView);

        headerHolder.findCoach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "664_find_super_coach", "一键咨询");
                Intent intent = new Intent(getContext(), FindMyCoachActivity.class);
                getContext().startActivity(intent);
            }
        });

        // Binding after inflation fills nodataRooview, tipsView, numBlack and des, and hooks
        // gotofind_tv to onClick().
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCoachLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_apply_coach_layout);
        mCoachList = (LoadMoreListView) mRootView.findViewById(R.id.fragment_apply_coach_list);
        mCoachListAdapter = new SuperCoachListAdapter(getContext(),"推荐教练");
        // The list stays hidden with load-more off until a response arrives, since this screen
        // shows a single page.
        mCoachList.addHeaderView(headerView);
        mCoachList.setHasMore(false);
        mCoachList.setShowLoadMore(false);
        mCoachList.setVisibility(View.GONE);
        mCoachList.setAdapter(mCoachListAdapter);
        updateData();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    private void updateData() {

        ApiRequests.addToRequestQueue(ApiRequests.superCoachList(CustomApplication.getInstance().getCityInfo().getCityName(), new ResponseListener<SuperJsonCoachList>() {
            @Override
            public void onResponse(SuperJsonCoachList superJsonCoachList) {
                // The request can finish after the view is destroyed and the bound fields are
                // cleared, so late responses are dropped.
                if (getActivity() == null || getView() == null) {
                    return;
                }

                tipsView.hideAll();
                if (superJsonCoachList != null && superJsonCoachList.data != null) {
                    mCoachList.setVisibility(View.VISIBLE);
                    // The coach list is handed to the adapter before the empty check, even when it
                    // is null or empty.
                    mCoachListAdapter.setData(superJsonCoachList.data.coachinfo);

                    // A student count of zero or below is replaced by a fixed figure, so neither
                    // panel shows a count of zero or less.
                    if (Integer.parseInt(superJsonCoachList.data.student_num) <= 0) {
                        superJsonCoachList.data.student_num = "163241";
                    }

                    // When there are no coaches, this branch hides the coach layout and the host's
                    // top view, shows the empty panel with the count in numBlack, and hides the
                    // list footer.
                    if (superJsonCoachList.data.coachinfo == null || superJsonCoachList.data.coachinfo.size() == 0) {

                        if (mTopView != null) {
                            mTopView.setVisibility(View.GONE);
                        }
                        des.setText(TextHelper.applySpan("在 示例应用 找到教练", Color.WHITE, 0, 1, 15));
                        mCoachLayout.setVisibility(View.GONE);
                        nodataRooview.setVisibility(View.VISIBLE);

                        numBlack.setEnrolls(superJsonCoachList.data.student_num);
                        mCoachList.hideFooter();
                    } else {
                        if (mTopView != null) {
                            mTopView.setVisibility(View.VISIBLE);
                        }
                        mCoachLayout.setVisibility(View.VISIBLE);
                        nodataRooview.setVisibility(View.GONE);

                        String str = "已有 " + superJsonCoachList.data.student_num + " 名学员";

                        // The span starts after the three-character prefix and covers only the
                        // digits. For student_num "1200" the text is "已有 1200 名学员", so the span
                        // runs from 3 to 7.
                        headerHolder.applyNum.setText(TextHelper.applySpan(str, ContextCompat.getColor(getContext(), R.color.font_red_light), 3, superJsonCoachList.data.student_num.length() + 3, 19));

                        // The footer links to the full coach list screen.
                        mCoachList.showFooterLink(true, "查看全部教练", ContextCompat.getColor(getContext(), R.color.font_gray), getContext(), SuperCoachListActivity.class);
                    }

                } else {
                    // A non-null response without data shows its own message, while a null
                    // response shows a generic failure; either way it appears both as a toast and
                    // in tipsView.
                    ToastUtils.createCustomToast(superJsonCoachList == null ? "获取数据失败" : superJsonCoachList.getMessage());
                    tipsView.showText(superJsonCoachList == null ? "获取数据失败" : superJsonCoachList.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                ToastUtils.showNetworkError();
                tipsView.showNetworkError();
            }
        }), getReqPrefix() + "supercoachlist");


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields but keeps mRootView, which the next onCreateView reuses
        // and binds again.
        ButterKnife.unbind(this);
    }

    //空状态时候的控件
    @Bind(R.id.nodata_rooview)
    RelativeLayout nodataRooview;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;
    @Bind(R.id.num_black)
    SuperCoachUserNumberView numBlack;
    @Bind(R.id.des)
    TextView des;

    static class ViewHolder {
        @Bind(R.id.apply_num)
        TextView applyNum;
        @Bind(R.id.find_coach)
        TextView findCoach;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @OnClick(R.id.gotofind_tv)
    public void onClick() {
        Analytics.trackEvent(CustomApplication.getInstance(), "664_find_super_coach", "一键咨询-空页面");
        Intent intent = new Intent(getContext(), FindMyCoachActivity.class);
        getContext().startActivity(intent);

    }
}
