/*
 * Shows a letter-indexed list of driving schools for the current city, or of one school's
 * branches, and lets the user pick one. In choose mode requestSchools fetches the list from the
 * server, and in branch mode loadSchools reads it from the launching intent. Either way
 * groupSchools orders it into schoolList by pinyin initial and records where each letter starts,
 * which the sidebar uses to jump. Typing filters schoolList by name into the adapter without
 * changing schoolList. A school with branches opens a nested branch-mode screen; one without
 * either goes to SuperBindCoachListActivity or, after confirmation, to bindSchool.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ChooseSchoolVO;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.mysidebar.Sidebar;
import cn.branonex.supercoach.ui.SuperBindCoachListActivity;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the dialog listener so the bind confirmation's buttons call back here with request
 * code 1.
 */
public class ChooseSchoolActivity extends BaseActivity implements ISimpleDialogListener {
    public final static String TYPE_EXTRA = "type";
    public static final String SCHOOL_LIST_EXTRA = "schoollist";
    public final static String BIND_SUCCESS_ACTION = "ACTION_BINDSCHOOLSUCCESS";
    public static final String CLOSE_ACTION = "ACTION_CLOSEMYACTIVTY";

    public final static String FROM_SCHOOL_DETAIL_EXTRA = "is_from_schooldetail";
    public final static String FROM_SEARCH_EXTRA = "is_from_search_school";

    /**
     * Without the two flag extras, onCreate falls back to false for both the from-detail and
     * from-search flags.
     */
    public static void start(Activity act, int type, ArrayList<ChooseSchoolVO> chooseSchoolVOs
    ) {
        Intent intent = new Intent(act, ChooseSchoolActivity.class);
        intent.putExtra(TYPE_EXTRA, type);
        if (chooseSchoolVOs != null) {
            intent.putParcelableArrayListExtra(SCHOOL_LIST_EXTRA, chooseSchoolVOs);
        }
        act.startActivity(intent);
    }

    /**
     * Used by the item click handler to open a branch list, forwarding both flags so the nested
     * screen keeps the same bind behaviour.
     */
    public static void start(Activity act, int type, ArrayList<ChooseSchoolVO> chooseSchoolVOs, boolean isFromSchoolDetail, boolean isFromSearch) {
        Intent intent = new Intent(act, ChooseSchoolActivity.class);
        intent.putExtra(TYPE_EXTRA, type);
        if (chooseSchoolVOs != null) {
            intent.putParcelableArrayListExtra(SCHOOL_LIST_EXTRA, chooseSchoolVOs);
        }
        intent.putExtra(FROM_SCHOOL_DETAIL_EXTRA, isFromSchoolDetail);
        intent.putExtra(FROM_SEARCH_EXTRA, isFromSearch);

        act.startActivity(intent);
    }

    @Bind(R.id.activity_select_school_search)
    EditText mSearchEdit;
    @Bind(R.id.activity_select_school_list)
    LoadMoreListView mListView;
    @Bind(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @Bind(R.id.tvEmpty)
    TextView tvEmpty;
    @Bind(R.id.sidebar)
    Sidebar sidebar;

    @Bind(R.id.find_coach_tv)
    TextView findCoachTv;

    private SchoolAdapter adapter;
    /**
     * Grouped, letter-ordered list built by groupSchools; it is the source for filtering and for
     * the empty-state check, while the adapter keeps its own copy of what is displayed.
     */
    private ArrayList<ChooseSchoolVO> schoolList = new ArrayList<>();
    /**
     * Kept between the item tap and the dialog's positive button, because the dialog callback only
     * receives a request code.
     */
    private String selectedSchoolId;

    public final static int TYPE_CHOOSE = 1;
    public final static int TYPE_BRANCH = 2;
    private static final int TYPE_DEFAULT = TYPE_CHOOSE;

    private int type = TYPE_CHOOSE;
    private boolean fromSchoolDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseschool);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // fromSearchSchool is declared near the end of the class, but its initializer runs before
        // onCreate, so its default here is false.
        type = getIntent().getIntExtra(TYPE_EXTRA, TYPE_DEFAULT);
        fromSchoolDetail = getIntent().getBooleanExtra(FROM_SCHOOL_DETAIL_EXTRA, fromSchoolDetail);
        fromSearchSchool = getIntent().getBooleanExtra(FROM_SEARCH_EXTRA, fromSearchSchool);
        // Any type other than TYPE_CHOOSE gets the branch title.
        if (TYPE_CHOOSE == type) {
            if (fromSearchSchool) {
                setTitle("选择驾校");
            } else {
                setTitle("驾校列表");
            }
        } else {
            setTitle("请选择分校");
        }

