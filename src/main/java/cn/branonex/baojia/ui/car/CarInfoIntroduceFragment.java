/*
 * Shows the overview page of one car series: a header with cover image, prices, origin and
 * entrance buttons, a strip of year tabs, a list of models grouped by engine type, and a footer of
 * at most three competing series. onCreate reads the arguments written by newInstance and sends a
 * click-track record, and onCreateView inflates the view once and starts the series request. On
 * success, bindSerialData groups the models into groupedCars by year label and by an (exhaust,
 * power) key, and bindHeader builds the tabs and selects the first one. Only after that does
 * getCompeteCarData fetch competitors for the footer. Tab clicks swap the adapter's data out of
 * groupedCars, and EventBus carries the first car id, cover clicks and header view positions to
 * listeners outside this fragment.
 */
package cn.branonex.baojia.ui.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.AppType;
import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.bus.BusEvent;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.model.CarInfoResponse;
import cn.branonex.baojia.model.CarModel;
import cn.branonex.baojia.model.CarSeries;
import cn.branonex.baojia.model.ClickTrackRecord;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.SeriesCarListResponse;
import cn.branonex.baojia.model.ShortTip;
import cn.branonex.baojia.model.Size;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarInfoAdapter;
import cn.branonex.baojia.utils.CarLevelUtils;
import cn.branonex.baojia.utils.CarSelectHelper;
import cn.branonex.baojia.utils.ImageUtils;
import cn.branonex.baojia.widget.HotTagView;
import cn.branonex.baojia.widget.PageAlertView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the cover layout, the competitor "more" button and the ask-price bar; it
 * tells them apart by comparing view references with the stored fields.
 */
public class CarInfoIntroduceFragment extends Fragment implements View.OnClickListener {

    public static final String EXTRA_TYPE = "extra_type";

    /**
     * 同系二手车
     */
    public static final int TYPE_SERIAL = 0;

    /**
     * 同价二手车
     */
    public static final int TYPE_PRICE = 1;

    /**
     * The three %s slots are filled in order with an app segment, allSpell and a query suffix; the
     * suffix is empty unless the app name matches AppType.QueryViolations.
     */
    private static final String SERIAL_URL_FORMAT= "http://m.taoche.com/dratetia/%s/%s/%s";

    /**
     * Uses the same three-slot scheme, but the middle slot takes selectedPriceLevel, which stays
     * -1 when no model price could be mapped.
     */
    private static final String PRICE_URL_FORMAT= "http://m.taoche.com/dratetia/%s/buycar/p%sgesbxcdza/%s";

    /**
     * Inflated once in onCreateView and then kept, so a recreated view returns the same tree
     * without fetching the series again.
     */
    private View rootView;
    private PageAlertView alertView;

    private View loadingView;

    private View headView;
    private ImageView coverImage;
    private TextView imageCount;
    private TextView referencePrice;
    private TextView guidePrice;
    private TextView carName;
    private TextView origin;

    private TextView footTitle;
    private LinearLayout footList;
    private LinearLayout cateLayout;
    private View footMoreButton;
    private HotTagView hotTagView;
    private TextView displacementView;
    /**
     * Created in the constructor, so it exists before onCreate issues the first request.
     */
    BaojiaApi apiService;

    /**
     * Bound to this fragment in onAttach, which ties image loads to the fragment's lifecycle.
     */
    RequestManager glideManager;
    private View footView;

    /**
     * Maps a year label, or the all-years label, to an ordered list of (type name, models sorted
     * by official price); filled by bindSerialData and read by tab clicks.
     */
    private HashMap<String, List<Pair<String, List<CarModel>>>> groupedCars = new HashMap<>();
    private String serialId;
    private String serialName;
    private String bottomEntranceLink;
    private String bottomEntranceJump;
    private View askPriceView;
    private TextView askPriceTitle;
    private TextView askPriceSubtitle;

    private int index;

    private LinearLayout buttonLayout;

    /**
     * -1 means no level has been derived yet; bindSerialData keeps trying models until one gives a
     * level other than -1.
     */
    private int selectedPriceLevel = -1;

    /**
     * Index in cateLayout of the currently highlighted tab; it starts at 0, which matches the tab
     * clicked at the end of bindHeader.
     */
    private int selectedTabIndex = 0;
    /**
     * Assigned at the end of bindSerialData after its model list is cleared; onClick reads only
     * its market attribute.
     */
    private CarSeries seriesData;
    /**
     * The series' full spelling, used as the middle slot of SERIAL_URL_FORMAT.
     */
    private String allSpell;

    private RecyclerView recyclerView;
    private CarInfoAdapter adapter;

    /**
     * Empty unless BaojiaConstants.currentCar was set when onCreate ran; it is sent as the city id
     * of the series request.
     */
    private String cityIdValue = "";

