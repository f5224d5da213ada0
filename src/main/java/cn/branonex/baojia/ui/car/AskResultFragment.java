/*
 * Shows the confirmation screen after a car inquiry, replacement or test-drive booking, and turns
 * it into a follow-up offer chosen by the show type in the arguments: a paged list of finance
 * products to apply for, a mortgage or second-hand-car card, or a valuation request. One of three
 * factory methods fills the argument bundle, and onCreate copies it into fields. onCreateView then
 * builds the toolbar, the header view and the RecyclerView once, and setupContent picks the header
 * section and starts the matching requests. All network work is enqueued on the api service, and
 * most callbacks return early once the fragment has no activity. A loan application is sent by
 * submitLoanApplication, either from the apply button once a session check has succeeded or from
 * checkSession after an earlier check has failed; a successful submit finishes the activity.
 */
package cn.branonex.baojia.ui.car;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.branonex.baojia.AppType;
import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.ClickTrackRecord;
import cn.branonex.baojia.model.LoanInfo;
import cn.branonex.baojia.model.LoanProduct;
import cn.branonex.baojia.model.MessageConfigResponse;
import cn.branonex.baojia.model.PriceCarResponse;
import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.baojia.ui.adapter.LoanAdapter;
import cn.branonex.baojia.utils.CarSelectHelper;
import cn.branonex.baojia.utils.PrefsUtils;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.AutoScaleImageVIew;
import cn.branonex.baojia.widget.LoadMoreController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.cldata.NotNullableMap;
import com.dratetia.support.clonlineconfig.OnlineParams;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the click listener for backButton; see onClick at the end.
 */
public class AskResultFragment extends Fragment implements OnClickListener {
    public static final String ENTER_TYPE_KEY = "enter_type";
    public static final String SHOW_TYPE_KEY = "extra_show_type";
    public static final String LOAN_NAME_KEY = "extra_string_loan_name";
    public static final String PHONE_KEY = "extra_string_phine";

    /**
     * Three %s slots: partner group, series spell, then a query suffix placed directly after the
     * last slash, so an empty suffix leaves the path ending in a slash.
     */
    private static final String MORTGAGE_URL_FORMAT = "http://m.usedcars.example/partner/%s/%s/%s";

    /**
     * The enterType values select the toolbar title in onCreate and the event labels in onClick
     * and submitLoanApplication.
     */
    public static final int ENTER_TYPE_INQUIRY = 1;          //询价

    public static final int ENTER_TYPE_REPLACE = 2;          //置换

    public static final int ENTER_TYPE_APPOINTMENT = 3;      //预约

    public static final String CHANNEL_ID_KEY = "extra_string_value_channel_id";

    public static final String TIP_IMG_KEY = "extra_string_value_tip_img";

    /**
     * Page size sent to getFinanceList; pages are counted from 1 in pageIndex.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The showType values select which header section setupContent reveals; onCreate falls back to
     * SHOW_TYPE_LOAN when the argument is missing.
     */
    public static final int SHOW_TYPE_MORTGAGE = 0x3E9;      //车抵贷

    public static final int SHOW_TYPE_VALUATION = 0x3EA;     //置换

    public static final int SHOW_TYPE_LOAN = 0x3EB;          //贷款

    private static final String DEFAULT_TIP_IMAGE_URL = "http://img.cdn.example/g1/img/p/baojia/v6.jpg";

    /**
     * Service whose methods return retrofit2 Call objects; every request in this class is enqueued
     * asynchronously rather than run inline.
     */
    BaojiaApi api = CLData.create(BaojiaApi.class);

    /**
     * Cached across onCreateView calls, so the views and the initial requests are built only once
     * per fragment instance.
     */
    private View rootView;

    private ClToolbar toolbar;

    private View loadingView;

    private RecyclerView recyclerView;

    private LoanAdapter adapter;

    private LoadMoreController loadMoreHelper;

    /**
     * Header row handed to the adapter; it holds the result text and the four ViewStubs that
     * setupContent and getMortgageData reveal according to the show type.
     */
    private View headView;

    private TextView resultText;

