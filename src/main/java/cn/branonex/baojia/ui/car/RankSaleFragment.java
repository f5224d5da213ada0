/*
 * Shows the car series ranked by sales in the current city and opens a series page when one is
 * tapped. onCreateView sets up the list and click handler, then calls loadData, which shows the
 * loading view, hides any alert and fetches the ranking; the callback fills the adapter or shows
 * an alert. The click handler reads cars back from the same adapter, so positions map directly to
 * adapter items.
 */
package cn.branonex.baojia.ui.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.model.CarListResponse;
import cn.branonex.baojia.model.CarSerial;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarResultAdapter;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 热销排行：当前城市销量靠前的车系，前三名有名次标。
 */
public class RankSaleFragment extends Fragment {
    private ListView listView;
    private PageAlertView alertView;
    private View loadingView;
    private CarResultAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bj_fragment_car_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.bj_car_list);
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        adapter = new CarResultAdapter(getContext(), true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed as a string along with the source tag "rankSale" and
                // an empty filter.
                CarSerial car = adapter.getCar(position);
                CarInfoMainActivity.enter(getContext(), car.getAliasName(), car.getSerialID(), String.valueOf(position), "rankSale", new CarFilter());
            }
        });
        loadData();
        return rootView;
    }

    private void loadData() {
        // Loading is shown and any previous alert hidden before each request.
        loadingView.setVisibility(View.VISIBLE);
        alertView.hide();
        // The city code is read when the request is made, so it reflects the city at that moment.
        CLData.create(BaojiaApi.class).getRankSale(BaojiaConstants.cityCode).enqueue(new Callback<CarListResponse>() {
            @Override
            public void onResponse(Call<CarListResponse> call, Response<CarListResponse> response) {
                // Skips all view updates if the fragment was detached before the response arrived.
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                // Only a body with code 1 yields cars; anything else counts as no data.
                List<CarSerial> cars = response.body() != null && response.body().getCode() == 1 ? response.body().data : null;
                // An empty or rejected result shows the empty-ranking alert rather than a network
                // error.
                if (cars == null || cars.isEmpty()) {
                    alertView.show("暂无排行", R.drawable.bj_alert_history);
                } else {
                    adapter.setCars(cars);
                }
            }

            @Override
            public void onFailure(Call<CarListResponse> call, Throwable t) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                // Transport failures show the network error alert instead.
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }
}
