/*
 * Lists all reviews of a car series, either owner reviews filtered by an optional rating category
 * or media reviews, loading one page at a time. onCreateView reads the arguments, picks the
 * adapter for the type and attaches a load-more footer whose trigger calls loadPage. loadPage
 * requests the current page, and PageCallback appends results to the list shared with the adapter,
 * advances the page counter and sets the footer to more or no more. The page field and the two
 * item lists are state shared by loadPage and the callback.
 */
package cn.branonex.baojia.ui.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.praise.OwnerPraise;
import cn.branonex.baojia.model.praise.PraiseListResponse;
import cn.branonex.baojia.model.praise.ThreePartyPraise;
import cn.branonex.baojia.ui.praise.OwnerAdapter;
import cn.branonex.baojia.ui.praise.ThreePartyAdapter;
import cn.branonex.baojia.widget.LoadMoreController;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车系的全部口碑：车主口碑（可按评价项筛选）或媒体口碑，分页加载。
 */
public class PraiseListFragment extends Fragment {
    /**
     * Any type other than TYPE_OTHER is handled as an owner list.
     */
    public static final int TYPE_OWNER = 0;
    public static final int TYPE_OTHER = 1;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10; // 与服务端每页条数相同

    private String seriesId;
    private String rate;
    private int type;
    /**
     * One-based page to request next; it only advances after a non-empty page, so a failed request
     * retries the same page.
     */
    private int page = 1;

    /**
     * Only the list matching the type is filled and given to the adapter.
     */
    private final List<OwnerPraise> owners = new ArrayList<>();
    private final List<ThreePartyPraise> others = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private LoadMoreController footer;
    private PageAlertView alertView;
    private View loadingView;

    public static PraiseListFragment newInstance(String seriesId, int type, String rate) {
        PraiseListFragment fragment = new PraiseListFragment();
        Bundle args = new Bundle();
        args.putString("extra_string_series_id", seriesId);
        args.putInt("type", type);
        args.putString("rate", rate);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        seriesId = getArguments().getString("extra_string_series_id");
        // A missing type argument defaults to owner reviews.
        type = getArguments().getInt("type", TYPE_OWNER);
        rate = getArguments().getString("rate");
        View rootView = inflater.inflate(R.layout.bj_fragment_praise_list, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.bj_praise_list);
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        footer = new LoadMoreController(getContext(), R.drawable.bj_selector_shape_list_item_white);
        // Each load-more trigger from the footer requests the current page.
        footer.setOnMoreListener(new LoadMoreController.OnMoreListener() {
            @Override
            public void onMore() {
                loadPage();
            }
        });
        footer.setListView(list);
        // The footer is added to whichever adapter is used, so it appears after the items.
        if (type == TYPE_OTHER) {
            ThreePartyAdapter otherAdapter = new ThreePartyAdapter(getContext(), others);
            otherAdapter.addFooter(footer);
            adapter = otherAdapter;
        } else {
            OwnerAdapter ownerAdapter = new OwnerAdapter(getContext(), owners);
            ownerAdapter.addFooter(footer);
            adapter = ownerAdapter;
        }
        list.setAdapter(adapter);
        // The full-screen loading view is shown only for the first load; later pages rely on the
        // footer.
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
        return rootView;
    }

    private void loadPage() {
        BaojiaApi api = CLData.create(BaojiaApi.class);
        if (type == TYPE_OTHER) {
            // The rating filter is only sent for owner reviews.
            api.getOtherPraiseList(seriesId, page).enqueue(new PageCallback<ThreePartyPraise>(others));
        } else {
            api.getOwnerPraiseList(seriesId, rate, page).enqueue(new PageCallback<OwnerPraise>(owners));
        }
    }

    /**
     * 把一页结果接到列表后面；不满一页时不再加载，第一页为空时显示提示。
     */
    private class PageCallback<T> implements Callback<PraiseListResponse<T>> {
        private final List<T> target;

        PageCallback(List<T> target) {
            this.target = target;
        }

        @Override
        public void onResponse(Call<PraiseListResponse<T>> call, Response<PraiseListResponse<T>> response) {
            if (getActivity() == null) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            PraiseListResponse<T> body = response.body();
            // A non-1 code is handled the same as an empty page.
            List<T> items = body != null && body.getCode() == 1 ? body.data : null;
            if (items == null || items.isEmpty()) {
                footer.showNoMore();
                // Only an empty first page shows the no-reviews alert; an empty later page just
                // ends paging.
                if (page == 1) {
                    alertView.show("暂时没有口碑", R.drawable.bj_icon_network_no_result);
                }
                return;
            }
            target.addAll(items);
            adapter.notifyDataSetChanged();
            // Advanced before the size check; with 10 items page becomes 2 and the footer allows
            // more, with 7 items the footer shows no more.
            page++;
            if (items.size() < PAGE_SIZE) {
                footer.showNoMore();
            } else {
                footer.refreshMore(false);
            }
        }

        @Override
        public void onFailure(Call<PraiseListResponse<T>> call, Throwable t) {
            if (getActivity() == null) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            // A first-page failure shows a full alert, while a later-page failure shows an error
            // in the footer.
            if (page == 1) {
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            } else {
                footer.showMoreError("", true);
            }
        }
    }
}