    private TextView backButton;

    private TextView sureButton;

    private TextView mortgageContent;

    private TextView applyButton;

    private View mortgageLayout;

    private TextView evaluationTitle;

    private View valuationLayout;

    private AutoScaleImageVIew evaluationTipImage;

    private View loanLayout;

    private TextView loanContent;

    private int enterType;

    private int showType;

    private String cityId;

    private String cityName;

    private String loanName;

    private String pos;

    private String refer;

    private String phone;

    private String carTypeId;

    private String carPrice;

    private LoanInfo loanInfo;

    private String channelId;

    private String tipImageUrl;

    /**
     * Next page to request from getFinanceList; reset to 1 when the list is cleared and advanced
     * only after a page with items arrives.
     */
    private int pageIndex = 1;

    /**
     * Default title for the inquiry case; onCreate replaces it by enter type, and setupContent
     * reuses it as the header text.
     */
    private String toolbarTitle = "免费询价成功";

    /**
     * Read from the series-spell argument, which newMortgageInstance fills from its carTypeName
     * parameter; it forms the path of the fallback second-hand URL.
     */
    private String seriesSpell;

    /**
     * Set true by a checkSession callback on a code 1 reply; applyListener submits directly only
     * while it is true.
     */
    private boolean sessionReady;

    /**
     * Counts failed or rejected session checks; once it reaches 1, every later checkSession call
     * submits the loan application straight away.
     */
    private int sessionFailCount;

    private View secondHandLayout;

    private AutoScaleImageVIew secondHandImage;

    /**
     * Link returned by getSecondHandLink when the feature is open; while it is empty,
     * secondHandListener builds a URL from seriesSpell instead.
     */
    private String secondHandUrl;


    /**
     * Tracking record filled by fillRefParams and sent as JSON both inside the loan submit and in
     * the follow-up pushEvent call.
     */
    private ClickTrackRecord refParams = new ClickTrackRecord();

    /**
     * Set in onAttach, so it exists before onCreateView loads any image.
     */
    RequestManager glideManager;

