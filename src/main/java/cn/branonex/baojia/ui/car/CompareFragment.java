/*
 * Shows a side-by-side configuration table with one column per car and one row per parameter;
 * addCar caps the car list at ten. Loading runs in two steps. First the parameter catalogue is
 * fetched into allParamGroups, along with an empty value list for each parameter row. Then car
 * data is fetched and each car's values are appended to those lists. refreshCompareTable splits
 * the rows into a full display set and a differing-only set, then redraws the header strip,
 * adapter and filter popup: in full (mode 1), by adding one column (mode 2) or by removing one
 * (mode 3). Cars arrive later through CarSelectedEvent on EventBus and leave through each header's
 * delete button, while horizontal scrolling is kept in step across the header and all rows.
 */
package cn.branonex.baojia.ui.car;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.event.CarSelectedEvent;
import cn.branonex.baojia.model.config.CarParamsDetailModel;
import cn.branonex.baojia.model.config.CompareCar;
import cn.branonex.baojia.model.config.CompareConfigResponse;
import cn.branonex.baojia.model.config.CompareParamsResponse;
import cn.branonex.baojia.model.config.ConfigGroup;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.adapter.CarCompareAdapter;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.carconfig.ComparisonScrollView;
import cn.branonex.baojia.widget.carconfig.OnScrollSyncListener;
import cn.branonex.baojia.widget.popup.FilterPopup;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.CLData;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompareFragment extends Fragment {
    private static final String ENTER_TYPE_KEY = "extra_enter_type";

    /**
     * Entry mode chosen by the factory methods; onCreate falls back to ENTER_TYPE_CAR_TYPE when
     * the argument is absent. Car-type and add-car entries need carTypeId, the series entry needs
     * seriesId, and only the car-type entry sets carTypeLoaded.
     */
    public static final int ENTER_TYPE_CAR_TYPE = 0;
    public static final int ENTER_TYPE_SERIES = 1;
    public static final int ENTER_TYPE_ADD_CAR = 2;

    private int enterType;
    private String seriesId;
    private String seriesYear;
    private String carTypeId;     //车型页进入或无车型进入时可用

    /**
     * Cars currently compared, in the order their values were appended to each parameter's value
     * list; addCar refuses duplicates and any add once ten cars are present.
     */
    private List<CompareCar> selectedCars = new ArrayList<>();
    /**
     * Top-level groups from the parameter catalogue; each group's getParams() holds the parameter
     * rows. Stays empty until the catalogue loads, and addCar uses that to decide whether the full
     * load must run first.
     */
    private List<ConfigGroup> allParamGroups = new ArrayList<>();
    private List<ConfigGroup> diffGroups = new ArrayList<>();
    private List<ConfigGroup> sameGroups = new ArrayList<>();
    /**
     * Keyed by each parameter row object; the value pairs a label ("0" when created) with one (car
     * id, value) entry per selected car. applyCarParams appends to these lists and removeCar
     * replaces them.
     */
    private Map<ConfigGroup, Pair<String, List<Pair<String, String>>>> paramValuesByGroup = new HashMap<>();
    /**
     * Filled by refreshCompareTable with every row to display: differing rows as stored, and
     * identical non-empty rows re-wrapped with label "1" around the same value list.
     */
    private Map<ConfigGroup, Pair<String, List<Pair<String, String>>>> diffParamValues = new HashMap<>();
    /**
     * Filled by refreshCompareTable with differing rows only, except with a single car, where it
     * becomes a copy of diffParamValues.
     */
    private Map<ConfigGroup, Pair<String, List<Pair<String, String>>>> sameParamValues = new HashMap<>();
    /**
     * Per car id, the last parameter model seen with a non-empty activity URL; this map instance
     * is the one handed to the adapter's constructor.
     */
    private Map<String, CarParamsDetailModel> carParamDetails = new HashMap<>();

    /**
     * Gates the filter popup; cleared when the last car is removed and set again when a car is
     * added to an empty table.
     */
    private boolean canShowFilter = true;
    /**
     * True while the full row set is displayed (adapter setShowFirst(true)); the popup's position
     * sum reads diffGroups while true and sameGroups while false.
     */
    private boolean hideSameParams = true;
    /**
     * Set only when the car-type entry starts its load; later passed to the header strip and to
     * the adapter's setHighlightDiff.
     */
    private boolean carTypeLoaded = false;

    //视图
    private View rootView;
    private ClToolbar toolbar;
    private PageAlertView alertView;
    private View loadingView;
    private ImageView showToggleImage;
    private TextView showToggleText;
    private ComparisonScrollView topScrollView;
    private CarCompareAdapter compareAdapter;
    private ImageView chooseCarButton;
    private RecyclerView recyclerView;
    private View addCarButton;
    private FilterPopup filterPopup;

    /**
     * visibilityState turns 1 on first visibility, so the first-visible branch in
     * setUserVisibleHint runs once; needsReload becoming false tells onCreateView that a series
     * page is already visible and may load.
     */
    private int visibilityState = 0;
    private boolean needsReload = true;

    /**
     * Service built by CLData; both requests used here are enqueued asynchronously and handled in
     * their callbacks.
     */
    CarApi carApi = CLData.create(CarApi.class);

    /**
     * Arguments are read back in onCreate under the same literal keys, so the keys written here
     * and read there must stay identical.
     */
    public static CompareFragment newInstanceForSeries(String seriesId, String seriesYear) {
        CompareFragment fragment = new CompareFragment();
        Bundle args = new Bundle();
        // The series entry carries no car type id, so loading starts from
        // the series alone.
        args.putInt(ENTER_TYPE_KEY, ENTER_TYPE_SERIES);
        args.putString("extra_string_series_id", seriesId);
        args.putString("extra_string_series_year", seriesYear);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for ENTER_TYPE_CAR_TYPE and ENTER_TYPE_ADD_CAR; seriesId stays null, so car requests
     * from these entries pass a null series id.
     */
    public static CompareFragment newInstanceForCarType(int enterType, String carTypeId) {
        CompareFragment fragment = new CompareFragment();
        Bundle args = new Bundle();
        args.putInt(ENTER_TYPE_KEY, enterType);
        args.putString("extra_string_car_type_id", carTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            compareAdapter.notifyDataSetChanged();

        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so CarSelectedEvent reaches
        // onEventCarSelected for the whole fragment lifetime, even while the view is gone.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            enterType = getArguments().getInt(ENTER_TYPE_KEY, ENTER_TYPE_CAR_TYPE);
            seriesId = getArguments().getString("extra_string_series_id");
            seriesYear = getArguments().getString("extra_string_series_year");
            carTypeId = getArguments().getString("extra_string_car_type_id");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //页面首次可见时才加载数据
        if (isVisibleToUser && visibilityState == 0) {
            // alertView is non-null only after initViews ran, so this load happens only when the
            // view already exists; otherwise a series entry loads later in onCreateView because
            // needsReload is now false.
            needsReload = false;
            visibilityState = 1;
            if (alertView != null) {
                loadInitialData();
            }
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so initViews
        // and the entry load run only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_compare, null);
            initToolbar();
            initViews();
            // A series entry loads only once the page has been visible; other entries load as soon
            // as the view exists, and setUserVisibleHint can also call loadInitialData if the page
            // first becomes visible afterwards.
            if (enterType != ENTER_TYPE_SERIES) {
                loadInitialData();
            } else {
                if (!needsReload) {
                    loadInitialData();
                }
            }
        }
        return rootView;
    }

    private void initToolbar() {
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("配置对比");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation finishes the host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

    }

    private void initViews() {
        // Without a context nothing is bound, and every view field stays null.
        if (getContext() == null) {
            return;
        }
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        showToggleImage = (ImageView) rootView.findViewById(R.id.bj_carinfo_compare_show_img);
        showToggleText = (TextView) rootView.findViewById(R.id.bj_carinfo_compare_show_text);
        topScrollView = (ComparisonScrollView) rootView.findViewById(R.id.bj_carinfo_compare_top_scrollView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_carinfo_compare_main_listview);
        compareAdapter = new CarCompareAdapter(getContext(), carParamDetails);

        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(compareAdapter);
        // Scrolling the header strip stores its offset in the adapter, so rows bound later can use
        // it, and moves every bound row to the same x.
        topScrollView.setOnScrollListener(new ComparisonScrollView.OnScrollListener() {
            @Override
            public void onScrolled(ComparisonScrollView view, int x, int y, int oldx, int oldy) {
                compareAdapter.setScrollX(view.getScrollX());
                syncScrollX(x);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(compareAdapter);
        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last laid-out child is snapped to the offset stored by the header listener,
                // so a config row that has just come in at the bottom lines up with the other
                // columns.
                View view = CompareFragment.this.recyclerView.getLayoutManager().getChildAt(CompareFragment.this.recyclerView.getLayoutManager().getChildCount() - 1);
                if (view != null) {
                    RecyclerView.ViewHolder holder = CompareFragment.this.recyclerView.getChildViewHolder(view);
                    if (holder instanceof CarCompareAdapter.ConfigHolder) {
                        ((CarCompareAdapter.ConfigHolder) holder).scrollView.scrollTo(CompareFragment.this.compareAdapter.getScrollX(), 0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The header strip cannot scroll while the list is being dragged and is released
                // once the list is idle, which keeps horizontal and vertical gestures apart.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    topScrollView.setCanScroll(false);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    topScrollView.setCanScroll(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The sticky-header decoration caches header views, so a full data change must invalidate
        // them or stale group titles stay on screen.
        compareAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
        // Rows report their own horizontal scroll here, and the offset is spread to the header
        // strip and every other bound row.
        compareAdapter.setScrollSync(new OnScrollSyncListener() {
            @Override
            public void onScrollSync(int x) {
                syncScrollX(x);
            }
        });

        chooseCarButton = (ImageView) rootView.findViewById(R.id.bj_carinfo_help_choose_btn);
        // Hidden until buildCarHeaders runs or a first column is added.
        chooseCarButton.setVisibility(View.GONE);
        chooseCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canShowFilter) {
                    filterPopup.showAtLocation(v, Gravity.CENTER, 0, 1);
                }
            }
        });

        // Inflated once and handed to the header strip on every setItems and addItem call as its
        // trailing add control.
        addCarButton = LayoutInflater.from(getContext()).inflate(R.layout.bj_car_compare_table_top_add_button, null, false);
        addCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen car comes back through a CarSelectedEvent, handled by
                // onEventCarSelected.
                SelectCarBrandActivity.start(v.getContext());
            }
        });

        rootView.findViewById(R.id.bj_carinfo_compare_show_different).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHideSameParams();
            }
        });

        // The table stays hidden until buildCarHeaders reveals it; before then only the loading,
        // prompt or error views show.
        rootView.findViewById(R.id.main_layout).setVisibility(View.GONE);
        chooseCarButton.setVisibility(View.GONE);
        // Popup created once per view build; its listener maps a tapped group index to the adapter
        // row where that group starts.
        if (filterPopup == null) {
            filterPopup = new FilterPopup(getContext());
            filterPopup.setListener(new FilterPopup.FilterListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Sums the row counts of all groups before the tapped one, from whichever list
                    // is displayed; e.g. groups of 3 and 5 rows with position 2 give row 8. One
                    // adapter row is counted per parameter.
                    int pos = 0;
                    for (int i = 0; i < position; i++) {
                        if (hideSameParams) {
                            pos += diffGroups.get(i).getParams().size();
                        } else {
                            pos += sameGroups.get(i).getParams().size();
                        }
                    }
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
                }
            });
        }
    }

    /**
     * Pushes one offset to the header strip and to each config and ask-price row the adapter has
     * bound, so every column lines up.
     */
    private void syncScrollX(int x) {
        topScrollView.scrollTo(x, 0);
        for (CarCompareAdapter.ConfigHolder holder : compareAdapter.getConfigHolders()) {
            holder.scrollView.scrollTo(x, 0);
        }
        for (CarCompareAdapter.AskPriceHolder holder : compareAdapter.getAskPriceHolders()) {
            holder.scrollView.scrollTo(x, 0);
        }
    }

    /**
     * Switches between the full row set and the differing rows, keeping the adapter, popup
     * selection mode, button text and icon in step with hideSameParams.
     */
    public void toggleHideSameParams() {
        // With fewer than two cars the toggle is ignored; with one car both row sets are identical
        // anyway.
        if (selectedCars.size() < 2) {
            return;
        }
        if (hideSameParams) {
            hideSameParams = false;
            compareAdapter.setShowFirst(false);
            filterPopup.setMultiSelect(false);
            showToggleText.setText("显示全部");
            showToggleImage.setBackgroundResource(R.drawable.bj_icon_carinfo_compare_show_different);
        } else {
            hideSameParams = true;
            compareAdapter.setShowFirst(true);
            filterPopup.setMultiSelect(true);
            showToggleText.setText("隐藏相同");
            showToggleImage.setBackgroundResource(R.drawable.bj_icon_carinfo_compare_show_all);
        }
    }

    /**
     * Shows the loading view, then either starts the two-step load or, when the entry mode lacks
     * its id, replaces loading with a prompt to pick a car.
     */
    private void loadInitialData() {
        loadingView.setVisibility(View.VISIBLE);
        switch (enterType) {
            case ENTER_TYPE_CAR_TYPE:
                toolbar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(carTypeId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("请选择对比车型", R.drawable.bj_alert_history);
                } else {
                    loadParamGroups(carTypeId);
                    // Set when the request starts, not when it succeeds; buildCarHeaders reads it
                    // later.
                    carTypeLoaded = true;
                }
                break;
            case ENTER_TYPE_SERIES:
                if (TextUtils.isEmpty(seriesId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("请选择对比车型", R.drawable.bj_alert_history);
                } else {
                    // Passes a null car id, so the car request is made with only seriesId filled
                    // in.
                    loadParamGroups(null);
                }
                break;
            case ENTER_TYPE_ADD_CAR:
                toolbar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(carTypeId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("请选择对比车型", R.drawable.bj_alert_history);
                } else {
                    loadParamGroups(carTypeId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the parameter catalogue; on success it seeds a value list for every parameter row,
     * then chains to the car request for carTypeId (null for a series).
     */
    private void loadParamGroups(final String carTypeId) {
        if (getContext() == null) {
            return;
        }

        carApi.getParameterList().enqueue(new Callback<CompareConfigResponse>() {
            @Override
            public void onResponse(Call<CompareConfigResponse> call, Response<CompareConfigResponse> response) {
                // Callbacks can arrive after the fragment has left its activity; nothing is
                // touched then.
                if (getActivity() == null) {
                    return;
                }
                CompareConfigResponse body = response.body();
                // A code of 1 with data counts as success; another code, null data or no body at
                // all falls through to the empty-content alert.
                if (body != null && body.getCode() == 1) {
                    if (body.getData() != null) {
                        List<ConfigGroup> groups = body.getData();
                        Pair pair;
                        for (int i = 0; i < groups.size(); i++) {
                            for (ConfigGroup groupP : groups.get(i).getParams()) {
                                // Each row gets its own new list with label "0", which
                                // applyCarParams fills later.
                                pair = Pair.create("0", new ArrayList<Pair<String, String>>());
                                paramValuesByGroup.put(groupP, pair);
                            }
                        }
                        // Appended here; addCar treats a non-empty list as the catalogue being
                        // loaded.
                        allParamGroups.addAll(groups);

                        reloadCarParams(carTypeId);
                        return;
                    }
                }

                loadingView.setVisibility(View.GONE);
                alertView.show("暂无内容", R.drawable.bj_alert_history);
            }

            @Override
            public void onFailure(Call<CompareConfigResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * mode selects the redraw in refreshCompareTable (1 full build, 2 one added column), and
     * position becomes the option id of that column; the full build passes -1, which it does not
     * read.
     */
    private void loadCarParams(final String carId, final int mode, final int position) {
        if (getContext() == null) {
            return;
        }

        carApi.getStylesByIds(carId, seriesId).enqueue(new Callback<CompareParamsResponse>() {
            @Override
            public void onResponse(Call<CompareParamsResponse> call, Response<CompareParamsResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                CompareParamsResponse body = response.body();
                // Success needs code 1 and a non-empty car list.
                if (body != null && body.getCode() == 1 && body.getData() != null && !body.getData().isEmpty()) {
                    applyCarParams(body.getData(), mode, position);
                } else {
                    // Errors are shown only for the initial full load. Otherwise the current
                    // table is left as it is, and a failed add just does nothing.
                    if (mode == 1) {
                        loadingView.setVisibility(View.GONE);
                        alertView.show("暂无数据", R.drawable.bj_icon_network_no_result);
                    }
                }
            }

            @Override
            public void onFailure(Call<CompareParamsResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                if (mode == 1) {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                }
            }
        });
    }

    /**
     * Appends the cars, then for every parameter row appends exactly one (car id, value) per car
     * in carList order, so each value list stays in step with selectedCars before the redraw.
     */
    private void applyCarParams(List<CompareCar> carList, int mode, int optionId) {
        for (CompareCar car : carList) {
            selectedCars.add(car);
        }
        //填充每项参数的数据
        for (Map.Entry<ConfigGroup, Pair<String, List<Pair<String, String>>>> pair : paramValuesByGroup.entrySet()) {
            // A car's params are matched to the row by id, while the row's code picks how the
            // value is read; any code not listed uses the default lookup.
            String paramId = pair.getKey().getId();
            String paramCode = pair.getKey().getCode();
            List<Pair<String, String>> paramValues = pair.getValue().second;
            for (CompareCar car : carList) {
                switch (paramCode) {
                    case "BodyColor":
                        //颜色不读取数据
                        paramValues.add(Pair.create(car.getCar_id(), ""));
                        break;
                    case "NowMsrp":
                        //官方指导价
                        String par1 = car.getMarket_attribute() == null ? "" : car.getMarket_attribute().getOfficial_refer_price();
                        paramValues.add(Pair.create(car.getCar_id(), par1));
                        break;
                    case "Dealer_Quoted_Price":
                        //经销商报价显示最优惠的
                        String par2 = car.getMarket_attribute() == null ? "" : car.getMarket_attribute().getDealer_price_min();
                        paramValues.add(Pair.create(car.getCar_id(), par2));
                        // Besides the price, a matching param with an activity URL is recorded for
                        // that car in carParamDetails and the row's activity fields are filled.
                        if (car.getParams() != null) {
                            for (CarParamsDetailModel model : car.getParams()) {
                                if (model.getParam_id().equals(paramId)) {
                                    if (!TextUtils.isEmpty(model.getActivity_url())) {
                                        pair.getKey().setActivity_text(pair.getKey().getName());
                                        pair.getKey().setActivity_url(pair.getKey().getName());
                                        carParamDetails.put(car.getCar_id(), model);
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        // Value of the first param with this id, or an empty string when the car
                        // has no params or none matches; the inner break stops at that first
                        // match.
                        String par = "";
                        if (car.getParams() != null) {
                            for (CarParamsDetailModel model : car.getParams()) {
                                if (model.getParam_id().equals(paramId)) {
                                    par = model.getParam_val();
                                    if (!TextUtils.isEmpty(model.getActivity_url())) {
                                        carParamDetails.put(car.getCar_id(), model);
                                    }
                                    break;
                                }
                            }
                        }
                        paramValues.add(Pair.create(car.getCar_id(), par));
                }
            }
        }
        refreshCompareTable(mode, optionId);
    }

    /**
     * Recomputes both display sets from paramValuesByGroup, then redraws by mode: 1 rebuilds
     * headers and data, 2 adds the last car's column, 3 removes the column whose id is optionId.
     */
    private void refreshCompareTable(int mode, int optionId) {
        if (getContext() == null) {
            return;
        }
        // Value lists hold at least one entry only while a car is selected, which the get(0) calls
        // below rely on.
        if (selectedCars.size() > 0) {
            diffParamValues.clear();
            sameParamValues.clear();
            //统计配置对比表中的差异项和相同项
            List<ConfigGroup> diffGroupFlat = new ArrayList<>();  //所有需显示的项(不同项及非空的相同项)
            List<ConfigGroup> sameGroupFlat = new ArrayList<>();  //仅不同项
            for (Map.Entry<ConfigGroup, Pair<String, List<Pair<String, String>>>> pair : paramValuesByGroup.entrySet()) {
                ConfigGroup group = pair.getKey();
                Pair<String, List<Pair<String, String>>> paramPair = pair.getValue();
                // Example: ("6AT","CVT") differ and go into both maps and flat lists;
                // ("6AT","6AT") are equal and non-empty and go into diffParamValues only, labelled
                // "1"; ("","") are equal and empty and are left out of both.
                boolean isEqual = true; //项是否相同
                //对比同一项参数中是否有不同值
                for (Pair<String, String> item : paramPair.second) {
                    if (!TextUtils.equals(item.second, paramPair.second.get(0).second)) {
                        isEqual = false;
                        break;
                    }
                }

                // Only the first value is checked, which is enough because the result is used only
                // when every value equals the first.
                boolean isAllEmpty = TextUtils.isEmpty(paramPair.second.get(0).second);

                if (!isEqual) {
                    //不同项
                    sameParamValues.put(pair.getKey(), pair.getValue());
                    diffParamValues.put(pair.getKey(), pair.getValue());
                    diffGroupFlat.add(group);
                    sameGroupFlat.add(group);
                } else {
                    if (!isAllEmpty) {
                        //相同项
                        Pair<String, List<Pair<String, String>>> labelValues = Pair.create("1", pair.getValue().second);
                        diffParamValues.put(pair.getKey(), labelValues);
                        diffGroupFlat.add(group);
                    }
                }
            }
            diffGroups.clear();
            sameGroups.clear();
            // Rebuilds the grouped lists in catalogue order: each group is cloned with only its
            // kept rows, and groups left with no rows are dropped; contains matches against the
            // row objects collected above.
            for (ConfigGroup group : allParamGroups) {
                List<ConfigGroup> paramGroupP = group.getParams();
                List<ConfigGroup> diffParamGroups = new ArrayList<>();
                List<ConfigGroup> sameParamGroups = new ArrayList<>();
                for (ConfigGroup groupP : paramGroupP) {
                    if (diffGroupFlat.contains(groupP)) {
                        diffParamGroups.add(groupP); //需显示的列表
                    }
                    if (sameGroupFlat.contains(groupP)) {
                        sameParamGroups.add(groupP); //不同项的列表
                    }
                }
                if (diffParamGroups.size() != 0) {
                    ConfigGroup configGroup = group.clone();
                    configGroup.setParams(diffParamGroups);
                    diffGroups.add(configGroup);
                }
                if (sameParamGroups.size() != 0) {
                    ConfigGroup configGroup = group.clone();
                    configGroup.setParams(sameParamGroups);
                    sameGroups.add(configGroup);
                }
            }
            // With one car no row can differ, so the differing-only set would be empty; both sets
            // are made the full set instead.
            if (selectedCars.size() == 1) {
                sameGroups.clear();
                sameGroups.addAll(diffGroups);
                sameParamValues.clear();
                sameParamValues.putAll(diffParamValues);
            }
        } else {
            diffGroups.clear();
        }
        //重新绘制对比面板
        switch (mode) {
            // Full build after the first load, replacing headers and adapter data together.
            case 1:
                buildCarHeaders();
                break;
            case 2: {
                // The newly added car is the last in selectedCars, since applyCarParams appended
                // it.
                int position = selectedCars.size() - 1;
                // Car ids must parse as integers; the number becomes the header view id and is the
                // key removeCar later matches on.
                final int carId = Integer.parseInt(selectedCars.get(position).getCar_id());
                View topView = LayoutInflater.from(getContext()).inflate(R.layout.bj_car_compare_table_top_carlist, null, false);
                TextView nameTextView = (TextView) topView.findViewById(R.id.m_ct_carname_textview);
                Button delButton = (Button) topView.findViewById(R.id.m_ct_delete_car_item_button);
                topView.setId(carId);
                delButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeCar(carId);
                    }
                });
                if (enterType == ENTER_TYPE_SERIES) {
                    // Series entries show the model year with the name when market data exists.
                    nameTextView.setText((selectedCars.get(position).getMarket_attribute() == null ? "" : selectedCars.get(position).getMarket_attribute().getYear() + "款 ") + selectedCars.get(position).getCar_name());
                } else {
                    nameTextView.setText(String.format("%s %s", selectedCars.get(position).getSerial().getAliasName(), selectedCars.get(position).getCar_name()));
                }
                // optionId is the car id that addCar passed in, so the header and the column added
                // below are tagged with the same id that removal uses.
                topScrollView.addItem(topView, addCarButton, carTypeLoaded, optionId + "");
                filterPopup.setData(diffGroups, sameGroups);
                //添加一列对比
                compareAdapter.addDetailColumn(optionId);
                // The first car after an emptied table brings back the list and filter button that
                // mode 3 hid.
                if (selectedCars.size() == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    chooseCarButton.setVisibility(View.VISIBLE);
                    canShowFilter = true;
                }
            }
            break;
            case 3:
                // optionId is the removed car's id; the header and adapter column are looked up by
                // it.
                topScrollView.removeItemById(optionId);
                filterPopup.setData(diffGroups, sameGroups);
                //移除一列对比
                compareAdapter.removeDetailColumn(optionId);
                if (selectedCars.size() == 0) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    chooseCarButton.setVisibility(View.GONE);
                    canShowFilter = false;
                }
                break;
        }
    }

    /**
     * Builds one header view per selected car, reveals the table, and hands all computed sets to
     * the header strip, adapter and popup in one pass.
     */
    private void buildCarHeaders() {
        if (getContext() == null) {
            return;
        }
        //生成顶部的车型列表
        List<Pair<String, View>> headerViews = new ArrayList<>();
        for (int i = 0; i < selectedCars.size(); i++) {
            final int carId = Integer.parseInt(selectedCars.get(i).getCar_id());
            View topView = LayoutInflater.from(getContext()).inflate(R.layout.bj_car_compare_table_top_carlist, null, false);
            TextView nameTextView = (TextView) topView.findViewById(R.id.m_ct_carname_textview);
            Button delButton = (Button) topView.findViewById(R.id.m_ct_delete_car_item_button);
            topView.setId(carId);
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCar(carId);
                }
            });
            // Series entries show the plain car name here, without the year prefix that mode 2
            // adds.
            if (enterType == ENTER_TYPE_SERIES) {
                nameTextView.setText(selectedCars.get(i).getCar_name());
            } else {
                nameTextView.setText(String.format("%s %s", selectedCars.get(i).getSerial().getAliasName(), selectedCars.get(i).getCar_name()));
            }
            headerViews.add(Pair.create(carId + "", topView));
        }

        chooseCarButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
        chooseCarButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        alertView.hide();

        topScrollView.setItems(headerViews, addCarButton, carTypeLoaded);
        compareAdapter.setHighlightDiff(carTypeLoaded);
        compareAdapter.setData(diffGroups, sameGroups, diffParamValues, sameParamValues);
        filterPopup.setData(diffGroups, sameGroups);
    }

    /**
     * Full reload path: fetches cars for this id, or for the series when null, as a mode 1 build.
     */
    private void reloadCarParams(String carTypeId) {
        loadCarParams(carTypeId, 1, -1);
    }

    /**
     * Removes the first car with this id, then rebuilds every value list without that car's
     * entries, keeping each row key and label; the mode 3 redraw runs even if no car matched.
     */
    private void removeCar(int carTypeId) {
        for (int i = 0; i < selectedCars.size(); i++) {
            if (selectedCars.get(i).getCar_id().equals(carTypeId + "")) {
                selectedCars.remove(i);
                // New pairs and lists are built rather than edited in place, then put back into
                // the same map instance.
                Map<ConfigGroup, Pair<String, List<Pair<String, String>>>> paramValuesByGroupNew = new HashMap<>();
                for (Map.Entry<ConfigGroup, Pair<String, List<Pair<String, String>>>> pair : paramValuesByGroup.entrySet()) {
                    List<Pair<String, String>> parList = new ArrayList<>();
                    for (Pair<String, String> par : pair.getValue().second) {
                        if (!par.first.equals(carTypeId + "")) {
                            parList.add(Pair.create(par.first, par.second));
                        }
                    }
                    Pair<String, List<Pair<String, String>>> pairNew = Pair.create(pair.getValue().first, parList);
                    paramValuesByGroupNew.put(pair.getKey(), pairNew);
                }
                paramValuesByGroup.clear();
                paramValuesByGroup.putAll(paramValuesByGroupNew);
                break;
            }
        }
        refreshCompareTable(3, carTypeId);
    }

    /**
     * Adds a car picked elsewhere, after rejecting a duplicate id or a table that already holds
     * ten cars.
     */
    private void addCar(int carTypeId) {
        if (getContext() == null) {
            return;
        }
        for (CompareCar car : selectedCars) {
            if (TextUtils.equals(carTypeId + "", car.getCar_id())) {
                ToastUtils.showToast(getContext(), "该车型已在对比列表中");
                return;
            }
        }
        if (selectedCars.size() >= 10) {
            ToastUtils.showToast(getContext(), "最多只能对比10个车型");
            return;
        }
        // If the catalogue never loaded, e.g. the entry lacked an id and only showed the prompt,
        // the whole two-step load runs for this car as a mode 1 build.
        if (allParamGroups.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadParamGroups(carTypeId + "");
            return;
        }
        // Otherwise only this car is fetched and appended as one column, its id serving as the
        // column option id.
        loadCarParams(carTypeId + "", 2, carTypeId);
    }

    @Subscribe
    public void onEventCarSelected(CarSelectedEvent carInfo) {
        if (!TextUtils.isEmpty(carInfo.carId)) {
            // Empty ids are ignored; the others are parsed as integers before addCar.
            int typeId = Integer.parseInt(carInfo.carId);
            addCar(typeId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (compareAdapter != null) {
            List<CarCompareAdapter.ConfigHolder> configHolders = compareAdapter.getConfigHolders();
            if (configHolders != null) {
                configHolders.clear();
            }
            List<CarCompareAdapter.AskPriceHolder> askPriceHolders = compareAdapter.getAskPriceHolders();
            if (askPriceHolders != null) {
                askPriceHolders.clear();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