    private ClickTrackRecord serialRequest;
    private String position;
    private String refer;
    private CarFilter referInfo;
    private String carId;
    /**
     * Light gray fill shown in the cover and competitor images until Glide finishes loading.
     */
    private ColorDrawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);

    /**
     * The argument keys written here must match the keys read back in onCreate; referInfo travels
     * as a Serializable.
     */
    public static CarInfoIntroduceFragment newInstance(String serialId, String serialName,String pos,String refer,CarFilter referInfo) {
        
        Bundle args = new Bundle();
        CarInfoIntroduceFragment fragment = new CarInfoIntroduceFragment();
        args.putString("extra_string_series_id", serialId);
        args.putString("extra_string_series_name", serialName);
        args.putString("pos", pos);
        args.putString("refer", refer);
        args.putSerializable("referInfo", referInfo);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The API proxy is built per fragment instance, before any lifecycle call.
     */
    public CarInfoIntroduceFragment() {
        apiService = CLData.create(BaojiaApi.class);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Glide.with(fragment) makes loads stop with this fragment rather than with the activity.
        glideManager = Glide.with(CarInfoIntroduceFragment.this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, but the tracking request below is still sent.
        if (getArguments() != null) {
            serialId = getArguments().getString("extra_string_series_id");
            serialName = getArguments().getString("extra_string_series_name");
            position = getArguments().getString("pos");
            refer = getArguments().getString("refer");
            if (getArguments().getSerializable("referInfo") != null)
            {
               referInfo = (CarFilter) getArguments().getSerializable("referInfo");
            }

            // The city is captured once here, so a later change to currentCar does not affect this
            // fragment's requests.
            if (BaojiaConstants.currentCar != null) {
                cityIdValue = BaojiaConstants.currentCar.getCityId();
            }
        }

        // Runs in onCreate, so the tracking record is sent once per fragment instance, not each
        // time the view is recreated.
        requestSerialInfo();

    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check skips inflating, view setup, the event log and the series request when
        // the view already exists.
        if (rootView == null) {
            // Inflated with a null parent; the layout's root layout params are therefore not
            // applied by the container.
            rootView = inflater.inflate(R.layout.bj_fragment_carinfo_introduce, null);
            EventLogger.onEventWithValue(getContext(),"604_chexi","综述");

            // initMainViews must finish first because the series callback uses alertView,
            // loadingView, recyclerView and adapter.
            initMainViews();
            loadSeriesCars();
        }
        return rootView;
    }

    /**
     * Builds a ClickTrackRecord from the series id, refer, pos and current time, plus referInfo
     * when present, serializes it with Gson and sends it; both callbacks are empty, so the outcome
     * is ignored.
     */
    private void requestSerialInfo() {
        Context ctx = getContext();
        if (ctx != null) {
            serialRequest = new ClickTrackRecord();
            if (referInfo != null)
            {
                serialRequest.setReferInfo(referInfo);
            }

            serialRequest.setSerialId(serialId);
            serialRequest.setRefer(refer);
            serialRequest.setPos(position);
            serialRequest.setTimestamp(System.currentTimeMillis());

            // The submit name is sent as a fixed string inside the record.
            serialRequest.setSubmit("getSerByID");

            String s = new Gson().toJson(serialRequest);
            apiService.pushEvent(s).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Builds header and footer first, then the list and the ask-price bar; the whole setup is
     * skipped when the fragment is not attached.
     */
    private void initMainViews() {
        Context ctx = getContext();
        if (ctx != null) {
            // Header and footer must be inflated here because the adapter receives them a few
            // lines below.
            initHeadView();
            initFootView();
            alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
            loadingView = rootView.findViewById(R.id.bj_loading_view);
            // The loading view stays visible until either series callback hides it.
            loadingView.setVisibility(View.VISIBLE);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_carinfo_main);
            recyclerView.setLayoutManager( new LinearLayoutManager(getContext()));

            adapter = new CarInfoAdapter(getContext());
            adapter.addHeaderView(headView);
            adapter.addFooterView(footView);
            adapter.setOnHeaderClickListener(new CarInfoAdapter.OnHeaderClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Header clicks report the clicked view's screen position through
                    // reportViewPosition.
                    reportViewPosition(view);
                }
            });
            recyclerView.setAdapter(adapter);


            askPriceView = rootView.findViewById(R.id.bj_carinfo_ask_price);
            askPriceTitle = (TextView) rootView.findViewById(R.id.bj_carinfo_ask_price_title);
            askPriceSubtitle = (TextView) rootView.findViewById(R.id.bj_carinfo_ask_price_subtitle);
            askPriceView.setOnClickListener(this);
        }
    }

    /**
     * Finds every header child that bindHeader later fills; without a context all of these fields
     * stay null.
     */
    private void initHeadView() {
        Context ctx = getContext();
        if (ctx != null) {
            headView = View.inflate(ctx,R.layout.bj_carinfo_introduce_list_head,null);
            headImageLayout = headView.findViewById(R.id.bj_carinfo_introduction_img_layout);
            hotTagView = (HotTagView) headView.findViewById(R.id.hot_View);
            coverImage = (ImageView) headView.findViewById(R.id.bj_carinfo_introduction_img);
            imageCount = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_img_count);
            referencePrice = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_reference_price);
            guidePrice = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_guide_price);
            carName = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_car_name);
            origin = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_orgin);
            displacementView = (TextView) headView.findViewById(R.id.bj_carinfo_introduction_cc);
            buttonLayout = (LinearLayout) headView.findViewById(R.id.bj_carinfo_introduction_button_layout);
            cateLayout = (LinearLayout) headView.findViewById(R.id.bj_carinfo_introduction_cate);
            // onClick recognizes this view by reference comparison with headImageLayout.
            headImageLayout.setOnClickListener(this);


        }
    }

    private View headImageLayout;

    /**
     * The footer starts without a click listener on the "more" button; bindCompeteCars adds it
     * once competitors exist.
     */
    private void initFootView() {
        Context ctx = getContext();
        if (ctx != null) {
            footView = View.inflate(ctx,R.layout.bj_carinfo_introduce_list_foot,null);
            footTitle = (TextView) footView.findViewById(R.id.bj_carinfo_introduce_list_foot_title_name);
            footList = (LinearLayout) footView.findViewById(R.id.bj_carinfo_introduce_list_foot_list);
            footMoreButton = footView.findViewById(R.id.bj_carinfo_introduce_list_foot_title_morebtn);
        }
    }

    /**
     * Requests the series with its model list for the captured city; the two callbacks decide
     * between showing the list and showing an alert.
     */
    private void loadSeriesCars() {
        Context ctx = getContext();
        if (ctx != null) {
            Call<CarInfoResponse> call = apiService.getCarInfoAndList(serialId, cityIdValue, "0");
            call.enqueue(new Callback<CarInfoResponse>() {

                @Override
                public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                    // The callback may arrive after the fragment detaches; without a context
                    // nothing is touched.
                    if (getContext() != null) {
                        // Success requires code 1, a data object and a non-empty model list; any
                        // other case, including a null body, shows the "no series info" alert.
                        if (response != null && response.body() != null && response.body().getCode() == 1
                                && response.body().getData() != null && response.body().getData().getList() != null && response.body().getData().getList().size() > 0) {
                            alertView.hide();
                            bindSerialData(response.body().getData());
                            recyclerView.setVisibility(View.VISIBLE);
                            // Competitors are fetched only after the models are grouped, since
                            // getCompeteCarData needs groupedCars to be non-empty.
                            getCompeteCarData();
                        } else {
                            alertView.show("没有相关车系信息", R.drawable.bj_alert_history);
                        }

                        // Runs on both success and empty results, so the spinner never stays after
                        // a response.
                        loadingView.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFailure(Call<CarInfoResponse> call, Throwable t) {
                    // The failure path checks getActivity instead of getContext; both are null
                    // once the fragment has detached.
                    if (getActivity() != null) {
                        loadingView.setVisibility(View.GONE);
                        alertView.show("网络异常", R.drawable.bj_icon_network_error);
                    }
                }


            });
        }
    }

    /**
     * Groups models in three passes: collect year labels and derive a price level, collect
     * distinct (exhaust, power) keys, then build groupedCars for each year and key. It finishes by
     * clearing the series list and binding the header.
     */
    private void bindSerialData(CarSeries data) {

        if (data == null || data.getList() == null || data.getList().size() == 0) {
            return;
        }

        // Saved for openTypePage, which places it in the same-series URL.
        allSpell = data.getAllSpell();
        List<CarModel> cars = data.getList();
        List<String> years = new ArrayList<>();
        List<Pair<Float, Float>> typePairs = new ArrayList<>();

        for (CarModel carModel : cars) {
            // Keeps distinct years in the order they are first seen; the list is sorted
            // afterwards.
            if (carModel.getMarket_attribute() != null && !years.contains(carModel.getMarket_attribute().getYear())) {
                years.add(carModel.getMarket_attribute().getYear());
            }

            // Prefers the minimum dealer price and falls back to the official reference price when
            // the dealer price is empty.
            if (selectedPriceLevel == -1 && carModel.getMarket_attribute() != null) {
                String price = null;
                if (!TextUtils.isEmpty(carModel.getMarket_attribute().getDealer_price_min())) {
                    price = carModel.getMarket_attribute().getDealer_price_min();
                } else {
                    price = carModel.getMarket_attribute().getOfficial_refer_price();
                }

                if (!TextUtils.isEmpty(price)) {
                    // Example: "12.6万" becomes "12.6", parses to 12.6, rounds to 13 and maps to
                    // level 5; a parse failure is swallowed and the next model is tried.
                    price = price.replace("万", "");

                    try {
                        float f = Float.parseFloat(price);
                        int priceLevel  = Math.round(f);
                        // A price that rounds to 0 maps to -1, which leaves the outer condition
                        // true so the next model gets a chance.
                        selectedPriceLevel = mapPriceToLevel(priceLevel);

                    } catch (Exception ex) {
                    }
                }
            }

            // The tag depends only on the series data, so every pass through the loop sets the
            // same visibility and content.
            ShortTip shorttips = data.getShorttips();

            if (shorttips != null) {

                hotTagView.setVisibility(View.VISIBLE);

                String title = shorttips.title;

                if (!TextUtils.isEmpty(title)) {
                    hotTagView.setFirstWord(shorttips.firstword, shorttips.fontcolor, shorttips.bordercolor);
                    hotTagView.setHotContentText(title);
                    hotTagView.setJumpUrl(shorttips.url);
                }
            } else {
                hotTagView.setVisibility(View.GONE);
            }
            // Only the first model with an id is used; once carId is set, the 14300 event is not
            // posted again by this fragment.
            if (TextUtils.isEmpty(carId)) {

                carId = carModel.getCar_id();

                EventBus.getDefault().post(new BusEvent().setCode(14300).setCarId(carId));

            }
        }

        // Orders years newest first by numeric value; for example "2019", "2021", "2020" become
        // "2021", "2020", "2019".
        Collections.sort(years, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String year1 = (String) o1;
                String year2 = (String) o2;
                return compareStrings(year1, year2);
            }

            public int compareStrings(String str1, String str2) {
                if (Float.parseFloat(str1) > Float.parseFloat(str2)) {
                    return -1; // str1 > str2
                } else if (Float.parseFloat(str1) < Float.parseFloat(str2)) {
                    return 1; // str1 < str2
                } else {
                    return 0; // str1 == str2
                }
            }
        });

        // The all-years label is inserted after sorting, so it is never parsed as a number and
        // always becomes tab 0.
        years.add(0, "全部");

        // Pair.equals compares both members, so models that share exhaust and power yield one key.
        for (CarModel carModel : cars) {
            Pair<Float, Float> floatPair = typeKey(carModel);
            if (!typePairs.contains(floatPair)) {
                typePairs.add(floatPair);
            }
        }




        // Sorts ascending by exhaust, then by power; for example (1.5, 110), (0, 150), (1.5, 96)
        // become (0, 150), (1.5, 96), (1.5, 110), so electric keys with exhaust 0 come before
        // positive exhausts.
        Collections.sort(typePairs, new Comparator<Pair<Float, Float>>() {
            @Override
            public int compare(Pair<Float, Float> t1, Pair<Float, Float> t2) {
                return comparePairs(t1, t2);
            }

            public int comparePairs(Pair<Float, Float> pair1, Pair<Float, Float> pair2) {
                if (pair1.first > pair2.first) {
                    return 1; // pair1 > pair2
                } else if (pair1.first < pair2.first) {
                    return -1; // pair1 < pair2
                } else {
                    // 如果第一个值相等，则比较第二个值
                    if (pair1.second > pair2.second) {
                        return 1; // pair1 > pair2
                    } else if (pair1.second < pair2.second) {
                        return -1; // pair1 < pair2
                    } else {
                        return 0; // pair1 == pair2
                    }
                }
            }
        });

        // Walks years × keys × models, so the work grows with the product of the three counts.
        for (String year : years) {

            List<Pair<String, List<CarModel>>> typeCars = new ArrayList<>();

            for (Pair<Float, Float> typePair : typePairs) {

                String typeName = "";

                List<CarModel> items = new ArrayList<>();

                for (CarModel carModel : cars) {
                    // Series name, id and logo are written onto every model on each pass;
                    // repeating this changes nothing, and it ensures adapter rows have them.
                    carModel.setSeriesName(serialName);
                    carModel.setSeriesId(data.getSerialID());
                    carModel.setSeriesLogo(data.getPicture());
                    if (TextUtils.equals(year,"全部")) {
                        // This test uses exact float equality against the sorted pairs, so a model
                        // only joins a group when its key matches that pair exactly. Electric models
                        // are tested against (0, peak power), the same key they got in typePairs.
                        if (typeKey(carModel).equals(typePair)) {
                            // Example: exhaust text "1.5L", power text "110kW" and press type "T"
                            // give "1.5L/110kW T"; a key with exhaust 0 gives the electric label
                            // with the peak power text.
                            typeName = typePair.first != 0f ? String.format("%s/%s %s", carModel.getExhaust_str(), carModel.getMax_power_str(), carModel.getAdd_press_type()) : String.format("电动车/%s", carModel.getPeak_power_str());
                            items.add(carModel);
                        }
                    } else {
                        // Year tabs take only models with a market attribute whose year equals the
                        // label and whose key equals this pair.
                        if (carModel.getMarket_attribute() != null && TextUtils.equals(carModel.getMarket_attribute().getYear(), year)
                                && typeKey(carModel).equals(typePair)) {
                            typeName = typePair.first != 0f ?  String.format("%s/%s %s", carModel.getExhaust_str(), carModel.getMax_power_str(), carModel.getAdd_press_type()) : String.format("电动车/%s", carModel.getPeak_power_str());
                            items.add(carModel);
                        }
                    }
                }

                // Groups with no model are dropped here, so every stored group has at least one
                // item.
                if (items.size() != 0) {
                    // 使用 Collections.sort 方法来对 items 进行排序
                    Collections.sort(items, new Comparator<CarModel>() {
                        @Override
                        public int compare(CarModel item1, CarModel item2) {
                            return compareOfficialPrice(item1, item2);
                        }

                        public int compareOfficialPrice(CarModel carModel1, CarModel carModel2) {

                            // If the first parse throws, both prices stay 0 and compare as equal;
                            // if only the second throws, it counts as 0, so a model with an
                            // unparseable price sorts before any model with a positive price.
                            float price1 = 0f;
                            float price2 = 0f;

                            try {
                                price1 = Float.parseFloat(carModel1.getMarket_attribute().getOfficial_refer_price().replace("万", ""));
                                price2 = Float.parseFloat(carModel2.getMarket_attribute().getOfficial_refer_price().replace("万", ""));
                            } catch (Exception ex) {

                            }

                            if (price1 > price2) {
                                return 1; // str1 > str2
                            } else if (price1 < price2) {
                                return -1; // str1 < str2
                            } else {
                                return 0; // str1 == str2
                            }
                        }
                    });
                    // The group name comes from the last model that matched; all models in a group
                    // share the key, but their display strings may differ.
                    Pair<String, List<CarModel>> pair = new Pair<>(typeName, items);
                    typeCars.add(pair);
                }
            }

            // Years without any group are not stored, and a tab click on such a label then does
            // nothing.
            if (typeCars.size() > 0) {
                groupedCars.put(year, typeCars);
            }
        }

        seriesData = data;
        // The groups hold their own ArrayLists, so clearing the series list does not empty
        // groupedCars.
        seriesData.getList().clear();

        // Saved for the ask-price click in onClick; the jump value and title also go to the
        // adapter.
        bottomEntranceLink = data.getBottomEntranceLink();
        bottomEntranceJump = data.BottomEntranceJump;
        adapter.setEntranceJump(bottomEntranceJump);
        adapter.setEntranceTitle(data.getBottomEntranceTitle());
        // The bottom entrance is shown only when the flag equals exactly 1.
        bindHeader(seriesData, years, data.getShowBottomEntrance() == 1, data.getBottomEntranceTitle(), data.BottomEntranceSubTitle, data.getEntranceList());

    }

    /**
     * A model's (exhaust, power) key: (exhaust, max power) with an exhaust string, else (0, peak power).
     */
    private static Pair<Float, Float> typeKey(CarModel carModel) {
        // Example: a non-empty exhaust string with exhaust 1.5 and max power 110 gives (1.5, 110);
        // an empty exhaust string with peak power 150 gives (0, 150).
        return TextUtils.isEmpty(carModel.getExhaust_str())
                ? new Pair<>(0f, carModel.getPeak_power())
                : new Pair<>(carModel.getExhaust(), carModel.getMax_power());
    }

    /**
     * Requests competitors of this series; a missing body, a code other than 1, missing data or a
     * failure all call bindCompeteCars with null, which hides the footer.
     */
    private void getCompeteCarData() {

        Context ctx = getContext();
        // Skipped when no group was built, which leaves the footer as inflated.
        if (ctx != null && groupedCars.size() != 0) {
            apiService.getCompetitorList(serialId).enqueue(new Callback<SeriesCarListResponse>() {
                @Override
                public void onResponse(Call<SeriesCarListResponse> call, final Response<SeriesCarListResponse> response) {

                    Context c = getActivity();
                    if (c != null) {
                        SeriesCarListResponse baseCarResponse = response.body();
                        if (baseCarResponse != null && baseCarResponse.getCode() == 1 && baseCarResponse.getData() != null) {
                            bindCompeteCars(baseCarResponse.getData());
                        } else {
                            bindCompeteCars(null);
                        }

                    }

                }

                @Override
                public void onFailure(Call<SeriesCarListResponse> call, Throwable t) {
                    Context c = getActivity();
                    if (c != null) {
                        bindCompeteCars(null);
                    }
                }
            });
        }
    }

    /**
     * Fills the header from the series, rebuilds the entrance buttons and year tabs, selects tab 0
     * by clicking it, and shows or hides the bottom ask-price bar.
     */
    private void bindHeader(final CarSeries data, List<String> years, boolean showBottomEntrance, String title, String subTitle, final List<CarSeries.EntranceItem> entranceList) {
        Context ctx = getContext();
        if (ctx != null && data != null) {
            carName.setText(data.getAliasName());
            MarketAttribute market_attribute = data.getMarket_attribute();
            if (market_attribute != null) {
                // Shows country and car level separated by a bar, for example "China | SUV".
                String s = String.format("%s | %s", market_attribute.country_name, market_attribute.getCar_level_name());
                origin.setText(s);
                referencePrice.setText(market_attribute.getDealer_price());
                guidePrice.setText(String.format("指导价 %s", market_attribute.getOfficial_refer_price()));
            } else {
                // Without a market attribute both price views show zero placeholders.
                referencePrice.setText("0");
                guidePrice.setText("指导价 0万");
            }

            displacementView.setText(data.Displacement);

            if (entranceList == null || entranceList.isEmpty()) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                View v;
                // Old buttons are removed first, so binding again does not stack duplicates.
                buttonLayout.removeAllViews();
                buttonLayout.setVisibility(View.VISIBLE);
                for (final CarSeries.EntranceItem entranceItem : entranceList) {
                    if (entranceItem != null) {
                        v = LayoutInflater.from(getContext()).inflate(R.layout.bj_carinfo_introduce_list_head_button, null);
                        TextView name = (TextView) v.findViewById(R.id.bj_carinfo_introduction_head_button_name);
                        TextView describe = (TextView) v.findViewById(R.id.bj_carinfo_introduction_head_button_describe);
                        if (TextUtils.isEmpty(entranceItem.subTitle)) {
                            describe.setVisibility(View.GONE);
                        } else {
                            SpannableStringBuilder style = new SpannableStringBuilder(entranceItem.subTitle);
                            if (entranceItem.hText != null) {
                                // Only the first occurrence of each highlight term gets the color;
                                // terms not found in the subtitle are skipped.
                                for (String search : entranceItem.hText) {
                                    if (entranceItem.subTitle.contains(search)) {
                                        try {
                                            int start = entranceItem.subTitle.indexOf(search);
                                            int end = start + search.length();
                                            // Example: subtitle "8 fold off" with term "fold"
                                            // gives start 2 and end 6; a null or unparseable color
                                            // throws and the term stays uncolored.
                                            style.setSpan(new ForegroundColorSpan(Color.parseColor(entranceItem.hColor))
                                                    , start, end
                                                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        } catch (Throwable ignored) {

                                        }
                                    }
                                }
                            }
                            describe.setText(style);
                            describe.setVisibility(View.VISIBLE);
                        }
                        name.setText(entranceItem.title);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CarSelectHelper.openUrl(view.getContext(), entranceItem.link, "");
                                EventLogger.onEventWithValue(CarInfoIntroduceFragment.this.getContext(),"625_chexirk",entranceItem.title);

                            }
                        });
                        // Width 0 with weight 1 splits the row evenly among all buttons.
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        llp.weight = 1;
                        buttonLayout.addView(v, llp);
                    }
                }
            }


            // Scales the cover to a width of 150dp while keeping the aspect ratio from the size
            // parsed out of the URL; for example 450 px wide at 600×400 gives a ratio of 0.75 and
            // a height of 300.
            Size sz = ImageUtils.parseSizeFromUrl(data.getCoverPhoto());
            int mw = DipUtils.dip2px(150);
            float r = (mw * 1.0f) / sz.width;
            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
            int h = (int) (sz.height * r);
            lp.width = mw;

            // A computed height of 0 falls back to two thirds of the width, for example 450 → 300.
            if (h == 0) {
                lp.height = lp.width * 2 / 3;
            } else {
                lp.height = h;
            }


            coverImage.setLayoutParams(lp);
            glideManager.load(data.getCoverPhoto()).placeholder(placeholderDrawable).into(coverImage);

            imageCount.setText(String.format("%s张",data.getPic_group_count()));


            // Tabs are rebuilt from scratch; the tab text is also stored as the tag.
            cateLayout.removeAllViews();

            for (int i = 0; i < years.size(); i++) {
                final int whichTab = i;
                final String tabName = years.get(i);
                final TextView tab = new TextView(getContext());
                tab.setTag(tabName);
                // Tab 0 shows the all-years label as it is; year tabs get the "款" suffix, for
                // example "2021款".
                if (i == 0) {
                    tab.setText(tabName);
                } else {
                    tab.setText(String.format("%s款", tabName));
                }
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tab.setPadding(DipUtils.dip2px(10), DipUtils.dip2px(10), DipUtils.dip2px(10), DipUtils.dip2px(10));
                tab.setTextColor(getContext().getResources().getColor(R.color.bj_gray));
                tab.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bj_selector_car_click));
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads the previous tab before the index changes, so its color can be
                        // reset.
                        TextView lastTab = (TextView) cateLayout.getChildAt(selectedTabIndex);

                        // Tabs whose label has no group ignore the click and keep the current
                        // highlight.
                        if (lastTab != null && groupedCars != null && groupedCars.get(tabName) != null) {

                            lastTab.setTextColor(getContext().getResources().getColor(R.color.bj_gray));

                            tab.setTextColor(getContext().getResources().getColor(R.color.bj_blue));

                            selectedTabIndex = whichTab;

                            // Hands the adapter the group list of this tab together with refer.
                            adapter.setData(groupedCars.get(tabName),refer);
                        }
                    }
                });
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    llp.leftMargin = DipUtils.dip2px(5);
                }
                cateLayout.addView(tab, llp);
            }

            // years always holds the all-years label, so child 0 exists; clicking it shows every
            // group and colors that tab blue.
            cateLayout.getChildAt(0).performClick();

            if (showBottomEntrance) {
                askPriceView.setVisibility(View.VISIBLE);
                askPriceTitle.setText(title);
                askPriceSubtitle.setText(subTitle);
            } else {
                askPriceView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shows up to three competitor cells in the footer; an empty or null list hides the footer
     * instead.
     */
    private void bindCompeteCars(final List<SeriesCarListResponse.SeriesCar> carList) {
        final Context ctx = getContext();
        if (ctx != null) {

            if (carList == null || carList.size() == 0) {
                footView.setVisibility(View.GONE);
                return ;
            }

            footView.setVisibility(View.VISIBLE);
            footTitle.setText(String.format("%s的竞争车系", serialName));

            // The "more" listener is attached only here, after bindSerialData has set seriesData,
            // which onClick then reads.
            footMoreButton.setOnClickListener(this);

            int i = 0;
            for (i = 0; i < carList.size(); i++) {
                // The loop stops at index 3, so at most three cells are added.
                if (i == 3) {
                    break;
                }

                final int which = i;
                final SeriesCarListResponse.SeriesCar car = carList.get(i);
                View row = View.inflate(ctx, R.layout.bj_row_carinfo_compete_car, null);
                ImageView pic = (ImageView) row.findViewById(R.id.bj_compete_car_item_pic);
                TextView content = (TextView) row.findViewById(R.id.bj_compete_car_item_content);
                content.setText(car.getName());

                // Three cells share the screen width minus 20dp; for example 1080 px minus 60 px
                // gives 340 px wide and 226 px tall.
                int sw = (AndroidUtils.getDisplayWidth(getContext()) - DipUtils.dip2px(20)) / 3;
                int sh = sw * 2 / 3;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pic.getLayoutParams();
                lp.width = sw;
                lp.height = sh;
                pic.setLayoutParams(lp);
                String src = car.getPicture();
                // A "{0}" placeholder in the picture URL is replaced with "3" before loading.
                if (src.contains("{0}")) {
                    src = src.replace("{0}", "3");
                }

                glideManager.load(src).placeholder(placeholderDrawable).into(pic);

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CarFilter filter = new CarFilter();
                        filter.setSer_id(serialId);


                        // Opens the competitor series with its index as the position and "CompSer"
                        // as refer, passing a filter that holds this fragment's series id.
                        CarInfoMainActivity.enter(view.getContext(), car.getName(), car.getSerialID(), String.valueOf(which),"CompSer",filter);
                        EventLogger.onEventWithValue(view.getContext(),"604_chexi","竞争车系");

                    }
                });

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(sw, LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.leftMargin = DipUtils.dip2px(5);
                llp.rightMargin = DipUtils.dip2px(5);
                footList.addView(row, llp);

            }
        }
    }

    /**
     * Posts the view's on-screen x and y together with its width and height as a 14100 event.
     */
    private void reportViewPosition(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        EventBus.getDefault().post(new BusEvent().setCode(14100).setLocation(location).setWidth(view.getWidth()).setHeight(view.getHeight()));
    }

    //根据价格映射到相应的等级
    private int mapPriceToLevel(int price) {

        // Maps a rounded price to a level: for example 3 → 1, 8 → 3, 12 → 5, 100 → 9, 101 → 10;
        // each range excludes its lower bound.
        int level = 3;
        if (price <= 3 && price > 0) {
            level = 1;
        } else if (price <= 5 && price > 3) {
            level = 2;
        } else if (price <= 8 && price > 5) {
            level = 3;
        } else if (price <= 10 && price > 8) {
            level = 4;
        } else if (price <= 15 && price > 10) {
            level = 5;
        } else if (price <= 20 && price > 15) {
            level = 6;
        } else if (price <= 30 && price > 20) {
            level = 7;
        } else if (price <= 50 && price > 30) {
            level = 8;
        } else if (price <= 100 && price > 50) {
            level = 9;
        } else if (price > 100) {
            level = 10;
        } else {
            // Zero and negative prices give -1, which callers treat as no level.
            level = -1;
        }
        return level;
    }

    /**
     * Builds a centered dialog whose logo, text, image and two buttons are each shown only when
     * given; each button dismisses the dialog before calling its listener. The context must be an
     * Activity because of the cast below.
     */
    public void showTipDialog(final Context context, boolean showLogo, String contentStr, int imgId, String cancelStr, final View.OnClickListener cancelListener, String sureStr, final View.OnClickListener sureListener) {
        //屏幕宽度
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        //外层布局
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog dialog = new Dialog(context, R.style.Baojia_dialogTipsTheme);
        View dialogView = inflater.inflate(R.layout.bj_tip_dialog_view, null);

        //成功图标控制
        View successLogo = dialogView.findViewById(R.id.success_logo);
        // The success logo ignores all other arguments and depends only on showLogo.
        if (showLogo) {
            successLogo.setVisibility(View.VISIBLE);
        } else {
            successLogo.setVisibility(View.GONE);
        }
        //提示内容控制
        TextView tipContentText = (TextView) dialogView.findViewById(R.id.tip_content);
        if (!TextUtils.isEmpty(contentStr)) {
            tipContentText.setText(contentStr);
            tipContentText.setVisibility(View.VISIBLE);
        } else {
            tipContentText.setVisibility(View.GONE);
        }
        //取消按钮与分隔符控制
        View btnLine = dialogView.findViewById(R.id.tip_btn_line);
        TextView cancleText = (TextView) dialogView.findViewById(R.id.tip_cancel);
        // With only a cancel label, the cancel button takes the bottom-rounded background and the
        // divider is hidden.
        if (!TextUtils.isEmpty(cancelStr)) {
            cancleText.setText(cancelStr);
            if (TextUtils.isEmpty(sureStr)) {
                cancleText.setBackgroundResource(R.drawable.bj_selector_dialog_bottom);
                btnLine.setVisibility(View.GONE);
            }
            cancleText.setVisibility(View.VISIBLE);
            cancleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        } else {
            cancleText.setVisibility(View.GONE);
        }
        //确认按钮与分隔符控制
        TextView sureText = (TextView) dialogView.findViewById(R.id.tip_sure);
        sureText.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(sureStr)) {
            sureText.setText(sureStr);
            // With only a confirm label, the divider is hidden so no line sits beside a single
            // button.
            if (TextUtils.isEmpty(cancelStr)) {
                btnLine.setVisibility(View.GONE);
            }
            sureText.setVisibility(View.VISIBLE);
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (sureListener != null) {
                        sureListener.onClick(v);
                    }
                }
            });
        } else {
            sureText.setVisibility(View.GONE);
        }
        //图标控制
        ImageView tipImg = (ImageView) dialogView.findViewById(R.id.tip_img);
        // An image id of 0 hides the image.
        if (imgId == 0) {
            tipImg.setVisibility(View.GONE);
        } else {
            tipImg.setImageResource(imgId);
            tipImg.setVisibility(View.VISIBLE);
        }

        dialog.addContentView(dialogView, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // The dialog is four fifths of the screen width, for example 864 px on a 1080 px display.
        windowParams.width = width * 4 / 5;
        window.setAttributes(windowParams);
        dialog.show();
    }

    /**
     * Builds a link from the app name and opens it after logging an event; unknown types leave the
     * URL empty and open nothing.
     */
    private void openTypePage(int type) {
        String url = "";
        switch (type) {
            case TYPE_SERIAL:
                EventLogger.onEvent(getContext(), "second_hand_car_serial_enter");
                // QueryViolations gets its own segment and the versions suffix; DrivingTest and
                // every other app share the second segment with an empty suffix.
                if (AppType.QueryViolations.toString().equals(BaojiaConstants.getCourierConstant().getAppName())){
                    url = String.format(SERIAL_URL_FORMAT, "chelunwz",allSpell, "?versions=2");
                } else if (AppType.DrivingTest.toString().equals(BaojiaConstants.getCourierConstant().getAppName())){
                    url = String.format(SERIAL_URL_FORMAT, "chelunjz",allSpell, "");
                } else {
                    url = String.format(SERIAL_URL_FORMAT, "chelunjz",allSpell, "");
                }
                CarSelectHelper.openUrl(getActivity(), url, "同系二手车");
                break;
            case TYPE_PRICE:
                EventLogger.onEvent(getContext(), "second_hand_car_price_enter");
                if (AppType.QueryViolations.toString().equals(BaojiaConstants.getCourierConstant().getAppName())){
                    url = String.format(PRICE_URL_FORMAT, "chelunwz",selectedPriceLevel, "?versions=2");
                } else if (AppType.DrivingTest.toString().equals(BaojiaConstants.getCourierConstant().getAppName())){
                    url = String.format(PRICE_URL_FORMAT, "chelunjz",selectedPriceLevel, "");
                } else {
                    url = String.format(PRICE_URL_FORMAT, "chelunjz",selectedPriceLevel, "");
                }
                CarSelectHelper.openUrl(getActivity(), url, "同价二手车");
                break;
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        if (v == headImageLayout) {
            EventBus.getDefault().post(new BusEvent().setCode(14200).setData("3"));
            EventLogger.onEventWithValue(getContext(),"604_chexi","封面图片");

        } else if (v == footMoreButton) {

            // seriesData is set here because this button only gets a listener after bindSerialData
            // has finished.
            MarketAttribute marketAttribute = seriesData.getMarket_attribute();
            String priceRange = marketAttribute != null ? marketAttribute.getDealer_price() : null;

            // Example: "10.58-15.98万" becomes "10.58-15.98", splits in two and rounds to "11-16";
            // any other shape keeps the string without "万", and a parse failure leaves it as
            // stripped.
            if (!TextUtils.isEmpty(priceRange)) {
                priceRange = priceRange.replace("万", "");
                try {
                    String[] s = priceRange.split("-");

                    if (s.length == 2) {
                        String s1 = s[0];
                        String s2 = s[1];

                        Float f1 = Float.valueOf(s1);
                        Float f2 = Float.valueOf(s2);

                        priceRange = Math.round(f1) + "-" + Math.round(f2);
                    }
                } catch (Exception ex) {

                }
            }


            // Opens the competitor list with the price range, the level name converted by
            // CarLevelUtils, and the series id.
            BaojiaContainerActivity.open(v.getContext(), priceRange, CarLevelUtils.levelName(marketAttribute != null ? marketAttribute.getCar_level_name() : ""), serialId);
            EventLogger.onEventWithValue(v.getContext(),"582_cxview","竞争车系列表");

        } else if (v == askPriceView) {//询问底价
            // Opens the link taken from the series data in bindSerialData.
            CarSelectHelper.openUrl(v.getContext(), bottomEntranceLink, "");
            EventLogger.onEventWithValue(getContext(), "604_chexi", "询问底价-底部可配入口");
        }
    }
}
