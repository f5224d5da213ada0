/*
 * Shows a price-range goods screen. It reads a minimum and maximum price from its arguments,
 * requests the category columns for that range and builds one ViewPager page per category behind a
 * leading blank-titled tab. The sort controls in the header run no query themselves: each change
 * is posted as an IntHolder on the default EventBus for subscribers such as GoodsListFragment,
 * which reloads its visible page with the value as its session. The content view is inflated and
 * wired only on the first createContentView call and is reused afterwards.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratetia.libraries.clui.tab.ClTabsView;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.data.IntHolder;
import com.dratetia.libraries.clwelfare.model.PriceColumn;
import com.dratetia.libraries.clwelfare.ui.BaseFragment;
import com.dratetia.libraries.clwelfare.ui.ClwelfareContainerActivity;
import com.dratetia.libraries.clwelfare.ui.adapter.TabPagerAdapter;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;
import com.dratetia.support.cldata.CLData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 包邮专区
 * <p/>
 * Use the {@link FreeShipFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FreeShipFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys for the price bounds; GoodsListFragment reuses them for its own arguments, so
     * both fragments read the range under the same names.
     */
    public static final String EXTRA_PRICE_MIN = "extra_price_min";
    public static final String EXTRA_PRICE_MAX = "extra_price_max";
    /**
     * Price bounds kept as strings and passed unchanged to the API, the pager adapter and the
     * price-range launcher; they stay null when the fragment has no arguments.
     */
    private String priceMin;
    private String priceMax;

    private View rootView;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private RadioGroup sessionGroup;
    private ClTabsView tabs;

    private ChepingouApi api;
    private RadioButton priceButton;

    // 0 未选择  1 Asc  2 Desc
    private int priceSortState = 0;


    /**
     * Both bounds are stored as given; empty or missing values are replaced by defaults in
     * onCreate, not here.
     */
    public static FreeShipFragment newInstance(String priceMin, String priceMax) {
        FreeShipFragment fragment = new FreeShipFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PRICE_MIN, priceMin);
        args.putString(EXTRA_PRICE_MAX, priceMax);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initApi();
        // Without arguments both bounds stay null. An empty or missing minimum becomes "0" and an
        // empty or missing maximum becomes "9.9": the default given to getString covers a missing
        // key, and the isEmpty check also catches an empty string.
        if (getArguments() != null) {
            priceMin = getArguments().getString(EXTRA_PRICE_MIN);
            if (TextUtils.isEmpty(priceMin)) {
                priceMin = "0";
            }
            priceMax = getArguments().getString(EXTRA_PRICE_MAX, "9.9");
            if (TextUtils.isEmpty(priceMax)) {
                priceMax = "9.9";
            }
        }
    }

    private void initApi() {
        api = CLData.create(ChepingouApi.class);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // rootView is cached, so when the view is created again the same hierarchy is returned and
        // the header, tabs and category request are not set up a second time.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.clwelfare_fragment_free_ship, null);
            initHeader();
            initTabs();
            loadCategories();
        }
        return rootView;
    }

    private void initHeader() {
        // The title is the upper price bound, e.g. "9.9" with default arguments.
        setTitle(priceMax + "");
        MenuItem item = getToolbar().getMenu().add(0, 0, 0, "").setIcon(R.drawable.clwelfare_icon_search_dark).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the price-range screen with the same bounds; returning true marks the menu
                // click as handled.
                ClwelfareContainerActivity.launchPriceRange(getContext(), 1, priceMin, priceMax);
                Analytics.logEventWithValue(getContext(), "", "");
                return true;
            }
        });
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        sessionGroup = (RadioGroup) rootView.findViewById(R.id.rbSession);
        priceButton = (RadioButton) rootView.findViewById(R.id.rbPrice);

        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the price sort. From ascending (1) it goes to descending (2); from any
                // other state, including 0 or 4 after a session choice, it goes to ascending (1).
                // The arrow drawable is switched to match before the state is posted.
                if (priceSortState == 1) {
                    priceSortState = 2;
                    priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(
                            getActivity(), R.drawable.clwelfare_price_down), null);
                } else {
                    priceSortState = 1;
                    priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(
                            getActivity(), R.drawable.clwelfare_price_up), null);
                }
                Analytics.logEventWithValue(getContext(), "", "");
                // Posting is the only way the pages learn the new sort; GoodsListFragment resets
                // its cursor and reloads from the first page when it receives this.
                EventBus.getDefault().post(new IntHolder(priceSortState));
            }
        });

        sessionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position among the group's children, not its id, decides
                // the new state.
                RadioButton checkBtn = (RadioButton) sessionGroup.findViewById(checkedId);
                int selectedIndex = sessionGroup.indexOfChild(checkBtn);

                if (null == checkBtn && selectedIndex < 0 && !checkBtn.isChecked()) {
                    return;
                }

                // The second child is skipped entirely, so selecting it changes neither the state
                // nor the arrow and posts nothing.
                if (selectedIndex == 1) {
                    return;
                }

                // A session choice resets the price arrow to its neutral selector because
                // priceSortState is overwritten just below.
                priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(
                        getActivity(), R.drawable.clwelfare_selector_price), null);
                // Index 0 maps to state 0 and index 2 to state 4; any higher index leaves
                // priceSortState unchanged but still posts it.
                if (selectedIndex == 0) {
                    priceSortState = 0;
                } else if (selectedIndex == 2) {
                    Analytics.logEventWithValue(getContext(), "", "");
                    priceSortState = 4;
                }

                EventBus.getDefault().post(new IntHolder(priceSortState));
            }
        });
        setToolarNavigationOnClickListener(getActivity());
    }


    private void initTabs() {
        viewPager = (ViewPager) rootView.findViewById(R.id.main_viewpager);
        tabs = (ClTabsView) rootView.findViewById(R.id.tabLabel);
        // The adapter gets the price range now; its pages are supplied later through setTabs once
        // the categories arrive.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), priceMin, priceMax);
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);

        tabs.setOnItemSelectListener(new ClTabsView.OnItemSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                viewPager.setCurrentItem(position);
            }
        });

    }

    private void loadCategories() {
        // Shows the loading state and sets retry to repeat this whole request, so a failed load
        // can be retried from the loading view.
        showLoading(true);
        loadingView.setListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadCategories();
            }
        });
        // The literal "1" is sent along with the price range; the categories in the response
        // become the tabs.
        api.getPriceColumnGoods("1", priceMin, priceMax).enqueue(new Callback<PriceColumn>() {
            @Override
            public void onResponse(Call<PriceColumn> call, Response<PriceColumn> response) {
                final PriceColumn priceColumnResponse = response.body();
                // A missing body is handled like a network failure and shows the error view.
                if (priceColumnResponse == null) {
                    onFailure(call, null);
                    return;
                }
                // Tabs are built only for a zero code with at least one category; any other code,
                // or an empty list, shows the empty state instead of an error.
                if (priceColumnResponse.getCode() == 0 && priceColumnResponse.getData() != null && !priceColumnResponse.getData().isEmpty()) {
                    showLoading(false);
                    List<PriceColumn.Category> categories = priceColumnResponse.getData();

                    if (!categories.isEmpty()) {
                        //在首位插入 id 为 -1 的空标签
                        PriceColumn.Category tab = new PriceColumn.Category();
                        // The placeholder has an empty name and id "-1" and sits at index 0, so
                        // with categories A and B the titles become "", A, B and index 0 is
                        // selected below.
                        tab.setName("");
                        tab.setId("-1");
                        categories.add(0, tab);
                    }

                    pagerAdapter.setTabs(priceColumnResponse.getData());

                    List<String> tabTitles = new ArrayList<>();
                    for (PriceColumn.Category item : categories) {
                        // Categories with a null name get no title, so the title list can then be
                        // shorter than the category list.
                        if (item.getName() != null) {
                            tabTitles.add(item.getName());
                        }
                    }
                    //设置默认的标题
                    tabs.setTitles(tabTitles,0);
                } else {
                    showEmpty(R.drawable.clwelfare_icon_search_no_result, "暂无包邮数据");
                }
            }

            @Override
            public void onFailure(Call<PriceColumn> call, Throwable t) {
                showError();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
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
