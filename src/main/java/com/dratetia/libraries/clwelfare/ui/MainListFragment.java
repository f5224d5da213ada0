/*
 * Welfare home list. onCreateView builds the view once, sets up the list, header and handlers,
 * then starts loading. loadData asks WelfareApi for the sections with the current server time; a
 * success keeps only the section types in KNOWN_TYPES and replaces the adapter contents, while a
 * failure shows an error only when the list is still empty. Pull-to-refresh and the loading view's
 * retry both call loadData again.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.api.WelfareApi;
import com.dratetia.libraries.clwelfare.model.MainResponse;
import com.dratetia.libraries.clwelfare.model.WelfareSection;
import com.dratetia.libraries.clwelfare.ui.adapter.WelfareListAdapter;
import com.dratetia.libraries.clwelfare.ui.viewmodule.HeaderView;
import com.dratetia.libraries.clwelfare.utils.ServerTime;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;
import com.dratetia.libraries.clwelfare.widgets.ptr.ClwelfarePtrRefresh;
import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 福利首页列表：按接口给出的分区（按钮、横幅、播报、试用、专题、新品、广告）逐行显示，下拉刷新
 */
public class MainListFragment extends Fragment {

    private static final String ARG_SOURCE = "arg_source";
    private static final String ARG_SHOW_TITLE = "arg_show_title";
    /** 列表能显示的分区类型 */
    private static final List<String> KNOWN_TYPES = Arrays.asList(WelfareSection.TYPE_TOP_BUTTON,
            WelfareSection.TYPE_BANNER, WelfareSection.TYPE_REPORT, WelfareSection.TYPE_TRYOUT,
            WelfareSection.TYPE_ABLUMS, WelfareSection.TYPE_NEWVIEW, WelfareSection.TYPE_AD);

    public static MainListFragment newInstance(String source, boolean showTitle) {
        MainListFragment fragment = new MainListFragment();
        fillArguments(fragment, source, showTitle);
        return fragment;
    }

    /**
     * Package-private so ClwelfareMainFragment can set its own arguments in its constructor; any
     * bundle set before is replaced.
     */
    static void fillArguments(Fragment fragment, String source, boolean showTitle) {
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        args.putBoolean(ARG_SHOW_TITLE, showTitle);
        fragment.setArguments(args);
    }

    private View rootView;
    private ClwelfarePtrRefresh refreshLayout;
    private LoadingView loadingView;
    private WelfareListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built only on the first call; later calls return the same rootView without reloading, so
        // coming back to the fragment keeps the list as it was.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clwelfare_fragment_main_list, container, false);
            initViews();
            // The first load starts as soon as the views exist, with the full-screen loading view
            // since the adapter is still empty.
            loadData();
        }
        return rootView;
    }

    private void initViews() {
        ClToolbar titleBar = (ClToolbar) rootView.findViewById(R.id.clwelfare_navigationbar);
        boolean showTitle = getArguments() != null && getArguments().getBoolean(ARG_SHOW_TITLE, false);
        titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleBar.setTitle(getString(R.string.clwelfare_title));

        refreshLayout = (ClwelfarePtrRefresh) rootView.findViewById(R.id.clwelfare_ptr_frame);
        loadingView = (LoadingView) rootView.findViewById(R.id.clwelfare_main_loading_view);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.clwelfare_main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 广告分区（类型 7）显示头部视图里的广告位，其余分区由列表各行显示
        HeaderView header = new HeaderView(getContext());
        header.setButtonData(null);
        header.setBannerData(null);
        header.setTextReportData(null, null);
        header.setCommodityTryoutData(null);
        header.setAutoSwitcherData(null, null);
        header.setAlbumData(null);
        header.setSuperValueData(null);
        header.setMarkDownData(null);
        header.hideChepingou();
        adapter = new WelfareListAdapter(this, header);
        recyclerView.setAdapter(adapter);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        // Horizontal drags, such as swiping a banner, do not start the pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        loadingView.setListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    private void loadData() {
        // The full-screen loading view appears only while nothing is shown; a refresh with
        // sections on screen keeps them visible while the pull header shows progress.
        if (adapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
        CLData.create(WelfareApi.class).getWelfareList(String.valueOf(ServerTime.currentTime()))
                .enqueue(new Callback<MainResponse>() {
                    @Override
                    public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                        // The pull header is ended in both callbacks, whether or not a refresh was
                        // running.
                        refreshLayout.refreshComplete();
                        MainResponse mainResponse = response.body();
                        // Success needs a body, code 0 and a data list; anything else, such as a
                        // non-2xx reply whose body is null, counts as an error with the server
                        // message if there is one.
                        if (mainResponse != null && mainResponse.getCode() == 0 && mainResponse.data != null) {
                            showSections(mainResponse.data);
                        } else {
                            showError(mainResponse == null ? null : mainResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<MainResponse> call, Throwable t) {
                        refreshLayout.refreshComplete();
                        showError(null);
                    }
                });
    }

    /**
     * Replaces the adapter contents instead of merging, so a refresh never duplicates sections.
     * For example [banner, null, an unknown type, ad] keeps 2 items, banner and ad, and sets the
     * header count to 2.
     */
    void showSections(List<WelfareSection> sections) {
        List<Object> items = new ArrayList<>();
        for (WelfareSection section : sections) {
            if (section != null && KNOWN_TYPES.contains(section.type)) {
                items.add(section);
            }
        }
        adapter.clear();
        adapter.addItems(items);
        adapter.setHeaderCount(items.size());
        adapter.notifyDataSetChanged();
        // An empty result, including one whose sections are all unknown types, shows the no-data
        // message with the default goods icon instead of a blank list.
        if (items.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showErrorWithIcon(R.drawable.clwelfare_icon_default_goods, loadingView.getContext().getString(R.string.clwelfare_no_data));
        } else {
            loadingView.hideAll();
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showError(String message) {
        // A failed refresh leaves the shown sections in place with no message; only an empty list
        // switches to the error view, whose retry calls loadData.
        if (adapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            // A null message, from a network failure or a reply without a body, falls back to the
            // network error text.
            loadingView.showErrorMessage(message != null ? message : loadingView.getContext().getString(R.string.clwelfare_network_error));
        }
    }
}
