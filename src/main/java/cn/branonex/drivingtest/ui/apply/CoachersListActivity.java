/*
 * Shows a paged list of coaches for the one school passed in the start intent, with
 * pull-to-refresh and load-more. Both gestures, and the first load posted from onCreate, go
 * through loadCoaches. A refresh asks from position 0 and replaces the rows; load-more asks from
 * the current row count and appends. Each response updates the adapter, the load-more flag, and
 * whether the swipe layout or the tips view (which shows errors and the empty-list text) is
 * visible. CoachAdapter fills recycled rows through ViewHolder, whose fields ButterKnife binds.
 */
package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.wrap.CoachListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.List;

public class CoachersListActivity extends BaseActivity implements
        FixedSwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener {
    static final String SCHOOL_ID_EXTRA = "intertschoolid";

    static public void start(Activity activity, String schoolid) {
        Intent intent = new Intent(activity, CoachersListActivity.class);
        intent.putExtra(SCHOOL_ID_EXTRA, schoolid);
        activity.startActivity(intent);
    }

    @Bind(android.R.id.list)
    LoadMoreListView loadMoreListView;
    @Bind(R.id.fixedSwipeRefreshLayout)
    FixedSwipeRefreshLayout fixedSwipeRefreshLayout;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;

    CoachAdapter coachAdapter;
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notified_coach_list);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("教练列表");

        schoolId = getIntent().getStringExtra(SCHOOL_ID_EXTRA);
        // A missing or empty school id ends the screen before the adapter and listeners are set
        // up, so no request is ever sent.
        if (TextUtils.isEmpty(schoolId)) {
            finish();
            return;
        }

        coachAdapter = new CoachAdapter(this);
        loadMoreListView.setAdapter(coachAdapter);
        // Load-more stays off until the first response sets it from the returned page in
        // handleCoaches.
        loadMoreListView.setShowNomore(false);
        loadMoreListView.setHasMore(false);
        loadMoreListView.setOnLoadMoreListener(this);
        loadMoreListView.setOnItemClickListener(this);

        fixedSwipeRefreshLayout.setOnRefreshListener(this);
        fixedSwipeRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        // Posting defers the first load until the swipe layout's message queue runs it, after
        // onCreate has returned.
        fixedSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadCoaches(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadCoaches(true);
    }

    @Override
    public void onLoadMore() {
        loadCoaches(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * When refresh is true, loading starts from the top and replaces the rows; when false, it
     * appends the next page. Every outcome stops the load-more footer and the refresh spinner.
     */
    private void loadCoaches(final boolean refresh) {
        // The start is 0 on refresh, otherwise the number of rows already held, e.g. 40 after two
        // full pages. 20 is the same number handleCoaches compares each page's length with.
        Request<?> request = ApiRequests.internetCoachList(schoolId, refresh ? 0 : coachAdapter.getCount(), 20, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<CoachListResponse>() {
            @Override
            public void onResponse(CoachListResponse response) {
                handleCoaches(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadMoreListView.finishLoadMore();
                fixedSwipeRefreshLayout.setRefreshing(false);

                // If rows are already shown, a failure only shows a toast and the list stays. If
                // there are none, the swipe layout is hidden so the tips view's network error is
                // visible.
                fixedSwipeRefreshLayout.setVisibility(coachAdapter.getCount()>0?View.VISIBLE:View.GONE);
                if (coachAdapter.getCount() > 0) {
                    ToastUtils.showNetworkError();
                } else {
                    tipsView.showNetworkError();
                }
            }

            public void handleCoaches(CoachListResponse response) {
                loadMoreListView.finishLoadMore();
                fixedSwipeRefreshLayout.setRefreshing(false);

                // A response missing data or rows leaves the adapter untouched and shows a failure
                // text.
                if (response == null || response.getData() == null || response.getData().getRows() == null) {
                    tipsView.showText("获取数据失败");
                } else {
                    if (refresh) {
                        // Rows are cleared only on refresh and only after the response arrives, so
                        // old rows stay visible while it loads.
                        coachAdapter.clear();
                    }
                    coachAdapter.addAll(response.getData().getRows());
                    coachAdapter.notifyDataSetChanged();
                    // There are no more pages when the held rows reach the total or the page came
                    // back with fewer than 20. Example: a total of 45 gives pages of 20, 20 and 5;
                    // after the third, 45 >= 45 and 5 < 20 both end paging.
                    boolean hasNoMore = coachAdapter.getCount() >= response.getData().getTotal() || 20 > response.getData().getRows().size();
                    loadMoreListView.setHasMore(!hasNoMore);
                    tipsView.hideAll();
                }

                fixedSwipeRefreshLayout.setVisibility(coachAdapter.getCount()>0?View.VISIBLE:View.GONE);
                // An empty adapter always ends on this text, replacing the failure text set above
                // when the response was unusable.
                if(coachAdapter.getCount()==0){
                    tipsView.showText("教练信息正在录入中，请稍后再来看");
                }

            }
        });

        ApiRequests.addToRequestQueue(request, getReqPrefix() + " refresh coach");
    }

    /**
     * Non-static inner adapter. Each row shows the avatar, name, cert code, age and teaching
     * years, rating and two totals.
     */
    public class CoachAdapter extends BaseListAdapter<Coach> {

        public CoachAdapter(Context context) {
            super(context);
        }

        public CoachAdapter(Context context, List<Coach> mList) {
            super(context, mList);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Coach coach = getItem(position);

            ViewHolder viewHolder = null;
            // A new row is inflated and bound once, with its holder kept in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_internet_coach_item, parent, false);

                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, coach.getAvatar()),
                    viewHolder.coachItemAvatar, true, true, null);

            // Recycled rows keep the previous coach's text, so the cert line is cleared when the
            // code is not a non-zero number.
            if (TextHelper.isNonZeroNumber(coach.getCertTypeCode())) {
                viewHolder.coachItemCert.setText(coach.getCertTypeCode());
            } else {
                viewHolder.coachItemCert.setText(null);
            }

            viewHolder.coachItemName.setText(coach.getName());
            viewHolder.coachItemRating.setRating(coach.getStars());

            // desc joins whichever parts are non-zero numbers. Age 35 and 8 teaching years give
            // "35岁  8年教龄"; a missing age gives just "8年教龄"; both missing give an empty line.
            String desc = "";
            if (TextHelper.isNonZeroNumber(coach.getAge())) {
                desc = coach.getAge() + "岁  ";
            }
            if (TextHelper.isNonZeroNumber(coach.getTeachAge())) {
                desc += coach.getTeachAge() + "年教龄";
            }
            viewHolder.coachItemDesc.setText(desc);

            viewHolder.coachItemClasses.setText("培训学员  " + coach.getStudentTotal());
            viewHolder.coachItemStudents.setText("培训课时  " + coach.getStudyTotal());

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.coach_item_avatar)
            RoundedImageView coachItemAvatar;
            @Bind(R.id.coach_item_name)
            TextView coachItemName;
            @Bind(R.id.coach_item_cert)
            TextView coachItemCert;
            @Bind(R.id.coach_item_desc)
            TextView coachItemDesc;
            @Bind(R.id.coach_item_rating)
            RatingBar coachItemRating;
            @Bind(R.id.coach_item_classes)
            TextView coachItemClasses;
            @Bind(R.id.coach_item_students)
            TextView coachItemStudents;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

    }
}
