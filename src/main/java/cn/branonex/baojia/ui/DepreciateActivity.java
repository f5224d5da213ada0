/*
 * Lists price-cut car models, one plain text row each. The serial id from the intent and the
 * current city code go into a single getDepreciate request started in onCreate, and the loading
 * view stays visible until the callback hides it. A usable body fills the adapter, while an empty
 * result or a failure shows the alert view with a matching message and icon instead.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.DepreciateResponse;
import cn.branonex.baojia.model.YiCheCarModel;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 降价车型：按车系（为空时不限车系）列出当前城市降价的车型。
 */
public class DepreciateActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private PageAlertView alertView;
    private View loadingView;

    /**
     * serialId may be null or empty and is passed to the request as given; an empty title falls
     * back to "降价" in onCreate.
     */
    public static void start(Context context, String serialId, String title) {
        Intent intent = new Intent(context, DepreciateActivity.class);
        intent.putExtra("serialId", serialId);
        intent.putExtra("title", title);
        BaojiaContainerActivity.startFrom(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_fragment_car_list);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "降价" : title);
        ListView listView = (ListView) findViewById(R.id.bj_car_list);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        loadingView = findViewById(R.id.bj_loading_view);
        // The adapter starts empty, and rows are added only from the response, using each model's
        // toString as the row text.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        loadingView.setVisibility(View.VISIBLE);
        CLData.create(BaojiaApi.class).getDepreciate(getIntent().getStringExtra("serialId"), BaojiaConstants.cityCode)
                .enqueue(new Callback<DepreciateResponse>() {
                    @Override
                    public void onResponse(Call<DepreciateResponse> call, Response<DepreciateResponse> response) {
                        // Hidden first so it goes away on every outcome, including an empty list.
                        loadingView.setVisibility(View.GONE);
                        DepreciateResponse body = response.body();
                        // Success needs code 1 with data, content and CarList all present; any
                        // missing step, or an unsuccessful HTTP response whose body is null, ends
                        // as null here and shows the empty alert, not the network error.
                        List<YiCheCarModel> cars = body != null && body.getCode() == 1 && body.data != null && body.data.content != null
                                ? body.data.content.CarList : null;
                        if (cars == null || cars.isEmpty()) {
                            alertView.show("暂无降价车型", R.drawable.bj_alert_history);
                            return;
                        }
                        for (YiCheCarModel car : cars) {
                            adapter.add(car.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<DepreciateResponse> call, Throwable t) {
                        loadingView.setVisibility(View.GONE);
                        // Only requests that fail outright, such as no connection or a body that
                        // cannot be converted, reach onFailure.
                        alertView.show("网络异常", R.drawable.bj_icon_network_error);
                    }
                });
    }
}