    /**
     * Builds a mortgage-mode fragment; the bundle keys must match those read in onCreate, and
     * carTypeName is stored under the series-spell key.
     */
    public static AskResultFragment newMortgageInstance(int enterType, String carTypeId, String carTypeName, String cityId, String cityName, String phoneNumber) {
        AskResultFragment fragment = new AskResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ENTER_TYPE_KEY, enterType);
        bundle.putInt(SHOW_TYPE_KEY, SHOW_TYPE_MORTGAGE);
        bundle.putString("extra_string_car_type_id", carTypeId);
        bundle.putString("extra_string_car_series_name_spell", carTypeName);
        bundle.putString("extra_string_city_id", cityId);
        bundle.putString("extra_string_city_name", cityName);
        bundle.putString(PHONE_KEY, phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a valuation-mode fragment carrying the channel id and tip image that
     * showValuationLayout and submitReplacement use.
     */
    public static AskResultFragment newValuationInstance(int enterType, String cityId, String cityName, String channelId, String phone, String tipImgUrl) {
        AskResultFragment fragment = new AskResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ENTER_TYPE_KEY, enterType);
        bundle.putInt(SHOW_TYPE_KEY, SHOW_TYPE_VALUATION);
        bundle.putString("extra_string_city_id", cityId);
        bundle.putString("extra_string_city_name", cityName);
        bundle.putString(PHONE_KEY, phone);
        bundle.putString(CHANNEL_ID_KEY, channelId);
        bundle.putString(TIP_IMG_KEY, tipImgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a loan-mode fragment; from is stored under "pos", and refer only when it is not null,
     * so onCreate reads null for a missing refer either way.
     */
    public static AskResultFragment newLoanInstance(int enterType, String carTypeId, String carPrice, String cityId, String cityName, String loanName, String phone, String from, String refer) {
        AskResultFragment fragment = new AskResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ENTER_TYPE_KEY, enterType);
        bundle.putInt(SHOW_TYPE_KEY, SHOW_TYPE_LOAN);
        bundle.putString("extra_string_car_type_id", carTypeId);
        bundle.putString("extra_string_car_price", carPrice);
        bundle.putString("extra_string_city_id", cityId);
        bundle.putString("extra_string_city_name", cityName);
        bundle.putString(LOAN_NAME_KEY, loanName);
        bundle.putString(PHONE_KEY, phone);
        bundle.putString("pos", from);
        if (refer != null) {
            bundle.putString("refer", refer);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bound to sureButton in valuation mode; each tap sends the replacement request again.
     */
    private View.OnClickListener retryListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            submitReplacement();
        }
    };

    /**
     * Bound to sureButton in loan mode. Before a session check has succeeded, a tap only starts
     * another check, which submits at once only if an earlier check already failed, so a first tap
     * can send nothing.
     */
    private View.OnClickListener applyListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (sessionReady) {
                submitLoanApplication();
            } else {
                checkSession();
            }
        }
    };

    /**
     * Opens second-hand listings from the driving-test mortgage screen; both sureButton and the
     * promo image use it.
     */
    private View.OnClickListener secondHandListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            EventLogger.onEventWithValue(getContext(), "582_cxview", "二车手");
            EventLogger.onEvent(getContext(), "second_hand_car_single_enter");
            // An empty secondHandUrl means getSecondHandLink has not answered, failed or found the
            // feature closed; the URL is then built from seriesSpell with a group name chosen by
            // app type.
            if (TextUtils.isEmpty(secondHandUrl)) {
                EventLogger.onEvent(getContext(), "second_hand_car_serial_enter");
                String groupName;
                if (AppType.QueryViolations.toString().equals(BaojiaConstants.getCourierConstant().getAppName())) {
                    groupName = "chelunwz";
                    // Example: with seriesSpell "abc" this path ends "/chelunwz/abc/?versions=2",
                    // while both other branches give "/chelunjz/abc/".
                    String url = String.format(MORTGAGE_URL_FORMAT, groupName, seriesSpell, "?versions=2");
                    CarSelectHelper.openUrl(view.getContext(), url, "同系二手车");
                } else if (AppType.DrivingTest.toString().equals(BaojiaConstants.getCourierConstant().getAppName())) {
                    groupName = "chelunjz";
                    String url = String.format(MORTGAGE_URL_FORMAT, groupName, seriesSpell, "");
                    CarSelectHelper.openUrl(view.getContext(), url, "同系二手车");
                } else {
                    groupName = "chelunjz";
                    String url = String.format(MORTGAGE_URL_FORMAT, groupName, seriesSpell, "");
                    CarSelectHelper.openUrl(view.getContext(), url, "同系二手车");
                }

            } else {
                CarSelectHelper.openUrl(view.getContext(), secondHandUrl, "");
            }

            EventLogger.onEventWithValue(getContext(), "604_chexi", "同款二手车");

        }
    };

    /**
     * Glide.with(this) ties the image loads to this fragment's lifecycle.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        glideManager = Glide.with(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its declared default.
        if (getArguments() != null) {
            showType = getArguments().getInt(SHOW_TYPE_KEY, SHOW_TYPE_LOAN);
            enterType = getArguments().getInt(ENTER_TYPE_KEY, ENTER_TYPE_INQUIRY);
            seriesSpell = getArguments().getString("extra_string_car_series_name_spell");
            carTypeId = getArguments().getString("extra_string_car_type_id");
            carPrice = getArguments().getString("extra_string_car_price");
            cityId = getArguments().getString("extra_string_city_id");
            cityName = getArguments().getString("extra_string_city_name");
            loanName = getArguments().getString(LOAN_NAME_KEY);
            phone = getArguments().getString(PHONE_KEY);
            channelId = getArguments().getString(CHANNEL_ID_KEY);
            tipImageUrl = getArguments().getString(TIP_IMG_KEY);
            refer = getArguments().getString("refer");
            pos = getArguments().getString("pos");
            // An enterType outside the three constants keeps the default inquiry title.
            switch (enterType) {
                case ENTER_TYPE_REPLACE:
                    toolbarTitle = "提交置换成功";
                    break;
                case ENTER_TYPE_APPOINTMENT:
                    toolbarTitle = "预约试驾成功";
                    break;
                case ENTER_TYPE_INQUIRY:
                    toolbarTitle = "免费询价成功";
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A second onCreateView call on the same instance returns the cached tree and skips
        // inflation and the requests started by setupContent.
        if (rootView == null) {
            // Inflated with no parent; the framework attaches the returned view itself.
            rootView = inflater.inflate(R.layout.bj_fragment_ask_result, null);
            initToolbar();
            initViews();
            setupContent();
        }
        return rootView;
    }

    private void initToolbar() {
        if (getContext() == null) {
            return;
        }
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(toolbarTitle);
        // Back navigation finishes the host activity rather than popping this fragment.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        initHeadView();
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        loadMoreHelper = new LoadMoreController(getContext(), R.drawable.bj_selector_shape_list_item_white);
        backButton = (TextView) rootView.findViewById(R.id.btn_back);
        sureButton = (TextView) rootView.findViewById(R.id.btn_sure);
    }

    /**
     * The stubs live in the header view, not in rootView, so their inflated children are later
     * looked up through headView.
     */
    private void initHeadView() {
        headView = View.inflate(getContext(), R.layout.bj_row_headview_ask_result, null);
        resultText = (TextView) headView.findViewById(R.id.result_content);
        // Each stub is kept as a plain View; calling setVisibility(VISIBLE) on a ViewStub inflates
        // its layout in place, and only after that can its child ids be found.
        mortgageLayout = (ViewStub) headView.findViewById(R.id.mortgage_layout);
        valuationLayout = (ViewStub) headView.findViewById(R.id.valuation_layout);
        loanLayout = (ViewStub) headView.findViewById(R.id.loan_layout);
        secondHandLayout = (ViewStub) headView.findViewById(R.id.secondhand_layout);
    }

    /**
     * Needs initViews to have run first. It wires the list and adapter, starts the requests for
     * the current show type, then runs the session check and fills the tracking record for every
     * type.
     */
    private void setupContent() {
        resultText.setText(toolbarTitle);
        backButton.setOnClickListener(this);
        loadMoreHelper.setListView(recyclerView);
        // Scroll-triggered loads pass type 1, which keeps the current items and requests
        // pageIndex.
        loadMoreHelper.setOnMoreListener(new LoadMoreController.OnMoreListener() {
            @Override
            public void onMore() {
                loadData(1);
            }
        });
        adapter = new LoanAdapter(getContext());
        adapter.setHeaderView(headView);
        adapter.setFooterView(loadMoreHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        switch (showType) {
            case SHOW_TYPE_LOAN:
                // Making the stub visible inflates it, so load_content can only be found after
                // this line.
                loanLayout.setVisibility(View.VISIBLE);
                loanContent = (TextView) headView.findViewById(R.id.load_content);
                String downPayment = "0";
                try {
                    // Down payment is 30% of carPrice, rounded half-up to one decimal.
                    // Example: price "15.8" gives 4.74, rounded 4.7,
                    // shown "4.7". Price "40" gives 12.0, shown "12.0". If carPrice is
                    // null or not a number, the exception is swallowed and "0" is shown.
                    downPayment = String.valueOf(new BigDecimal(0.3f * Float.parseFloat(carPrice)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
                } catch (Exception e) {
                }
                // The 30 percent and 36 months shown here match the 0.3f and 36 that loadData
                // passes to getFinanceList.
                loanContent.setText(Html.fromHtml(String.format("首付 <font color='#f82d2d'>%s万</font>，还款<font color='#f82d2d'>36</font>个月", downPayment)));
                // Fills loanInfo before any submit can read it.
                getLoanInfomation();
                // Type 0 clears the adapter and starts again from page 1.
                loadData(0);
                sureButton.setOnClickListener(applyListener);
                break;
            case SHOW_TYPE_MORTGAGE:
                // Mortgage mode has no paged list, so the footer is switched to loading and then
                // removed from the adapter.
                loadMoreHelper.startLoading();
                adapter.removeFooter();
                // The driving-test app shows a second-hand-car card here instead of asking for
                // mortgage data.
                boolean isDrivingTest = TextUtils.equals(BaojiaConstants.getCourierConstant().getAppName(), AppType.DrivingTest.toString());
                if (isDrivingTest) {
                    secondHandLayout.setVisibility(View.VISIBLE);
                    secondHandImage = (AutoScaleImageVIew) headView.findViewById(R.id.secondhand_img);
                    glideManager.load(DEFAULT_TIP_IMAGE_URL).into(secondHandImage);
                    sureButton.setText("查看更多二手车");
                    sureButton.setOnClickListener(secondHandListener);
                    secondHandImage.setOnClickListener(secondHandListener);
                    // Runs in the background; until it answers, taps fall back to the URL built
                    // from seriesSpell.
                    getSecondHandLink();
                } else {
                    getMortgageData();
                }
                break;
            case SHOW_TYPE_VALUATION:
                showValuationLayout();
                break;
        }

        // Runs for every show type, so a session may already be ready when the first apply tap
        // arrives.
        checkSession();

        // Captures the tracking timestamp now, when the content is built, not at submit time.
        fillRefParams();
    }

    /**
     * Called from the getMortgageData callback; hides the bottom button because the card carries
     * its own apply button.
     */
    private void showMortgageLayout() {
        sureButton.setVisibility(View.GONE);
        mortgageLayout.setVisibility(View.VISIBLE);
        mortgageContent = (TextView) headView.findViewById(R.id.mortgage_content);
        applyButton = (TextView) headView.findViewById(R.id.mortgage_apply_button);
    }

    /**
     * Shared by valuation mode and by mortgage mode when the server returns a channel id;
     * tipImageUrl and channelId must be set before it runs.
     */
    private void showValuationLayout() {
        loadMoreHelper.startLoading();
        adapter.removeFooter();
        valuationLayout.setVisibility(View.VISIBLE);
        evaluationTitle = (TextView) headView.findViewById(R.id.car_evaluation_title);
        evaluationTipImage = (AutoScaleImageVIew) headView.findViewById(R.id.car_evaluation_tip_img);
        // carLabel fills the highlighted span of the title.
        evaluationTitle.setText(Html.fromHtml(String.format("同时帮我的 <font color='#f82d2d'>%s</font> 估个价", BaojiaConstants.carLabel)));
        glideManager.load(tipImageUrl).into(evaluationTipImage);
        sureButton.setOnClickListener(retryListener);
    }

    /**
     * Starts from the saved loan model, or an empty one, then overwrites city and contact with
     * this screen's values; an empty city name becomes 北京, and that default also stays in
     * cityName.
     */
    private void getLoanInfomation() {
        loanInfo = PrefsUtils.getApplyLoanModel(getContext());
        if (loanInfo == null) {
            loanInfo = new LoanInfo();
        }
        if (TextUtils.isEmpty(loanInfo.userTel) && CarSelectHelper.userHelper != null) {
            loanInfo.userTel = CarSelectHelper.userHelper.getLoginUserPhone(getContext());
        }
        loanInfo.cityId = cityId;
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";
        }
        loanInfo.cityName = cityName;
        loanInfo.userName = loanName;
        loanInfo.userTel = phone;
    }


    /**
     * loadType 0 is the first load and 1 the next page; types 0 and 2 clear the list and reset
     * pageIndex to 1. setIsRefresh(true) is cleared again in both callbacks.
     */
    private void loadData(final int loadType) {
        loadingView.setVisibility(View.VISIBLE);
        if (loadType == 0 || loadType == 2) {
            adapter.clear();
            pageIndex = 1;
        }
        if (loadType == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadMoreHelper.setIsRefresh(true);
        api.getFinanceList(carTypeId, carPrice, cityId, 0.3f, 36, pageIndex, PAGE_SIZE).enqueue(new Callback<MessageConfigResponse>() {
            @Override
            public void onResponse(Call<MessageConfigResponse> call, Response<MessageConfigResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                MessageConfigResponse baseResponse = response.body();
                // A null body, a code other than 1 or missing data all count as an error, which
                // the footer reports with the true flag.
                if (baseResponse == null || baseResponse.getCode() != 1 || baseResponse.data == null) {
                    ToastUtils.showToast(getContext(), "请求数据异常");
                    loadMoreHelper.loadComplete("获取数据异常", true);
                } else {
                    // An empty page on an empty list shows the server message as an error; an
                    // empty page after earlier items ends paging by dropping the more-listener.
                    if (baseResponse.data.list == null || baseResponse.data.list.isEmpty()) {
                        if (adapter.isEmpty()) {
                            ToastUtils.showToast(getContext(), baseResponse.getMsg());
                            loadMoreHelper.loadComplete("获取数据异常", true);
                        } else {
                            loadMoreHelper.setOnMoreListener(null);
                            loadMoreHelper.loadComplete("没有更多数据", false);
                        }
                    } else {
                        // Example: the first page brings 20 items, they are appended, and
                        // pageIndex moves from 1 to 2 for the next onMore.
                        adapter.addItems(baseResponse.data.list);
                        loadMoreHelper.loadComplete();
                        pageIndex++;
                    }
                }
                loadingView.setVisibility(View.GONE);
                loadMoreHelper.setIsRefresh(false);
            }

            @Override
            public void onFailure(Call<MessageConfigResponse> call, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                loadMoreHelper.loadComplete("网络不给力", true);
                loadingView.setVisibility(View.GONE);
                loadMoreHelper.setIsRefresh(false);
            }

        });

    }

    /**
     * Sends a session request only while no session is ready. The callbacks change sessionReady
     * and sessionFailCount later, so the failure check below sees only the results of earlier
     * calls.
     */
    private void checkSession() {

        // The online config value replaces the default relative page whenever it is non-empty.
        String startPage = OnlineParams.getInstance().getConfigParam("baojia_interesting_url");

        if (!sessionReady) {
            String url;
            if (TextUtils.isEmpty(startPage)) {
                url = "v1-session-start.html";
            } else {
                url = startPage;
            }
            api.getByUrl(url).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Only a body with code 1 marks the session ready; a null body or any other
                    // code counts as a failure without clearing sessionReady.
                    if (response.body() != null && response.body().getCode() == 1) {
                        sessionReady = true;
                    } else
                        sessionFailCount++;
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    sessionFailCount++;
                    sessionReady = false;
                }
            });

            // once a session check has failed, submit without waiting for a session
            if (sessionFailCount >= 1) {

                submitLoanApplication();

            }

        }
    }

    /**
     * Sets secondHandUrl only from a JSON body whose code is 1 and whose data has a nonzero
     * isopen; on failure or a closed feature the fallback URL stays in use.
     */
    private void getSecondHandLink() {
        api.getTkescLink().enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject baseResponse = response.body();
                if (baseResponse != null && baseResponse.optInt("code") == 1) {
                    JSONObject data = baseResponse.optJSONObject("data");
                    if (data != null && data.optInt("isopen", 0) != 0) {
                        secondHandUrl = data.optString("url");
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable throwable) {

            }
        });
    }


    /**
     * Asks for the car's mortgage offer. An empty channelid shows the mortgage card, and a
     * non-empty one switches to valuation with the picture and channel from the reply.
     */
    public void getMortgageData() {
        loadingView.setVisibility(View.VISIBLE);
        api.getBottomLinks(carTypeId, cityId).enqueue(new Callback<PriceCarResponse>() {
            @Override
            public void onResponse(Call<PriceCarResponse> call, Response<PriceCarResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                final PriceCarResponse priceResponse = response.body();
                if (priceResponse != null && priceResponse.getCode() == 1 && priceResponse.data != null) {
                    if (TextUtils.isEmpty(priceResponse.data.channelid)) {
                        showMortgageLayout();
                        // Integer division drops the remainder: a price of 156000 gives 15, shown
                        // as "15万".
                        int price = priceResponse.data.getPrice() / 10000;
                        String text = String.format("你的 <font color='#2ea6f2'>%s</font> 最高帮你贷款<font color='#2ea6f2'>%d万</font>元!<br><font color='#2ea6f2'>选择车抵贷，只押证不押车!</font>", priceResponse.data.name, price);
                        mortgageContent.setText(Html.fromHtml(text));
                        // The listener captures priceResponse, so a tap opens the url from this
                        // reply.
                        applyButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CarSelectHelper.openUrl(view.getContext(), priceResponse.data.url, "");
                                EventLogger.onEventWithValue(getContext(), "625_xjcg", "免费询价>成功_车抵贷>立即申请");
                            }
                        });

                    } else {
                        // These overwrite the argument values, so showValuationLayout and any
                        // later submitReplacement use the server's image and channel.
                        tipImageUrl = priceResponse.data.picture;
                        channelId = priceResponse.data.channelid;
                        showValuationLayout();
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PriceCarResponse> call, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the replacement order with the current channel, city and phone. Code 1 toasts and
     * finishes; other codes show the server message; a null body or a failure shows a network
     * toast and leaves the screen open for another try.
     */
    public void submitReplacement() {
        EventLogger.onEventWithValue(getContext(), "625_xjcg", "免费询价>成功_置换>确定");
        loadingView.setVisibility(View.VISIBLE);
        api.getCategoryImages(channelId, cityId, cityName, phone, BaojiaConstants.appSource, BaojiaConstants.carLabel).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 1) {
                        ToastUtils.showToast(getContext(), "您的订单已提交成功，稍后我们会联系您");
                        getActivity().finish();
                    } else {
                        ToastUtils.showToast(getContext(), baseResponse.getMsg());
                    }
                } else {
                    ToastUtils.showToast(getContext(), "网络异常");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(getContext(), "网络异常");
            }

        });
    }

    /**
     * Checks run in order: city, then a selection present, then at most three products; the first
     * failing check shows a toast and nothing is sent.
     */
    public void submitLoanApplication() {
        if (enterType == ENTER_TYPE_REPLACE) {
            EventLogger.onEventWithValue(getContext(), "625_xjcg", "置换购车>成功>确定贷款");
        } else if (enterType == ENTER_TYPE_INQUIRY) {
            EventLogger.onEventWithValue(getContext(), "625_xjcg", "免费询价>成功_贷款>确定贷款");
        }
        List<LoanProduct> datas = adapter.getSelectedItems();

        if (TextUtils.isEmpty(cityId)) {
            ToastUtils.showToast(getContext(), "请选择城市");
        } else if (datas == null) {
            ToastUtils.showToast(getContext(), "您还没有选择金融产品");
        } else if (datas.size() == 0) {
            ToastUtils.showToast(getContext(), "您还没有选择金融产品");
        } else if (datas.size() > 3) {
            ToastUtils.showToast(getContext(), "一次最多申请3个金融产品");
        } else {


            loadingView.setVisibility(View.VISIBLE);
            // Each selected product becomes PackageId_ProductId_PromotionId, joined by commas,
            // with a null promotion written as 0. Example: (1, 10, null) and (2, 20, 5) give
            // "1_10_0,2_20_5".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < datas.size(); i++) {
                LoanProduct product = datas.get(i);
                sb.append(product.PackageId)
                        .append("_")
                        .append(product.ProductId)
                        .append("_")
                        .append(product.ProductPromotionId == null ? "0" : product.ProductPromotionId);
                if (i != datas.size() - 1) {
                    sb.append(",");
                }
            }
            String schemes = sb.toString();

            NotNullableMap params = new NotNullableMap();
            try {
                params.put("username", loanName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("call_time", String.valueOf(System.currentTimeMillis()));
            params.put("usertel", phone);
            params.put("cityid", cityId);
            params.put("from", BaojiaConstants.getPlatformCode());
            params.put("carid", carTypeId);
            params.put("carprice", carPrice);
            params.put("schemes", schemes);
            params.put("flag", "2");
            params.put("refparams", new Gson().toJson(refParams));
            // Each optional answer in loanInfo is an index; a negative value means unanswered and
            // is skipped, otherwise it picks the value from the matching ApplyForLoanActivity
            // array and must lie inside that array.
            if (loanInfo != null) {
                if (loanInfo.certificateType >= 0) {
                    params.put("certificatetype", String.valueOf(ApplyForLoanActivity.CERTIFICATE_TYPES[loanInfo.certificateType]));
                }
                if (!TextUtils.isEmpty(loanInfo.certificateNumber)) {
                    params.put("certificatenumber", loanInfo.certificateNumber);
                }
                if (loanInfo.career >= 0) {
                    params.put("career", "" + ApplyForLoanActivity.CAREERS[loanInfo.career]);
                }
                if (loanInfo.income >= 0) {
                    params.put("income", "" + ApplyForLoanActivity.INCOMES[loanInfo.income]);
                }
                if (loanInfo.insurance >= 0) {
                    params.put("insurance", "" + ApplyForLoanActivity.INSURANCES[loanInfo.insurance]);
                }
                if (loanInfo.funds >= 0) {
                    params.put("funds", "" + ApplyForLoanActivity.FUNDS[loanInfo.funds]);
                }
                if (loanInfo.credit >= 0) {
                    params.put("credit", "" + ApplyForLoanActivity.CREDITS[loanInfo.credit]);
                }
                if (loanInfo.houseState >= 0) {
                    params.put("housestate", "" + ApplyForLoanActivity.HOUSE_STATES[loanInfo.houseState]);
                }
                if (loanInfo.maritalStatus >= 0) {
                    params.put("maritalstatus", "" + ApplyForLoanActivity.MARITAL_STATUSES[loanInfo.maritalStatus]);
                }
                if (loanInfo.education >= 0) {
                    params.put("education", "" + ApplyForLoanActivity.EDUCATIONS[loanInfo.education]);
                }
                if (loanInfo.isHaveDrivingLicense >= 0) {
                    params.put("ishavedrivinglicense", "" + ApplyForLoanActivity.DRIVING_LICENSE_OPTIONS[loanInfo.isHaveDrivingLicense]);
                }
            }

            api.submitAutoLoan(params).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        ToastUtils.showToast(getContext(), "网络异常");
                    } else if (baseResponse.getCode() == 1) {
                        // Tracking follow-up whose result is ignored; the success toast and finish
                        // do not wait for it.
                        api.pushEvent(new Gson().toJson(refParams)).enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable arg1) {

                            }
                        });
                        ToastUtils.showToast(getContext(), "您的订单已提交成功，稍后我们会联系您");
                        getActivity().finish();
                    } else {
                        // An error reply without a message only hides the loading view.
                        if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                            ToastUtils.showToast(getContext(), baseResponse.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                    if (getActivity() == null) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showToast(getContext(), "网络异常");
                }
            });

        }
    }

    /**
     * A non-empty pos is copied; refer is copied as it is, even when null.
     */
    private void fillRefParams() {
        if (!TextUtils.isEmpty(pos))
            refParams.setPos(pos);
        refParams.setSubmit("orderLoan");
        refParams.setTimestamp(System.currentTimeMillis());
        refParams.setCarId(carTypeId);
        refParams.setRefer(refer);
    }

    @Override
    public void onClick(View view) {
        // backButton is the only view wired to this listener.
        if (view == backButton) {
            getActivity().finish();
            // Appointment entries log no event; inquiry entries label the event by show type.
            if (enterType == ENTER_TYPE_REPLACE) {
                EventLogger.onEventWithValue(getContext(), "625_xjcg", "置换购车>成功>返回");
            } else if (enterType == ENTER_TYPE_INQUIRY) {
                String value = "";
                switch (showType) {
                    case SHOW_TYPE_LOAN:
                        value = "免费询价>成功_贷款>返回";
                        break;
                    case SHOW_TYPE_VALUATION:
                        value = "免费询价>成功_置换>返回";
                        break;
                    case SHOW_TYPE_MORTGAGE:
                        value = "免费询价>成功_车抵贷>返回";
                        break;
                }
                EventLogger.onEventWithValue(getContext(), "625_xjcg", value);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
