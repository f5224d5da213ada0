/*
 * Shows a ranking of mock-exam results for one subject as a list with two header views: a personal
 * panel and a top-three podium. A ranking request for the current area, period and scope first
 * records the user's own entry and joins the ranked uids. A second request then fetches those
 * users' profiles, and only then are the podium filled and the ranks from the fourth on handed to
 * the list adapter. The two tabs switch the area between the saved city and "0" and reload. Local
 * broadcasts for login success and rank changes redraw the header and reload.
 */
package cn.branonex.drivingtest.ui.fragment.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.adapter.reply.ExamResultAdapter;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.PkData;
import cn.branonex.drivingtest.model.rank.RankItem;
import cn.branonex.drivingtest.model.rank.RankResponse;
import cn.branonex.drivingtest.model.wrap.UserListResponse;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.StartPKActivity;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.question.ExamGuideActivity;
import cn.branonex.drivingtest.ui.question.SpotExamActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.CheckTabBar;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the two area tabs; onClick turns a tab into an index
 * and hands it to tabListener.
 */
public class ExamResultChartsFragment extends BaseFragment implements View.OnClickListener {

    public static final String SHARE_TEXT = "#考照宝典•2015新交规#  交规空前难，驾考风云起。" +
            "你敢来挑战吗？http://share.example/url/JK3y4p";

    /**
     * Format string for a ranked share: two %s values followed by the %d rank.
     */
    public static final String SHARE_RANK_TEXT = "#考照宝典•2015新交规#  交规空前难，驾考风云起。" +
            "我在本年度最具人气的考驾照app里%s%s排名%d名。" +
            "你敢来挑战吗？http://share.example/url/JK3y4p";

