/*
 * Shows a form for writing an owner review of a car series or model, with one checkbox per rating
 * category, and posts it to the server. onCreateView builds the form and asynchronously fetches
 * the rating categories from the series review index, adding a checkbox for each as the response
 * arrives. onClick validates the text, packs every checkbox state into a single rates string and
 * posts it with the ids passed to newInstance. The sending flag is shared between onClick and the
 * post callbacks so that a second tap is ignored until the first request finishes.
 */
package cn.branonex.baojia.ui.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.praise.PraiseCategory;
import cn.branonex.baojia.model.praise.PraiseIndex;
import cn.branonex.baojia.utils.ToastUtils;

import com.dratetia.support.cldata.CLData;
import com.dratetia.support.cldata.NotNullableMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 写口碑：按车型（或只按车系）写一条车主口碑，每个评价项勾选为满意、不勾为不满意，发表后回到上一页。
 */
public class PostPraiseFragment extends Fragment implements View.OnClickListener {
    /**
     * One API proxy is created per fragment instance and used for both the category fetch and the
     * post.
     */
    private BaojiaApi api = CLData.create(BaojiaApi.class);
    private ViewGroup ratesLayout;
    private EditText contentEdit;
    /**
     * True from just before the post is enqueued until either post callback runs; onClick returns
     * early while it is set.
     */
    private boolean sending;

    /**
     * The three argument keys set here are read back by onCreateView and onClick, so they must
     * stay in step with those reads.
     */
    public static PostPraiseFragment newInstance(String serialId, String carId, String carName) {
        PostPraiseFragment fragment = new PostPraiseFragment();
        Bundle args = new Bundle();
        args.putString("serialId", serialId);
        args.putString("carId", carId);
        args.putString("carName", carName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bj_fragment_post_praise, container, false);
        // An empty or missing car name falls back to a generic title.
        String carName = getArguments().getString("carName");
        ((TextView) root.findViewById(R.id.bj_post_praise_car)).setText(TextUtils.isEmpty(carName) ? "写口碑" : carName);
        ratesLayout = (ViewGroup) root.findViewById(R.id.bj_post_praise_rates);
        contentEdit = (EditText) root.findViewById(R.id.bj_post_praise_content);
        root.findViewById(R.id.bj_post_praise_submit).setOnClickListener(this);
        // A null series id is sent as an empty string to the index request.
        String serialId = getArguments().getString("serialId");
        // 评价项取自口碑首页
        api.getPraiseIndex(serialId == null ? "" : serialId).enqueue(new Callback<PraiseIndex>() {
            @Override
            public void onResponse(Call<PraiseIndex> call, Response<PraiseIndex> response) {
                PraiseIndex body = response.body();
                // The response can arrive after the fragment has left its activity, so nothing is
                // added then, and a missing body, data or rate list also adds no boxes.
                if (getActivity() == null || body == null || body.data == null || body.data.rate == null) {
                    return;
                }
                // Each category becomes a checkbox, checked by default, whose tag holds the
                // category's rate value; onClick reads the tag and checked state back in this
                // order.
                for (PraiseCategory rate : body.data.rate) {
                    CheckBox box = new CheckBox(getContext());
                    box.setText(rate.name + "满意");
                    box.setTag(rate.rate);
                    box.setChecked(true);
                    ratesLayout.addView(box);
                }
            }

            @Override
            public void onFailure(Call<PraiseIndex> call, Throwable t) {
            }
        });
        return root;
    }

    @Override
    public void onClick(View v) {
        // Text that is empty after trimming shows a prompt and sends nothing.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getContext(), "请填写口碑内容");
            return;
        }
        // This check comes after validation, so an empty-text tap still shows the prompt even
        // while a post is in flight.
        if (sending) {
            return;
        }
        StringBuilder rates = new StringBuilder();
        // The string lists each box as tag:1 for checked or tag:0 for unchecked, joined by commas;
        // for tags 3 and 5 with only the first checked it is "3:1,5:0", and it is empty when no
        // categories loaded.
        for (int i = 0; i < ratesLayout.getChildCount(); i++) {
            CheckBox box = (CheckBox) ratesLayout.getChildAt(i);
            rates.append(i > 0 ? "," : "").append(box.getTag()).append(box.isChecked() ? ":1" : ":0");
        }
        NotNullableMap params = new NotNullableMap();
        params.put("serialId", getArguments().getString("serialId"));
        params.put("carId", getArguments().getString("carId"));
        params.put("content", content);
        params.put("rates", rates.toString());
        // Set before enqueueing so a quick second tap cannot start a duplicate post.
        sending = true;
        api.postPraise(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Cleared before the detach check so the flag resets even if the fragment is gone.
                sending = false;
                BaseResponse body = response.body();
                if (getActivity() == null) {
                    return;
                }
                // A missing body is reported as a network error; otherwise the server's message is
                // shown.
                if (body == null) {
                    ToastUtils.showToast(getContext(), "网络异常");
                } else {
                    ToastUtils.showToast(getContext(), body.getMsg());
                    // Code 1 is taken as success and closes the host activity, returning the user
                    // to the previous screen.
                    if (body.getCode() == 1) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Clearing the flag here lets the user retry after a failed post.
                sending = false;
                if (getActivity() != null) {
                    ToastUtils.showToast(getContext(), "网络异常");
                }
            }
        });
    }
}
