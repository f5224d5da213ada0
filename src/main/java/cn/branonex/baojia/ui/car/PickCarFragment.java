/*
 * Lets the user narrow car series by category and price range, and shows the matches as a paged
 * list. On first view creation, init finds the views, builds the category tabs and the price
 * options in the side drawer, then loads page 1 with the first category and price. Changing either
 * filter stores its index, resets the list and reloads page 1. The footer's more-listener loads
 * the next page with the same filters. categoryIndex and priceIndex are shared by the request, the
 * tap handlers and the item click that opens the detail screen.
 */
package cn.branonex.baojia.ui.car;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.model.CarSeriesResponse;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarListAdapter;
import cn.branonex.baojia.utils.ViewUtils2;
import cn.branonex.baojia.widget.LoadMoreController;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PickCarFragment extends Fragment implements View.OnClickListener {

    /**
     * Sent as the page size of each request, and also used to tell when the last page has come
     * back.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    private View rootView;
    private PageAlertView alertView;
    private ListView listView;
    private LoadMoreController footer;
    private View loadingView;

    private CarListAdapter adapter;

    private TextView priceFilterView;
    private TextView closeFilterView;
    private ViewGroup moreConditionPanel;
    private DrawerLayout drawerLayout;

    // 筛选条件
    private String[] priceValues = new String[]{"", "", "", "", "", "", "", "", ""};
    /**
     * Matched by position to priceValues, nine entries each; the entry at priceIndex is sent to
     * the server as the price range.
     */
    private String[] priceRanges = new String[]{"0-9999", "0-5", "5-8", "8-12", "12-18", "18-25", "25-40", "40-80", ""};
    /**
     * Index into both price arrays. Starting at 0, the first load uses the first range.
     */
    private int priceIndex = 0;

    // 车系类型
    private String[] categoryNames = new String[]{"", "", "", "", "", ""};
    /**
     * Category ids sent with the request, matched by position to categoryNames, six each;
     * categoryIndex picks one.
     */
    private int[] categoryIds = new int[]{8, 13, 14, 15, 16, 17};
    private int categoryIndex = 0;

    /**
     * Pages loaded so far for the current pair of filters.
     */
    private List<CarSeriesResponse.SerialCar> cars = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Latest list request; a callback acts only if it belongs to this request, so answers for
     * older filters are ignored.
     */
    private Call<CarSeriesResponse> carsCall;

    BaojiaApi api = CLData.create(BaojiaApi.class);


    /**
     * No values are stored, only an empty arguments bundle.
     */
    public static Fragment newInstance() {
        PickCarFragment fragment = new PickCarFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so the chosen filters and loaded pages remain when
        // the view is re-created; a reused root is detached from its old parent first.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bj_fragment_cartype_pager_suv, null);
            context = inflater.getContext();
            init();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * The order matters, because findViews creates the adapter, footer and views that
     * bindListeners and loadCars use.
     */
    private void init() {
        findViews();
        bindListeners();

        loadCars();
    }

    private void reset() {
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        if (adapter.getCount() > 0) {
            listView.setSelection(0);
        }
        pageIndex = 1;
        alertView.hide();
        cars.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a request from the current category, price range and page number. The loading view
     * appears only for page 1.
     */
    private void loadCars() {
        if (pageIndex == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        Map<String, Integer> args = new HashMap<>();
        args.put("", categoryIds[categoryIndex]);
        args.put("", 0);
        args.put("", 4);

        // only the latest request's answer is used: one asked before a filter change is dropped
        final Call<CarSeriesResponse> request = carsCall = api.getCarPickList(priceRanges[priceIndex], args, pageIndex, PAGE_SIZE);
        request.enqueue(new Callback<CarSeriesResponse>() {
            @Override
            public void onResponse(Call<CarSeriesResponse> call, Response<CarSeriesResponse> response) {
                if (getActivity() != null && request == carsCall) {
                    loadingView.setVisibility(View.GONE);
                    CarSeriesResponse d = response.body();
                    // Only a body with code 1 and a non-null list counts as data. Any other body
                    // shows the network-error alert, even on later pages.
                    if (d != null && d.getCode() == 1 && d.getData() != null && d.getData().getList() != null) {
                        List<CarSeriesResponse.SerialCar> resultList = d.getData().getList();
                        if (pageIndex == 1 && (resultList == null || resultList.size() == 0)) {
                            alertView.show("", R.drawable.bj_alert_history);
                            footer.showNoMore();
                        } else {
                            if (resultList == null || resultList.size() == 0) {
                                footer.showNoMore();
                            } else {
                                // For example, two full pages give 40 cars and pageIndex 3. A
                                // third page of 12 makes 52 cars, ends the footer and sets
                                // pageIndex to 4.
                                cars.addAll(resultList);
                                // The adapter is refilled with the whole accumulated list each
                                // time.
                                adapter.clear();
                                adapter.setCars(cars);
                                if (resultList.size() < PAGE_SIZE) {
                                    footer.showNoMore();
                                } else {
                                    footer.refreshMore(false);
                                }
                                pageIndex += 1;
                            }
                            listView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        alertView.show("", R.drawable.bj_icon_network_error);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarSeriesResponse> call, Throwable t) {
                if (getActivity() != null && request == carsCall) {
                    loadingView.setVisibility(View.GONE);
                    // With nothing loaded, a failure shows the network alert. Otherwise a retry
                    // footer appears only when the count is a multiple of PAGE_SIZE; for example,
                    // 40 gives a retry, while 52 changes nothing.
                    if (cars == null || cars.size() == 0) {
                        alertView.show("", R.drawable.bj_icon_network_error);
                    } else if (cars.size() % PAGE_SIZE == 0) {
                        footer.showMoreError("", true);
                        alertView.hide();
                    }
                }
            }
        });
    }

    /**
     * Wires the price button and the drawer's close button, then builds the category tab row and
     * the list of price options in the drawer.
     */
    private void bindListeners() {
        priceFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the current price option before the drawer opens, so it matches
                // priceIndex.
                ViewUtils2.selectChild(moreConditionPanel, priceIndex);
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        closeFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        // 车系类型
        final ViewGroup conditionLayout = (ViewGroup) rootView.findViewById(R.id.baojia_condition);
        // One tab and one divider are added per category; each listener keeps its own index.
        for (int i = 0; i < categoryIds.length; i++) {
            final int index = i;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.onEventWithValue(v.getContext(), "", categoryNames[index]);

                    categoryIndex = index;
                    ViewUtils2.selectChild(conditionLayout, index);
                    // A category change drops the loaded pages and reloads page 1 with the new
                    // category and the current price.
                    reset();
                    loadCars();
                }
            };
            TextView textView = ViewUtils2.createTagView(context, categoryNames[i], listener);
            conditionLayout.addView(textView);
            conditionLayout.addView(ViewUtils2.createDivider(context));

            // Only the starting category is marked here; later taps update the marking through
            // selectChild.
            if (i == categoryIndex) {
                textView.setSelected(true);
            }
        }

        // 价格区间
        for (int i = 0; i < priceValues.length; i++) {
            // The label is read once per option and captured by its listener, which also shows it
            // on the price button.
            String priceText = priceValues[i];
            final int index = i;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A price choice closes the drawer and reloads page 1 with the new range and
                    // the current category.
                    priceIndex = index;
                    priceFilterView.setText(String.format("", priceText));
                    drawerLayout.closeDrawer(Gravity.END);
                    reset();
                    loadCars();
                }
            };
            TextView textView = ViewUtils2.createConditionView(context, priceText, listener);
            moreConditionPanel.addView(textView);
            // Price options are separated by full-width dividers one pixel high.
            moreConditionPanel.addView(ViewUtils2.createDivider(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void findViews() {
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        moreConditionPanel = (LinearLayout) rootView.findViewById(R.id.baojia_more_condition);
        priceFilterView = (TextView) rootView.findViewById(R.id.baojia_p_condition_tv);
        closeFilterView = (TextView) rootView.findViewById(R.id.condition_more_close);

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        listView = (ListView) rootView.findViewById(R.id.pick_car_result_listview);

        footer = new LoadMoreController(getActivity(), R.drawable.bj_selector_shape_list_item_white);
        // The footer loads the next page with the current filters, using pageIndex as advanced by
        // the last non-empty page.
        footer.setOnMoreListener(new LoadMoreController.OnMoreListener() {
            @Override
            public void onMore() {
                loadCars();
            }
        });
        footer.setListView(listView);
        // The footer is a non-selectable row after the cars, so item positions still start at the
        // first car.
        listView.addFooterView(footer, null, false);

        adapter = new CarListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Logs the car's name with the analytics library before opening the detail screen;
                // the index is corrected for header rows.
                MobclickAgent.onEvent(getActivity(), "YichePickCarResult", adapter.getCar(i - listView.getHeaderViewsCount()).getName());
                CarFilter filter = new CarFilter();
                // The filter passed to the detail screen carries the current category name and
                // price label.
                filter.setSubsec_name(categoryNames[categoryIndex]);
                filter.setPrice(priceValues[priceIndex]);
                CarSeriesResponse.SerialCar car = adapter.getCar(i - listView.getHeaderViewsCount());
                CarInfoMainActivity.enter(context, car.getName(), car.getSerialID(), String.valueOf(i), "", filter);
            }
        });

        loadingView = rootView.findViewById(R.id.bj_loading_view);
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
    public void onClick(View v) {

    }
}