    /**
     * Redraws the personal header panel from saved preferences alone, with no network call; the
     * rank line and best score are filled later by updateMyRank. It returns early before the
     * header exists or after the view is gone, so broadcasts and onResume may call it at any time.
     */
    void refreshHeader() {
        if (headerHolder == null || getView() == null) {
            return;
        }
        if (headerHolder != null && headerHolder.tvTitle != null) {
            String text = "";
            // Without a city name the title falls back to the plain weekly TOP100 text.
            if (!TextUtils.isEmpty(cityName)) {
                text = cityName + "本周TOP100学霸榜";
            } else {
                text = "本周TOP100学霸榜";
            }
            headerHolder.tvTitle.setText(text);
        }
        UserInfo userInfo = getUserPref().getUserInfo();
        // Logged out: show the login prompt panel, using the saved avatar when there is one and
        // the default drawable otherwise.
        if (!LoginChecker.isLoggedIn()) {
            headerHolder.llUnLogin.setVisibility(View.VISIBLE);
            headerHolder.llLogin.setVisibility(View.GONE);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoaderHelper.displayImage(ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()), headerHolder.ivUnLoginHead, true, true, null);
            } else {
                headerHolder.ivUnLoginHead.setImageResource(R.drawable.exam_avatar_default);
            }
            headerHolder.btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_rank", "登录");
                    if (context != null) {
                        LoginChecker.checkLoginOrRedirect(context);
                    }
                }
            });
        } else {
            // Logged in: show the profile panel. The rank views start hidden and the score starts
            // as none, until a ranking response reaches updateMyRank.
            headerHolder.llUnLogin.setVisibility(View.GONE);
            headerHolder.llLogin.setVisibility(View.VISIBLE);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoaderHelper.displayImage(ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()), headerHolder.ivAlreadyLoginHead, true, true, null);

            } else {
                headerHolder.ivAlreadyLoginHead.setImageResource(R.drawable.exam_avatar_default);
            }

            // The user pref may not hold a UserInfo yet, in which case the name is left empty.
            headerHolder.tvName.setText(userInfo != null ? userInfo.getNick() : "");
            headerHolder.tvScore.setText("本周最佳成绩  暂无");

            //隐藏名次
            headerHolder.ivMyRank.setVisibility(View.GONE);
            headerHolder.tvMyRank.setVisibility(View.GONE);
            // Exam dates are saved per subject as one comma-separated string, under a key ending
            // in the subject value. The entry count picks the warning text and the button, e.g.
            // "d1,d2,d3" gives three entries.
            String examDatesStr = getCommonPref().getString("key_exam_date_string" + subject.value(), "");
            List<String> examDateList = new ArrayList<>();
            if (!TextUtils.isEmpty(examDatesStr)) {
                //包含有模拟考试
                examDateList = Arrays.asList(examDatesStr.split(","));
            }

            if (examDateList != null && examDateList.size() > 0) {
                // Five or more entries count as earned. With fewer, the remaining count is shown,
                // e.g. 3 entries gives 再考试 2 天,即可获得.
                if (examDateList.size() >= 5) {
                    headerHolder.tvWarn.setText("恭喜!你已成功获得");
                } else {
                    String text = "再考试 " + (5 - examDateList.size()) + " 天,即可获得";
                    // The range 3 to text.length() - 6 brackets the day count with its surrounding
                    // spaces. For 2 days the text has 12 characters, so the range is 3 to 6,
                    // styled with size 18 and the font_blue colour.
                    TextHelper.setSizeAndColor(getActivity(), headerHolder.tvWarn, text, 3, text.length() - 6, 18, getActivity().getResources().getColor(R.color.font_blue));
                }
            } else {
                headerHolder.tvWarn.setText("你还没有模拟考试成绩");
            }
            // The warning line is shown only when the saved rank scope equals 1. INVISIBLE keeps
            // its space in the layout.
            if (getCommonPref().getRankScope() != 1) {
                headerHolder.tvWarn.setVisibility(View.INVISIBLE);
            } else {
                headerHolder.tvWarn.setVisibility(View.VISIBLE);
            }
            // With at least one exam the button opens the spot exam but is enabled only from five
            // exams on. With none it is always enabled and opens the exam guide.
            if (examDateList != null && examDateList.size() > 0) {
                if (examDateList.size() >= 5) {
                    headerHolder.btnGotoExam.setEnabled(true);
                    headerHolder.btnGotoExam.setBackgroundResource(R.drawable.selector_btn_blue_corner);
                } else {
                    headerHolder.btnGotoExam.setBackgroundResource(R.drawable.bg_btn_gotocourse_gray);
                    headerHolder.btnGotoExam.setEnabled(false);
                }
                headerHolder.btnGotoExam.setText("考前押题卷");
                headerHolder.btnGotoExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_rank", "考前押题");
                        Analytics.trackEvent(CustomApplication.getInstance(), "v661_exam_spot", "排行榜");
                        SpotExamActivity.start(getContext(),subject);
                    }
                });
            } else {
                headerHolder.btnGotoExam.setEnabled(true);
                headerHolder.btnGotoExam.setBackgroundResource(R.drawable.selector_btn_blue_corner);
                headerHolder.btnGotoExam.setText("去考试");
                headerHolder.btnGotoExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_rank", "去考试");
                        Intent intent = new Intent(getActivity(), ExamGuideActivity.class);
                        // Marks the header as stale, so onResume redraws it from the saved exam
                        // dates when the fragment comes back.
                        needsRefresh = true;
                        intent.putExtra("subject", subject.value());
                        intent.putExtra("unfinished_priority", false);
                        startActivityForResult(intent, 1000);
                    }
                });
            }
        }
    }


    /**
     * Adds the two actions that doReceive handles to the given filter.
     */
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("receiver_login_success");
        filter.addAction("ACTION_RANK_CHANGE");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        // Both actions do the same thing. They redraw the header, which depends on login state,
        // and reload the ranking for the current area, period and scope.
        if ("receiver_login_success".equals(intent.getAction())) {
            refreshHeader();
            loadRankList(currentArea, period, rankScope);
        } else if ("ACTION_RANK_CHANGE".equals(intent.getAction())) {
            refreshHeader();
            loadRankList(currentArea, period, rankScope);
        }
    }


    public static final String EXTRA_KM = "extra_km";
    public static final String ARG_SUBJECT = "arg_subject";

    /**
     * The subject value travels in the arguments bundle, so it is kept when the fragment is
     * re-created; onCreate reads it back.
     */
    public static ExamResultChartsFragment newInstance(int subject) {
        ExamResultChartsFragment fragment = new ExamResultChartsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT, subject);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Period codes sent with the ranking request; period starts at the first one.
     */
    public static final String[] PERIODS = {"today", "week", "month", "all"};


    private String period = PERIODS[0];
    /**
     * Area code of the ranking on screen: cityId for the left tab, "0" for the right tab.
     * onViewCreated overwrites it with cityId.
     */
    private String currentArea = "0";
    /**
     * Set in onCreate from the arguments; used in request parameters, preference keys and activity
     * extras.
     */
    SubjectLevel subject;

    private Context context;
    private View rootView;
    View ranksBody;
    /**
     * Decoded once in onViewCreated and reused for every placeholder avatar in the podium and the
     * list.
     */
    private Bitmap defaultAvatar;
    private ListView listView;
    private View loadingView;
    private View headerView;
    private View headerTwoView;
    private ExamResultAdapter rankAdapter;
    /**
     * Rows from the last ranking response, padded with placeholders to at least ten. After
     * profiles load, it is replaced by the part starting at index 3.
     */
    private List<RankItem> rankItems = new ArrayList<RankItem>();
    protected IntentFilter receiverFilter = new IntentFilter();
    /**
     * Forwards every local broadcast to doReceive. It is registered in onCreate and unregistered
     * in onDestroy, so it can fire while no view exists; refreshHeader checks for that case.
     */
    protected BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            doReceive(intent);
        }
    };

    protected View leftTab;
    protected View rightTab;
    private String cityId;
    private String cityName;
    private int rankScope;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to Subject_1 when the argument is missing.
        subject = SubjectLevel.fromValue(getArguments().getInt(ARG_SUBJECT, SubjectLevel.Subject_1.value()));
        registerLocalBroadcastReceiver(localReceiver, receiverFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_result_charts, null, false);
        // Paired with ButterKnife.unbind in onDestroyView; the header holder binds its own views
        // separately.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        defaultAvatar = ImageUrlHelper.decodeRawBitmap(getActivity(), R.drawable.list_avatar_default);
        // When the saved province id is one of the listed codes, the province id and name replace
        // the city id and name. The chosen id becomes the starting area, which matches the left
        // tab selected below.
        String langCode = getCommonPref().getString("prefs_province_id_new", null);
        String[] cityCode = new String[]{"19", "27", "44", "377", "419", "436", "467"};
        cityId = getCommonPref().getString("prefs_city_id", null);
        cityName = getCommonPref().getString("prefs_city_name", null);
        if (Arrays.asList(cityCode).contains(langCode)) {
            cityId = getCommonPref().getString("prefs_province_id_new", null);
            cityName = getCommonPref().getString("prefs_province_name", null);
        }
        // Read once here and reused by every later load. refreshHeader reads the preference again
        // on each call.
        rankScope = getCommonPref().getRankScope();
        currentArea = cityId;
        ranksBody = rootView.findViewById(R.id.ranks_body);

        listView = (ListView) rootView.findViewById(android.R.id.list);
        loadingView = rootView.findViewById(R.id.loading_view);
        leftTab = rootView.findViewById(R.id.fragment_exam_result_charts_left);
        rightTab = rootView.findViewById(R.id.fragment_exam_result_charts_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the two header views, so the adapter index is the position minus
                // the header count; with two headers, position 2 is adapter item 0. Positions past
                // the adapter's rows are ignored.
                int count = listView.getHeaderViewsCount();
                if ((position >= count) && (position < (rankAdapter.getCount() + count))) {
                    PersonCenterActivity.start(context, ((RankItem) rankAdapter.getItem(position - count)).getUid());
                }
            }
        });
        // Share and PK buttons in list rows go through the same paths as the podium buttons.
        rankAdapter = new ExamResultAdapter(context, new RankChartListener() {

            @Override
            public void onShare() {
                shareRank();
            }

            @Override
            public void onPk(PkData pkData) {
                startPk(pkData);
            }
        });

        headerView = LayoutInflater.from(context).inflate(R.layout.include_exam_charts_headview, null);
        headerHolder = new HeaderHolder(headerView);
        headerTwoView = LayoutInflater.from(context).inflate(R.layout.include_exam_charts_headview_two, null);
        // The podium stays hidden until the first ranking response arrives.
        headerTwoView.setVisibility(View.GONE);
        // Both headers are added before setAdapter, which older ListView versions require. They
        // are added as not selectable, so taps on them never reach the item listener.
        listView.addHeaderView(headerView, null, false);
        listView.addHeaderView(headerTwoView, null, false);
        listView.setAdapter(rankAdapter);
        leftTab.setSelected(true);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isFirstTime) {
        if (isVisibleToUser) {
            refreshHeader();
            // Loads only when no own entry is known. That covers the first showing, a showing
            // right after a tab switch, and any showing while the last load returned no own entry.
            if (myRankItem == null) {
                loadRankList(currentArea, period, rankScope);
            }
        }
    }


    @Override
    public void onResume() {
        // needsRefresh is not cleared here, so after the exam button has been used once, every
        // resume redraws the header.
        if (needsRefresh) {
            refreshHeader();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalBroadcastReceiver(localReceiver);
    }

    @Override
    public void onClick(View view) {
        // Only rightTab maps to index 1; any other view, meaning leftTab, maps to 0.
        tabListener.onTabCheck(view == rightTab ? 1 : 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Maps a period code to its display label; an unknown code gives an empty string.
     */
    private String periodLabel(String period) {
        if ("today".equals(period)) {
            return "今天";
        } else if ("week".equals(period)) {
            return "本周";
        } else if ("month".equals(period)) {
            return "本月";
        } else if ("all".equals(period)) {
            return "历史";
        } else {
            return "";
        }
    }


    private RankItem myRankItem;


    private HeaderHolder headerHolder;

    /**
     * Holds the views of the personal header panel; the constructor binds them through the
     * generated ViewBinder.
     */
    static class HeaderHolder {
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.llUnLogin)
        LinearLayout llUnLogin;
        @Bind(R.id.ivUnLoginHead)
        RoundedImageView ivUnLoginHead;
        @Bind(R.id.btnLogin)
        Button btnLogin;
        @Bind(R.id.llLogin)
        LinearLayout llLogin;
        @Bind(R.id.header)
        RoundedImageView ivAlreadyLoginHead;
        @Bind(R.id.header_tag)
        ImageView headerTag;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.ivMyRank)
        ImageView ivMyRank;
        @Bind(R.id.tvMyRank)
        TextView tvMyRank;
        @Bind(R.id.tvScore)
        TextView tvScore;
        @Bind(R.id.tvWarn)
        TextView tvWarn;
        @Bind(R.id.btnGoToExam)
        Button btnGotoExam;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Returns the own entry from the last ranking response. It is null before any response, after
     * a tab switch, or when the response had no own entry.
     */
    public RankItem getMyExamModel() {
        return myRankItem;
    }

    /**
     * Applies the user's own ranking entry to the header, only when logged in. A null entry resets
     * the score text and hides both rank views.
     */
    private void updateMyRank(RankItem data) {
        if (getUserPref().isLoggedIn()) {
            if (data != null) {
                //有排名
                headerHolder.headerTag.setVisibility(View.GONE);
                if (headerHolder.tvMyRank != null) {
                    headerHolder.tvMyRank.setText("第" + data.getRank() + "名");
                    // Ranks above 1000 are capped in the text, e.g. rank 1500 shows 第1000+名
                    // instead of its number.
                    if (data.getRank() > 1000) {
                        headerHolder.tvMyRank.setText("第1000+名");
                    }
                    headerHolder.tvMyRank.setVisibility(View.VISIBLE);
                }
                if (headerHolder.ivMyRank != null) {
                    headerHolder.ivMyRank.setVisibility(View.VISIBLE);
                }
                headerHolder.tvScore.setText("本周最佳成绩  " + data.getScore() + "分  " + TimeUtils.formatMinutesSeconds(data.getUsed_time()));
            } else {
                //无排名
                headerHolder.tvScore.setText("本周最佳成绩  暂无");
                if (headerHolder.tvMyRank != null) {
                    headerHolder.tvMyRank.setVisibility(View.GONE);
                }
                if (headerHolder.ivMyRank != null) {
                    headerHolder.ivMyRank.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * If cityName is null, string concatenation inserts the text null.
     */
    public String getShareTitle() {
        return "我是" + cityName + "大学霸";
    }

    public String getShareContent() {
        return "超越我,你敢吗";
    }

    /**
     * Requests the ranking for one area, period and scope. The response sets myRankItem, refills
     * rankItems and passes the joined uids to loadUsers, which finishes the display.
     */
    private void loadRankList(final String area, String period, int rankScope) {

        ResponseListener<RankResponse> listener = new ResponseListener<RankResponse>() {
            @Override
            public void onResponse(RankResponse response) {
                loadingView.setVisibility(View.GONE);
                headerTwoView.setVisibility(View.VISIBLE);
                // Without data, the own entry is cleared and loadUsers gets an empty string, which
                // shows a ranking made only of placeholders.
                if (response.getData() != null) {
                    listView.setVisibility(View.VISIBLE);
                    RankResponse.RankData data = response.getData();
                    if (data == null) {
                        data = new RankResponse.RankData();
                    }
                    List<RankItem> rank = data.getRank();
                    myRankItem = data.getMy();
                    updateMyRank(myRankItem);
                    StringBuilder builder = new StringBuilder();
                    // rankItems is emptied before new rows go in, so rows from an earlier area are
                    // not mixed with the new ones.
                    rankItems.clear();
                    if (rank != null) {
                        int position = 0;
                        for (RankItem model : rank) {
                            // Joins the uids with commas and no trailing comma, e.g. uids 7, 9 and
                            // 12 give "7,9,12".
                            if (position == rank.size() - 1) {
                                builder.append(model.getUid());
                            } else {
                                builder.append(model.getUid() + ",");
                            }
                            position++;
                        }
                        rankItems.addAll(rank);
                    }
                    loadUsers(builder.toString());
                } else {
                    loadingView.setVisibility(View.GONE);
                    myRankItem = null;
                    updateMyRank(null);
                    loadUsers("");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears and the loading view hides; the list keeps its
                // old rows.
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.GONE);
            }
        };

        Request<?> request = ApiRequests.rankList(subject.serverValue(), area, period, rankScope, CachePolicy.NETWORK_ELSE_CACHE, listener);

        ApiRequests.addToRequestQueue(request, "get ranks of subject " + subject.value());
    }

    private final String placeholderText = "虚位以待";

    /**
     * Fetches profiles for the comma-joined uids, then fills the podium and the list. Padding to
     * ten rows happens first, so the podium always finds three items to read.
     */
    private void loadUsers(String ids) {

        // With no uids the ranking is ten placeholders. Indexes 0 to 2 fill the podium as empty
        // slots and the other seven go to the list.
        if (TextUtils.isEmpty(ids)) {

            rankItems.clear();
            addPlaceholderRanks(10);

            setHeaderTwoData(null);
            rankAdapter.clear();
            rankAdapter.setUserData(null, defaultAvatar);
            rankAdapter.addItems(rankItems.subList(3, rankItems.size()));
            rankAdapter.notifyDataSetChanged();
            if (rankAdapter.getCount() > 0) {
                listView.setSelection(0);
            }
        } else {
            String[] idSplit = ids.split(",");
            // Pads short rankings to ten rows, e.g. four uids add six placeholders. Rankings of
            // ten or more rows are left as they are.
            if (idSplit.length < 10) {
                addPlaceholderRanks(10 - idSplit.length);
            }

            ResponseListener<UserListResponse> listener = new ResponseListener<UserListResponse>() {
                @Override
                public void onResponse(UserListResponse response) {
                    loadingView.setVisibility(View.GONE);
                    // A missing or empty profile map only raises a toast, so the list keeps its
                    // previous rows.
                    if (response.getData() != null && response.getData().size() > 0) {

                        Map<String, UserInfo> data = response.getData();
                        if (data != null) {
                            rankAdapter.clear();
                            // setHeaderTwoData must run before rankItems is cut below, because it
                            // reads indexes 0 to 2 as the top three.
                            setHeaderTwoData(data);
                            // Keeps ranks from the fourth on, at most 97 rows. For 10 items this
                            // is indexes 3 to 9; for 150 items it is indexes 3 to 99. subList
                            // returns a view of the old list, and rankItems now refers to that
                            // view.
                            rankItems = rankItems.subList(3, rankItems.size() > 100 ? 100 : rankItems.size());
                            rankAdapter.setUserData(data, defaultAvatar);
                            rankAdapter.addItems(rankItems);
                            rankAdapter.notifyDataSetChanged();
                            if (rankAdapter.getCount() > 0) {
                                listView.setSelection(0);
                            }
                        }
                    } else {
                        ToastUtils.createCustomToast("数据异常");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.setVisibility(View.GONE);
                }
            };

            Request<?> request = ApiRequests.userListByIds(ids, CachePolicy.CACHE_ELSE_NETWORK, listener);
            ApiRequests.addToRequestQueue(request, "get users " + ids);
        }
    }

    /**
     * Placeholder rows have an empty uid, which the podium treats as no user. Their score text is
     * shown by setHeaderTwoData exactly as stored.
     */
    private void addPlaceholderRanks(int count) {
        for (int i = 0; i < count; i++) {
            RankItem model = new RankItem();
            model.setCtime(0L);
            model.setScore("暂无成绩");
            model.setUid("");
            rankItems.add(model);
        }
    }

    /**
     * Fills the top-three header from rankItems[0..2]. It requires at least three items. An item
     * with a non-empty uid is shown from dataMap when the map contains it; otherwise the slot shows
     * a placeholder.
     */
    private void setHeaderTwoData(Map<String, UserInfo> dataMap) {
        final View firstView = headerTwoView.findViewById(R.id.firstView);
        final View secondView = headerTwoView.findViewById(R.id.secondView);
        final View thirdView = headerTwoView.findViewById(R.id.thirdView);
        final Button btnFirstPK = (Button) headerTwoView.findViewById(R.id.btnFirstPK);
        final Button btnSecondPK = (Button) headerTwoView.findViewById(R.id.btnSecondPK);
        final Button btnThirdPK = (Button) headerTwoView.findViewById(R.id.btnThirdPK);
        if (!TextUtils.isEmpty(rankItems.get(0).getUid()) && dataMap != null && dataMap.get(rankItems.get(0).getUid()) != null) {
            bindPersonClick(firstView, rankItems.get(0).getUid());
            ImageLoaderHelper.loadImage(dataMap.get(rankItems.get(0).getUid()).getAvatar(), (ImageView) firstView.findViewById(R.id.header));
            setSex(((TextView) headerTwoView.findViewById(R.id.firstName)), dataMap.get(rankItems.get(0).getUid()).getSex());
            ((TextView) headerTwoView.findViewById(R.id.firstName)).setText(dataMap.get(rankItems.get(0).getUid()).getNick());
            btnFirstPK.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) firstView.findViewById(R.id.header)).setImageBitmap(defaultAvatar);
            ((TextView) headerTwoView.findViewById(R.id.firstName)).setText(placeholderText);
            btnFirstPK.setVisibility(View.INVISIBLE);
        }
        if ((rankItems != null && rankItems.size() > 1) && !TextUtils.isEmpty(rankItems.get(1).getUid()) && dataMap != null && dataMap.get(rankItems.get(1).getUid()) != null) {
            bindPersonClick(secondView, rankItems.get(1).getUid());
            ImageLoaderHelper.loadImage(dataMap.get(rankItems.get(1).getUid()).getAvatar(), (ImageView) secondView.findViewById(R.id.header));
            setSex(((TextView) headerTwoView.findViewById(R.id.secondName)), dataMap.get(rankItems.get(1).getUid()).getSex());
            ((TextView) headerTwoView.findViewById(R.id.secondName)).setText(dataMap.get(rankItems.get(1).getUid()).getNick());
            btnSecondPK.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) secondView.findViewById(R.id.header)).setImageBitmap(defaultAvatar);
            ((TextView) headerTwoView.findViewById(R.id.secondName)).setText(placeholderText);
            btnSecondPK.setVisibility(View.INVISIBLE);
        }
        if ((rankItems != null && rankItems.size() > 2) && !TextUtils.isEmpty(rankItems.get(2).getUid()) && dataMap != null && dataMap.get(rankItems.get(2).getUid()) != null) {
            bindPersonClick(thirdView, rankItems.get(2).getUid());
            if (rankItems.get(2).getUid() != null) {
                ImageLoaderHelper.loadImage(dataMap.get(rankItems.get(2).getUid()).getAvatar(), (ImageView) thirdView.findViewById(R.id.header));
            }
            setSex(((TextView) headerTwoView.findViewById(R.id.thirdName)), dataMap.get(rankItems.get(2).getUid()).getSex());
            ((TextView) headerTwoView.findViewById(R.id.thirdName)).setText(dataMap.get(rankItems.get(2).getUid()).getNick());
            btnThirdPK.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) thirdView.findViewById(R.id.header)).setImageBitmap(defaultAvatar);
            ((TextView) headerTwoView.findViewById(R.id.thirdName)).setText(placeholderText);
            btnThirdPK.setVisibility(View.INVISIBLE);
        }
        ((ImageView) firstView.findViewById(R.id.header_tag)).setImageResource(R.drawable.list_top1);
        ((ImageView) secondView.findViewById(R.id.header_tag)).setImageResource(R.drawable.list_top2);
        ((ImageView) thirdView.findViewById(R.id.header_tag)).setImageResource(R.drawable.list_top3);
        ((TextView) headerTwoView.findViewById(R.id.firstScore)).setText((rankItems.get(0).getScore().contains("暂无成绩") ? rankItems.get(0).getScore() : rankItems.get(0).getScore() + "分 \n" + TimeUtils.formatMinutesSeconds(rankItems.get(0).getUsed_time())));
        ((TextView) headerTwoView.findViewById(R.id.secondScore)).setText((rankItems.get(1).getScore().contains("暂无成绩") ? rankItems.get(1).getScore() : rankItems.get(1).getScore() + "分 \n" + TimeUtils.formatMinutesSeconds(rankItems.get(1).getUsed_time())));
        ((TextView) headerTwoView.findViewById(R.id.thirdScore)).setText((rankItems.get(2).getScore().contains("暂无成绩") ? rankItems.get(2).getScore() : rankItems.get(2).getScore() + "分 \n" + TimeUtils.formatMinutesSeconds(rankItems.get(2).getUsed_time())));
        // Caches the top three users and items for the PK buttons. When a slot's condition fails,
        // that slot keeps whatever it held before.
        if (dataMap != null && dataMap.size() > 0 && rankItems != null && rankItems.size() > 0 && !TextUtils.isEmpty(rankItems.get(0).getUid())) {
            firstUser = dataMap.get(rankItems.get(0).getUid());
            firstItem = rankItems.get(0);
        }
        if (dataMap != null && dataMap.size() > 1 && rankItems != null && rankItems.size() > 1 && !TextUtils.isEmpty(rankItems.get(1).getUid())) {
            secondUser = dataMap.get(rankItems.get(1).getUid());
            secondItem = rankItems.get(1);
        }
        if (dataMap != null && dataMap.size() > 2 && rankItems != null && rankItems.size() > 2 && !TextUtils.isEmpty(rankItems.get(2).getUid())) {
            thirdUser = dataMap.get(rankItems.get(2).getUid());
            thirdItem = rankItems.get(2);
        }

        // The slot matching the user's own rank offers sharing instead of a PK, e.g. own rank 1
        // turns the first button into 去分享.
        if (myRankItem != null && myRankItem.getRank() == 1) {
            btnFirstPK.setText("去分享");
            btnFirstPK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareRank();
                }
            });
        } else {
            btnFirstPK.setText("去PK");

            btnFirstPK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If nothing is cached for this slot, an empty PkData is passed on.
                    PkData pkData = new PkData();
                    if (firstUser != null && firstItem != null) {
                        pkData.userId = firstUser.getUid();
                        pkData.userName = firstUser.getNick();
                        pkData.head = firstUser.getAvatar();
                        pkData.score = firstItem.getScore();
                        pkData.useTime = firstItem.getUsed_time();
                    }

                    startPk(pkData);
                }
            });

        }
        if (myRankItem != null && myRankItem.getRank() == 2) {
            btnSecondPK.setText("去分享");
            btnSecondPK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareRank();
                }
            });
        } else {
            btnSecondPK.setText("去PK");
            btnSecondPK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PkData pkData = new PkData();
                    if (secondUser != null && secondItem != null) {
                        pkData.userId = secondUser.getUid();
                        pkData.userName = secondUser.getNick();
                        pkData.head = secondUser.getAvatar();
                        pkData.score = secondItem.getScore();
                        pkData.useTime = secondItem.getUsed_time();
                    }
                    startPk(pkData);
                }
            });
        }
        if (myRankItem != null && myRankItem.getRank() == 3) {
            btnThirdPK.setText("去分享");
            btnThirdPK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareRank();
                }
            });
        } else {
            btnThirdPK.setText("去PK");
            btnThirdPK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PkData pkData = new PkData();
                    if (thirdUser != null && thirdItem != null) {
                        pkData.userId = thirdUser.getUid();
                        pkData.userName = thirdUser.getNick();
                        pkData.head = thirdUser.getAvatar();
                        pkData.score = thirdItem.getScore();
                        pkData.useTime = thirdItem.getUsed_time();
                    }
                    startPk(pkData);
                }
            });
        }
    }

    public void setSex(TextView view, String sex) {
    }

    /**
     * Sharing happens only when the host is ExamAndScoreActivity; with any other host the call
     * does nothing.
     */
    private void shareRank() {
        if (getActivity() != null) {
            if (getActivity() instanceof ExamAndScoreActivity) {
                ExamAndScoreActivity scoreActivity = (ExamAndScoreActivity) getActivity();
                scoreActivity.share();
            }
        }
    }

    /**
     * Logged-out users are sent to login instead. The subject falls back to 1 when the field is
     * null, and the user's own rank is added to pkData when it is known.
     */
    private void startPk(PkData pkData) {
        Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_rank", "去PK");
        if (getActivity() != null) {
            if (LoginChecker.isLoggedIn()) {
                int subject = 1;
                if (this.subject != null) {
                    subject = this.subject.value();
                }
                if (pkData != null && myRankItem != null) {
                    pkData.rank = myRankItem.getRank();
                }
                StartPKActivity.start(getActivity(), subject, pkData);
            } else {
                LoginChecker.checkLoginOrRedirect(getActivity());
            }
        }
    }

    /**
     * Opens the profile of userId when the view is tapped; the podium uses it for slots with a
     * real user.
     */
    public void bindPersonClick(View view, final String userId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonCenterActivity.start(context, userId);
            }
        });
    }

    /**
     * Top-three items and profiles captured by setHeaderTwoData and read later by the PK button
     * handlers.
     */
    private RankItem firstItem;
    private RankItem secondItem;
    private RankItem thirdItem;
    private UserInfo firstUser;
    private UserInfo secondUser;
    private UserInfo thirdUser;

    /**
     * Set when the exam guide is opened and read in onResume.
     */
    boolean needsRefresh;

    /**
     * Switches the ranking area: index 0 selects cityId and index 1 selects the area "0". When
     * that area is already shown nothing happens, so repeated taps do not reload.
     */
    CheckTabBar.OnTabCheckListener tabListener = new CheckTabBar.OnTabCheckListener() {
        @Override
        public void onTabCheck(int index) {
            switch (index) {
                case 0:
                    if (currentArea == null || !currentArea.equals(cityId)) {
                        leftTab.setSelected(true);
                        rightTab.setSelected(false);
                        leftTab.postInvalidate();
                        rightTab.postInvalidate();
                        currentArea = cityId;
                        // The own entry and the list are cleared right away, before the new
                        // response arrives, so old ranks are not shown under the new tab.
                        myRankItem = null;
                        updateMyRank(null);
                        rankAdapter.clear();
                        rankAdapter.notifyDataSetChanged();
                        loadRankList(currentArea, period, rankScope);
                    }
                    break;
                case 1:
                    if (!"0".equals(currentArea)) {
                        leftTab.setSelected(false);
                        rightTab.setSelected(true);
                        leftTab.postInvalidate();
                        rightTab.postInvalidate();
                        currentArea = "0";
                        myRankItem = null;
                        updateMyRank(null);
                        rankAdapter.clear();
                        rankAdapter.notifyDataSetChanged();
                        loadRankList(currentArea, period, rankScope);
                    }
                    break;
            }

        }
    };

    /**
     * Callbacks from list rows to this fragment, for sharing and for starting a PK.
     */
    public interface RankChartListener {
        public void onShare();

        public void onPk(PkData pkData);
    }

}
