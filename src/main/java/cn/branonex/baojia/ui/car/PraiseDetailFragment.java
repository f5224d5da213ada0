/*
 * Shows one media review in a list: four text header rows followed by the per-aspect review
 * entries. onCreateView sets up the list with an adapter that shares the details list, then
 * fetches the review by the item id given to newInstance. On success the response fills the
 * headers and appends the entries to that shared list before the adapter is notified; on any
 * failure only a toast is shown.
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
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.praise.DetailPraise;
import cn.branonex.baojia.model.praise.PraiseDetailResponse;
import cn.branonex.baojia.model.praise.ThreePartyPraise;
import cn.branonex.baojia.ui.praise.DetailAdapter;
import cn.branonex.baojia.utils.ToastUtils;

import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 媒体口碑详情：四行头部（车型、作者和时间、评分、购车价格和城市），下面是各方面的评价（DetailAdapter）。
 */
public class PraiseDetailFragment extends Fragment {
    /**
     * Passed by reference to the adapter, so entries added here become visible after
     * notifyDataSetChanged.
     */
    private final List<DetailPraise> details = new ArrayList<>();
    private DetailAdapter adapter;

    public static PraiseDetailFragment newInstance(String itemId) {
        PraiseDetailFragment fragment = new PraiseDetailFragment();
        Bundle args = new Bundle();
        args.putString("itemId", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout root is itself the RecyclerView and is returned directly as the
        // fragment view.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.bj_fragment_praise_detail, container, false);
        adapter = new DetailAdapter(getContext(), details);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        CLData.create(BaojiaApi.class).getPraiseDetail(getArguments().getString("itemId")).enqueue(new Callback<PraiseDetailResponse>() {
            @Override
            public void onResponse(Call<PraiseDetailResponse> call, Response<PraiseDetailResponse> response) {
                PraiseDetailResponse body = response.body();
                // The response may arrive after the fragment is detached; nothing is touched then.
                if (getActivity() == null) {
                    return;
                }
                // A missing body is reported as a network error, while a non-1 code or missing
                // review shows the server's message, and in both cases no headers are added.
                if (body == null || body.getCode() != 1 || body.praise == null) {
                    ToastUtils.showToast(getContext(), body == null ? "网络异常" : body.getMsg());
                    return;
                }
                ThreePartyPraise praise = body.praise;
                // Header order is model name, author and time, score, then purchase city and
                // price; the fields are concatenated as-is.
                adapter.addHeaders(header(praise.car_full_name), header(praise.nick_name + "  " + praise.create_time),
                        header("评分 " + praise.score), header("购车 " + praise.car_purchase_city + " " + praise.car_purchase_price));
                // A review without aspect entries still shows its four headers.
                if (body.data != null) {
                    details.addAll(body.data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PraiseDetailResponse> call, Throwable t) {
                if (getActivity() != null) {
                    ToastUtils.showToast(getContext(), "网络异常");
                }
            }
        });
        return list;
    }

    /**
     * Builds one full-width header row in the theme's black text color.
     */
    private View header(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Ten density-independent pixels; at density 2.0 this gives 20 px side padding and 10 px
        // top and bottom padding.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextColor(getResources().getColor(R.color.bj_front_black));
        view.setText(text);
        return view;
    }
}
