/*
 * Lets the user pick a driving school for the current city, either to open the coach list for it
 * or, when started for an invite, to hand the school back to the caller. onCreate reads the invite
 * flag and calls initView, which sets up the adapter and listeners and then starts updateData. The
 * response replaces mSchoolList, puts a placeholder school first and refreshes the adapter. Typing
 * in the search box filters mSchoolList by name into the adapter's own copy, so the full list
 * stays intact for the next keystroke.
 */
package cn.branonex.supercoach.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.wrap.SchoolListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SuperChooseSchoolActivity extends BaseActivity {

    @Bind(R.id.activity_select_school_search)
    EditText mSearchEdit;
    @Bind(R.id.activity_select_school_list)
    LoadMoreListView mListView;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;
    @Bind(R.id.find_coach_tv)
    TextView findCoachTv;
    @Bind(R.id.iv_clear_search)
    ImageView ivClearSearch;

    private SelectSchoolAdapter mAdapter;
    /**
     * Full unfiltered list and the only source filterData reads; updateData replaces it wholesale
     * with the server list, while the adapter shows a copy.
     */
    private List<School> mSchoolList = new ArrayList<>();

    /**
     * When true, tapping a school returns it to the caller under "selSchool" with RESULT_OK
     * instead of opening the coach list.
     */
    public boolean mIsFromInvite = false;


    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Adds the action that doReceive matches, ignoring case, to finish this screen.
        filter.addAction("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH");

        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if ("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH".equalsIgnoreCase(intent.getAction())) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);

        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("选择驾校");
        // A missing extra defaults to false, so a plain launch opens the coach list on tap.
        mIsFromInvite = getIntent().getBooleanExtra("choose_school_is_from_invite", false);

        initView();
    }

    public void initView() {
        mAdapter = new SelectSchoolAdapter(this, this.mSchoolList);
        this.mListView.setAdapter(this.mAdapter);
        // The whole list comes from one request in updateData, so load-more stays off.
        this.mListView.setHasMore(false);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text; every change, including
                // clearing to empty, re-runs the filter at once.
                if (s.length()>0){
                    ivClearSearch.setVisibility(View.VISIBLE);
                }else {
                    ivClearSearch.setVisibility(View.GONE);
                }
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current, possibly filtered, list rather than
                // mSchoolList, so the chosen school matches the tapped row.
                final School school = mAdapter.getItem(position);

                if (mIsFromInvite) {
                    Intent intent = new Intent();
                    intent.putExtra("selSchool", school);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    SuperBindCoachListActivity.enter(SuperChooseSchoolActivity.this, false, school);
                }
            }
        });

        updateData();
    }

    /**
     * Rebuilds the visible list from mSchoolList on every call: an empty keyword restores all
     * schools, otherwise names containing the keyword (case-sensitive) are kept in server order,
     * e.g. keyword "A" over "A1", "B2", "BA" shows "A1" and "BA". The placeholder entry is matched
     * like any other name.
     */
    private void filterData(String keyWord) {
        List<School> items = new ArrayList<>();
        if (TextUtils.isEmpty(keyWord)) {
            mAdapter.refreshData(mSchoolList);
        } else {
            for (School school : mSchoolList) {
                if (school.getName().contains(keyWord)) {
                    items.add(school);
                }
            }
            mAdapter.refreshData(items);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    public static class SelectSchoolAdapter extends BaseAdapter {
        /**
         * The constructor and refreshData copy into this list, so later changes to the caller's
         * list appear only after refreshData.
         */
        private List<School> mSchoolList = new ArrayList<>();
        private Context mContext;

        public SelectSchoolAdapter(Context context, List<School> schoolList) {
            this.mContext = context;
            this.mSchoolList.clear();
            this.mSchoolList.addAll(schoolList);
        }

        @Override
        public int getCount() {
            return this.mSchoolList.size();
        }

        @Override
        public School getItem(int position) {
            return this.mSchoolList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a row is inflated and its TextViews cached in a Holder tag only
            // when convertView is null.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_choose_school, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv);
                holder.tvPinyin = (TextView) convertView.findViewById(R.id.tvPinyin);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Only the name is shown; the pinyin label is hidden every time, including on recycled
            // rows.
            if (mSchoolList != null && mSchoolList.size() > 0) {
                School school = mSchoolList.get(position);
                holder.tvPinyin.setVisibility(View.GONE);
                holder.tvName.setText(school.getName());
            }

            return convertView;
        }

        class Holder {
            TextView tvPinyin;
            TextView tvName;
        }

        /**
         * Clears before copying, so passing this adapter's own list would empty it; callers pass
         * mSchoolList or a fresh filtered list.
         */
        public void refreshData(List<School> schoolList) {
            this.mSchoolList.clear();
            this.mSchoolList.addAll(schoolList);

            notifyDataSetChanged();
        }
    }

    private void updateData() {
        tipsView.showLoading();
        ApiRequests.addToRequestQueue(ApiRequests.superSchoolList(getUserPref().getUserId(), getCommonPref().getCityId(), new ResponseListener<DataResponse2<SchoolListResponse>>() {
                    @Override
                    public void onResponse(DataResponse2<SchoolListResponse> response) {
                        tipsView.hideAll();
                        // Code 1 marks success; any other non-null response only shows the server
                        // message as a toast and leaves the list's visibility unchanged.
                        if (response != null && response.getCode() == 1) {
                            findCoachTv.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                            // Success with no schools leaves the list visible but empty and shows
                            // a no-data text in the tips view.
                            if (response.getData() != null && response.getData().getData().size() > 0) {
                                // Replaces the field, so later filtering works on the server's
                                // list with the placeholder at index 0.
                                mSchoolList = response.getData().getData();

                                // Extra first entry for users not yet enrolled in a school
                                School school = new School();
                                school.setId("0");
                                school.setName("未报考驾校");
                                mSchoolList.add(0, school);

                                mAdapter.refreshData(mSchoolList);
                            } else {
                                tipsView.showText("暂无驾校列表");
                            }
                        }else if (response != null) {
                            ToastUtils.createCustomToast(SuperChooseSchoolActivity.this, response.getMsg());
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // On a network failure the tips view shows its error state and any loading
                        // dialog is dismissed.
                        tipsView.showNetworkError();
                        dismissLoadingDialog();
                    }
                }),
                getReqPrefix() + "get school list");
    }

    /**
     * Opens the coach list with the flag true and no school, regardless of the search text.
     */
    @OnClick(R.id.find_coach_tv)
    public void onClick() {
        SuperBindCoachListActivity.enter(this, true, null);
    }

    @OnClick(R.id.iv_clear_search)
    public void onClearClick() {
        // Setting empty text already fires the watcher, which hides the icon and filters with an
        // empty keyword; the following filterData call repeats that full-list refresh.
        mSearchEdit.setText("");
        filterData("");
    }

}
