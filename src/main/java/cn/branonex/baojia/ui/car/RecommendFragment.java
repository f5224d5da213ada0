/*
 * Shows a paged list of car series for a price range and a level passed in the arguments, and
 * starts loading only once the fragment first becomes visible. setUserVisibleHint and onCreateView
 * share loadState and needLoad, so that these two paths make the first load once, whichever runs
 * first. If the visibility hint arrives after the views exist, it loads at once; otherwise
 * onCreateView loads when it finds needLoad cleared. Each successful page is appended to the
 * adapter, and the footer's more-listener fetches the next page. Tapping a car opens the detail
 * screen with a filter carrying the serial id from the arguments.
 */
package cn.branonex.baojia.ui.car;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.model.CarSeriesResponse;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarListAdapter;
import cn.branonex.baojia.widget.LoadMoreController;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreate. The serial id is stored under a literal key instead.
     */
    public static final String EXTRA_PRICE = "extra_price";
    public static final String EXTRA_LEVEL = "extra_l";
    /**
     * Sent as the page size, and used to tell a short last page and to decide whether a failure
     * offers a retry.
     */
    private static final int PAGE_SIZE = 20;

    private PageAlertView alertView;
    private View loadingView;
    private ListView listView;
    private LoadMoreController footer;
    private CarListAdapter adapter;
    /**
     * price is sent as the price-range parameter; serialId is used only in the item-click filter.
     */
    private String price,serialId;
    /**
     * Sent in the request; it is -1 when the arguments lack it.
     */
    private int level;
    /**
     * One-based number of the next page to request; it grows only after a non-empty page.
     */
    private int pageIndex = 1;

    BaojiaApi api = CLData.create(BaojiaApi.class);
    private View rootView;

    // 0: not loaded yet, 1: load triggered by visibility
    private int loadState = 0;
    /**
     * Stays true until the fragment first becomes visible. onCreateView loads only when it is
     * false, which covers a visibility hint that came before the views existed.
     */
    private boolean needLoad = true;

    public static RecommendFragment newInstance(String priceRange, int level,String serialId) {
        RecommendFragment f = new RecommendFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PRICE, priceRange);
        args.putInt(EXTRA_LEVEL, level);
        args.putString("serialId", serialId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, price and serialId stay null and level stays 0.
        if (getArguments() != null) {
            price = getArguments().getString(EXTRA_PRICE);
            level = getArguments().getInt(EXTRA_LEVEL, -1);
            serialId = getArguments().getString("serialId");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null alertView shows that the views exist; before that, loading is left to
        // onCreateView.
        if (isVisibleToUser && loadState == 0) {
            needLoad = false;
            loadState = 1;
            if (alertView != null) {
                loadData();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built once; the first load here happens only if the fragment has already
        // become visible.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_activity_recommend_for_you,null);
            initViews();
            initListeners();
            if(!needLoad) {
                loadData();
            }
        }
        return rootView;
    }

    private void initViews() {
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        listView = (ListView) rootView.findViewById(R.id.car_listView);
        // The footer is tied to the list before it is added as a non-selectable footer row.
        footer = new LoadMoreController(getContext(), R.drawable.bj_selector_shape_list_item_white);
        footer.setListView(listView);
        footer.setOnMoreListener(new LoadMoreController.OnMoreListener() {
            @Override
            public void onMore() {
                loadData();
            }
        });
        listView.addFooterView(footer, null, false);
        adapter = new CarListAdapter(getContext());
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        // The footer asks for the next page through loadData, which uses pageIndex as advanced by
        // the last non-empty page.
        footer.setOnMoreListener(new LoadMoreController.OnMoreListener() {
            @Override
            public void onMore() {
                loadData();
            }
        });

        //进入车型详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CarFilter filter = new CarFilter();
                // The filter carries the serial id from the arguments, not that of the tapped car.
                filter.setSer_id(serialId);
                CarSeriesResponse.SerialCar car = adapter.getCar(i - listView.getHeaderViewsCount());
                CarInfoMainActivity.enter(getContext(), car.getName(), car.getSerialID(), String.valueOf(i), "", filter);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Public and called both from the visibility hint and from the footer; it fetches page
     * pageIndex with the stored price and level.
     */
    public void loadData() {
        if (pageIndex == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        Map<String, Integer> args = new HashMap<String, Integer>();
        args.put("", level);
        args.put("", 0);
        args.put("", 4);

        api.getCarPickList(price, args, pageIndex, PAGE_SIZE).enqueue(new Callback<CarSeriesResponse>() {
            @Override
            public void onResponse(Call<CarSeriesResponse> call, Response<CarSeriesResponse> response) {
                if (getActivity() != null) {
                    loadingView.setVisibility(View.GONE);
                    CarSeriesResponse d = response.body();
                    // Only a body with code 1 and a non-null list counts as data; any other body
                    // shows the network-error alert.
                    if (d != null && d.getCode() == 1 && d.getData() != null && d.getData().getList() != null) {
                        List<CarSeriesResponse.SerialCar> resultList = d.getData().getList();
                        if (pageIndex == 1 && (resultList == null || resultList.size() == 0)) {
                            alertView.show("", R.drawable.bj_alert_history);
                            footer.showNoMore();
                        } else {
                            // On page 1 the adapter is cleared before rows are added, so rows from
                            // an earlier load are not kept.
                            if (pageIndex == 1) {
                                adapter.clear();
                            }
                            if (resultList == null || resultList.size() == 0) {
                                footer.showNoMore();
                            } else {
                                // Pages are appended straight to the adapter. For example, pages
                                // of 20 and 20 followed by one of 5 give 45 rows and end the
                                // footer.
                                adapter.addCars(resultList);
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
                if (getActivity() != null) {
                    loadingView.setVisibility(View.GONE);
                    // The failure branch counts adapter rows. With none it shows the network
                    // alert; with 40 it offers a footer retry; with 45 it leaves the screen as it
                    // is.
                    if (adapter.getCount() == 0) {
                        alertView.show("", R.drawable.bj_icon_network_error);
                    } else if (adapter.getCount() % PAGE_SIZE == 0) {
                        footer.showMoreError("", true);
                        alertView.hide();
                    }
                }
            }
        });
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
}