        // Must follow ButterKnife.bind, since setupViews uses the bound fields.
        setupViews();
    }

    private void setupViews() {
        sidebar.setListView(mListView);

        // The adapter starts with a copy of schoolList, which is still empty at this point.
        adapter = new SchoolAdapter(this, schoolList);
        mListView.setAdapter(adapter);
        // The list is told there is nothing more to load, as the whole set arrives in one response
        // or intent extra.
        mListView.setHasMore(false);
        mListView.loadMoreComplete();

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while there is text, and every edit re-filters at
                // once.
                if (s.length() > 0) {
                    ivClearSearch.setVisibility(View.VISIBLE);
                } else {
                    ivClearSearch.setVisibility(View.GONE);
                }
                filterSchools(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    // The position indexes the adapter's current items, so while a search is
                    // active this returns the tapped filtered school, not the item at that index
                    // in schoolList.
                    ChooseSchoolVO chooseSchoolVO = adapter.getSchool(position);
                    if (chooseSchoolVO != null) {
                        //有分校的情况下进入分校选择列表
                        if (chooseSchoolVO.branch_schools != null && chooseSchoolVO.branch_schools.size() > 0) {
                            // Opens another instance of this screen rather than replacing the list
                            // here, so Back returns to the parent school list.
                            ChooseSchoolActivity.start(ChooseSchoolActivity.this, TYPE_BRANCH, chooseSchoolVO.branch_schools, fromSchoolDetail, fromSearchSchool);
                        } else {
                            //无分校的情况下显示弹框确认发送请求
                            selectedSchoolId = chooseSchoolVO.getId();
                            // In the search flow nothing is bound here; the school is handed on
                            // with only its id and name set.
                            if (fromSearchSchool) {
                                School s = new School();
                                s.setId(selectedSchoolId);
                                s.setName(chooseSchoolVO.getName());
                                SuperBindCoachListActivity.enter(ChooseSchoolActivity.this, false, s);
                            } else {
                                showBindConfirm();
                            }
                        }
                    }
                }
            }
        });
        sidebar.setonScrollListener(new Sidebar.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Letters with no schools have no entry and are ignored.
                if (letterPositions.containsKey(letter)) {
                    mListView.setSelection(letterPositions.get(letter));
                }
            }
        });

        // Runs last, after the adapter and listeners exist.
        loadSchools();
    }

    private void loadSchools() {
        if (type == TYPE_BRANCH) {//切换到分校模式 数据已经有当前分校列表
            // Cleared first so a branch list never mixes with earlier data; a missing or empty
            // extra leaves it empty and the tip is shown.
            schoolList.clear();
            ArrayList<ChooseSchoolVO> schools = getIntent().getParcelableArrayListExtra(SCHOOL_LIST_EXTRA);
            if (schools != null && schools.size() > 0) {
                groupSchools(schools);
            }
            showEmptyState("暂无驾校");
            if (adapter != null) {
                adapter.setItems(schoolList);
            }
        } else {
            requestSchools();//切换到驾校模式 重新请求数据
        }
    }

    private void requestSchools() {
        // The city id comes from the application's CityInfo; without a city or with an empty id,
        // the empty state is shown and no request is sent.
        String cityId = "";
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        if (cityInfo != null) {
            cityId = cityInfo.getCityId();
        }
        if (TextUtils.isEmpty(cityId)) {
            showEmptyState("暂无驾校");
        } else {
            showLoadingDialog();
            ApiRequests.addToRequestQueue(ApiRequests.canBindsSchools(cityId, fromSearchSchool, new ResponseListener<DataResponse<ChooseSchoolVO>>() {
                @Override
                public void onResponse(DataResponse<ChooseSchoolVO> response) {
                    ChooseSchoolActivity.this.dismissLoadingDialog();
                    // Only code 1 is treated as success; a null response or any other code shows
                    // the empty state.
                    if (response != null && response.getCode() == 1) {
                        // The find-coach entry appears only in the search flow and only after a
                        // successful response.
                        if (fromSearchSchool) {
                            findCoachTv.setVisibility(View.VISIBLE);
                        }

                        if (response.getData() != null && response.getData().size() > 0) {
                            // Wrapped in a new ArrayList because groupSchools takes an ArrayList.
                            groupSchools(new ArrayList<>(response.getData()));
                            adapter.setItems(schoolList);
                            showEmptyState("暂无驾校");
                        } else {
                            showEmptyState("暂无驾校");
                        }
                    } else {
                        showEmptyState("暂无驾校");
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ChooseSchoolActivity.this.dismissLoadingDialog();
                    showEmptyState("暂无驾校");
                    super.onErrorResponse(error);
                }
            }), getReqPrefix() + "bindSchool");
        }
    }

    /**
     * Maps a letter to the index in schoolList of the first school in that letter's group.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    private HashMap<String, ArrayList<ChooseSchoolVO>> pinyinGroups = new HashMap<>();
    /**
     * This order fixes the group order in schoolList, with "#" last; only initials equal to one of
     * these strings are shown.
     */
    private String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Buckets schools by pinyin initial, keeping server order inside each bucket, then
     * concatenates the buckets in LETTERS order. Example: initials B, A, B give schoolList [A1,
     * B1, B2] and letterPositions {A=0, B=1}. An empty or null input changes nothing, so
     * schoolList keeps its previous contents.
     */
    private void groupSchools(ArrayList<ChooseSchoolVO> items) {
        if (items != null && items.size() > 0) {
            pinyinGroups.clear();
            for (int i = 0; i < items.size(); i++) {
                ChooseSchoolVO chooseSchoolVO = items.get(i);
                String pinyin = chooseSchoolVO.getPinyin_first_char();
                if (chooseSchoolVO != null) {
                    // Schools with an empty initial are left out of every group and so never
                    // appear.
                    if (!TextUtils.isEmpty(pinyin)) {
                        if (!pinyinGroups.containsKey(pinyin)) {
                            ArrayList<ChooseSchoolVO> pinyinGroup = new ArrayList<>();
                            pinyinGroup.add(chooseSchoolVO);
                            pinyinGroups.put(pinyin, pinyinGroup);
                        } else {
                            pinyinGroups.get(pinyin).add(chooseSchoolVO);
                        }
                    }
                }
            }

            schoolList.clear();
            letterPositions.clear();
            if (pinyinGroups != null && pinyinGroups.size() > 0) {
                for (int k = 0; k < LETTERS.length; k++) {
                    String keyStr = LETTERS[k];
                    ArrayList<ChooseSchoolVO> pinyinGroup = pinyinGroups.get(keyStr);
                    if (pinyinGroup != null && pinyinGroup.size() > 0) {
                        // The current size is where this group will start, e.g. 1 for B after a
                        // one-item A group.
                        int lastSize = schoolList.size();
                        // Marks the first school of each group so the adapter shows the letter
                        // header above it.
                        pinyinGroup.get(0).isShowTitle = true;
                        letterPositions.put(keyStr, lastSize);
                        schoolList.addAll(pinyinGroup);
                    }
                }
            }
        }
    }

    /**
     * Decides only from schoolList, not from what the adapter shows; an empty tip keeps the
     * previous text.
     */
    private void showEmptyState(String tip) {

        if (schoolList != null && schoolList.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(tip)) {
                tvEmpty.setText(tip);
            }
            tvEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void showBindConfirm() {
        try {
            // Request code 1 matches onPositiveButtonClicked; exceptions from building or showing
            // the dialog are printed instead of propagating.
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage("确定要关注该驾校吗？")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setRequestCode(1)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_clear_search)
    public void onClearClick() {
        mSearchEdit.setText("");
        filterSchools("");
    }

    public static class SchoolAdapter extends BaseAdapter {
        private ArrayList<ChooseSchoolVO> items = new ArrayList<>();
        private Context context;

        /**
         * Copies the given items, so later changes to the caller's list are not seen until
         * setItems.
         */
        public SchoolAdapter(Context context, ArrayList<ChooseSchoolVO> data) {
            this.context = context;
            items.clear();
            items.addAll(data);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getSchool(position);
        }

        public ChooseSchoolVO getSchool(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever the items are filtered or replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and caches its two text views in the tag;
            // recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_school, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv);
                holder.pinyinView = (TextView) convertView.findViewById(R.id.tvPinyin);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (items != null && items.size() > 0) {
                ChooseSchoolVO item = items.get(position);
                holder.nameView.setText(item.getName());
                // The arrow is reset first because recycled rows may still carry it from a school
                // with branches.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (item != null && item.branch_schools != null && item.branch_schools.size() > 0) {
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_gray_right), null);
                }
                // Header visibility is set either way for the same reason: rows are reused across
                // positions.
                if (item.isShowTitle) {
                    holder.pinyinView.setVisibility(View.VISIBLE);
                } else {
                    holder.pinyinView.setVisibility(View.GONE);
                }
                holder.pinyinView.setText(item.getPinyin_first_char());
            }

            return convertView;
        }

        /**
         * Null or empty data clears the list, and the view is refreshed in both cases.
         */
        public void setItems(ArrayList<ChooseSchoolVO> data) {
            items.clear();
            if (data != null && data.size() > 0) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView nameView;
            TextView pinyinView;
        }
    }

    /**
     * An empty query shows schoolList again. Otherwise it keeps schools whose name contains the
     * query as a case-sensitive substring, in list order; "Road" matches "North Road School" but
     * not "north road". A search with no match shows its own tip, not the empty-list one.
     */
    private void filterSchools(String query) {
        ArrayList<ChooseSchoolVO> filterData = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            adapter.setItems(schoolList);
            showEmptyState("暂无驾校");
        } else {
            for (ChooseSchoolVO info : schoolList) {
                if (info.getName() != null && info.getName().contains(query)) {
                    filterData.add(info);
                }
            }
            adapter.setItems(filterData);
            if (filterData != null && filterData.size() > 0) {
                tvEmpty.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setText("没有找到你的驾校");
                tvEmpty.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Views are released before the base class finishes its own teardown.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == 1) {
            // Binds the school remembered at tap time; the negative and neutral buttons do
            // nothing.
            bindSchool(selectedSchoolId);
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * Sends the bind request; on success a server message, if present, replaces the default toast.
     * Then it refreshes the app's bound school and either opens the school's detail screen or
     * broadcasts CLOSE_ACTION locally.
     */
    private void bindSchool(String schoolId) {
        showLoadingDialog();
        ApiRequests.addToRequestQueue(ApiRequests.bindSchool(schoolId, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                ChooseSchoolActivity.this.dismissLoadingDialog();
                if (response == null || response.getCode() != 1) {
                    if (ChooseSchoolActivity.this != null) {
                        Toast.makeText(ChooseSchoolActivity.this, "驾校绑定失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String tip = "驾校绑定成功";
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        tip = response.getMessage();
                    }
                    if (ChooseSchoolActivity.this != null) {
                        Toast.makeText(ChooseSchoolActivity.this, tip, Toast.LENGTH_SHORT).show();
                    }

                    CustomApplication.getInstance().refreshBindSchool();

                    if (fromSchoolDetail) {
                        SchoolDetailActivity.enter(ChooseSchoolActivity.this, selectedSchoolId, "", "", "", true);
                    } else {
                        // doReceive treats this action as a signal to finish this screen.
                        LocalBroadcastManager.getInstance(CustomApplication.getInstance())
                                .sendBroadcast(new Intent(CLOSE_ACTION));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ChooseSchoolActivity.this.dismissLoadingDialog();
                if (ChooseSchoolActivity.this != null) {
                    Toast.makeText(ChooseSchoolActivity.this, "驾校绑定失败", Toast.LENGTH_SHORT).show();
                }
                super.onErrorResponse(error);
            }
        }), getReqPrefix() + "bindSchool");
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Adds the two actions doReceive reacts to; both finish this screen.
        filter.addAction(CLOSE_ACTION);
        filter.addAction("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null && (CLOSE_ACTION.equals(intent.getAction())
                || "cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH".equals(intent.getAction()))) {
            finish();
        }
        // The base class still gets every intent after this screen's own handling.
        super.doReceive(intent);
    }

    private boolean fromSearchSchool = false;

    @OnClick(R.id.find_coach_tv)
    public void onClick() {
        // Opens the coach list in search mode with no school chosen.
        SuperBindCoachListActivity.enter(ChooseSchoolActivity.this, true, null);
    }
}
