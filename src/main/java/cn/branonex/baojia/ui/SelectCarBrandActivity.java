/*
 * Walks the user down three list levels (brand, series, model) in one ListView whose rows are the
 * names from the current level's list. Each click sends one request through the shared BaojiaApi,
 * and only the response callback, through show, swaps the rows and moves the level forward. Back
 * presses rebuild rows from the cached lists without a new request. brands, serials and cars keep
 * the last loaded data of each level, with row positions matching their indexes, and
 * selectedSerial holds the series whose models are listed. Picking a model posts two selection
 * events and finishes.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.event.CarSelectedEvent;
import cn.branonex.baojia.model.CarBrand;
import cn.branonex.baojia.model.CarInfoResponse;
import cn.branonex.baojia.model.CarModel;
import cn.branonex.baojia.model.CarSerial;
import cn.branonex.baojia.model.GroupListResponse;
import cn.branonex.baojia.model.ItemListResponse;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选车：品牌 → 车系 → 车型，选定车型后经 EventBus 发出 CarSelectedEvent 并关闭。
 * 返回键从车型退回车系、从车系退回品牌。mode 为 "inside"（模块内）或 "outside"（主 app 调起），
 * showSelectBar 为 "1" 时显示当前所在的层级。
 */
public class SelectCarBrandActivity extends BaseActivity {
    /**
     * These values double as indexes into the title array in updateTitle, so they must stay 0, 1
     * and 2.
     */
    private static final int LEVEL_BRAND = 0;
    private static final int LEVEL_SERIES = 1;
    private static final int LEVEL_CAR = 2;

    /**
     * Created once per activity and reused for the requests of all three levels.
     */
    private final BaojiaApi api = CLData.create(BaojiaApi.class);
    private ArrayAdapter<String> adapter;
    private PageAlertView alertView;
    private View loadingView;
    /**
     * Changes only in show, after a response arrives; while a request is loading, clicks still
     * index the previous level's list.
     */
    private int level = LEVEL_BRAND;
    private boolean showSelectBar;

    private List<CarBrand> brands = new ArrayList<>();
    private List<CarSerial> serials = new ArrayList<>();
    private List<CarModel> cars = new ArrayList<>();
    private CarSerial selectedSerial;

    public static void start(Context context) {
        enter(context, "inside", "0");
    }

    public static void enter(Context context, String mode, String showSelectBar) {
        Intent intent = new Intent(context, SelectCarBrandActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("showSelectBar", showSelectBar);
        BaojiaContainerActivity.startFrom(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_fragment_car_list);
        // Any value other than "1", including a missing extra, shows the fixed title "选车".
        showSelectBar = "1".equals(getIntent().getStringExtra("showSelectBar"));
        ListView listView = (ListView) findViewById(R.id.bj_car_list);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        loadingView = findViewById(R.id.bj_loading_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the current level's list directly, which holds
                // because show always fills the adapter from that same list in order.
                if (level == LEVEL_BRAND) {
                    loadSerials(brands.get(position));
                } else if (level == LEVEL_SERIES) {
                    // Kept so select can add the series name and picture to the event after the
                    // model list loads.
                    selectedSerial = serials.get(position);
                    loadCars(selectedSerial);
                } else {
                    select(cars.get(position));
                }
            }
        });
        loadBrands();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the title again on each start, for example when coming back from another screen.
        updateTitle();
    }

    private void updateTitle() {
        String[] titles = {"选择品牌", "选择车系", "选择车型"};
        // With the bar on, level 1 shows "选择车系"; with it off, every level shows "选车".
        setTitle(showSelectBar ? titles[level] : "选车");
    }

    /**
     * Sets level and title together and replaces all rows; an empty names list shows emptyText as
     * an alert, otherwise any earlier alert is hidden.
     */
    private void show(int newLevel, List<String> names, String emptyText) {
        level = newLevel;
        updateTitle();
        loadingView.setVisibility(View.GONE);
        // ArrayAdapter.clear and addAll notify the ListView by default, so no separate refresh
        // call is needed.
        adapter.clear();
        adapter.addAll(names);
        if (names.isEmpty()) {
            alertView.show(emptyText, R.drawable.bj_alert_history);
        } else {
            alertView.hide();
        }
    }

    /**
     * Only hides loading and shows the alert; level and rows are left unchanged.
     */
    private void showError() {
        loadingView.setVisibility(View.GONE);
        alertView.show("网络异常", R.drawable.bj_icon_network_error);
    }

    private void loadBrands() {
        loadingView.setVisibility(View.VISIBLE);
        api.getBrandList().enqueue(new Callback<ItemListResponse>() {
            @Override
            public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
                ItemListResponse body = response.body();
                // A failed code or missing data gives an empty list, so the brand level still
                // shows, with "暂无品牌".
                brands = body != null && body.getCode() == 1 && body.getData() != null ? body.getData() : new ArrayList<CarBrand>();
                List<String> names = new ArrayList<>();
                for (CarBrand brand : brands) {
                    names.add(brand.getName());
                }
                show(LEVEL_BRAND, names, "暂无品牌");
            }

            @Override
            public void onFailure(Call<ItemListResponse> call, Throwable t) {
                showError();
            }
        });
    }

    private void loadSerials(CarBrand brand) {
        loadingView.setVisibility(View.VISIBLE);
        api.getBrandSerials(brand.getMasterID()).enqueue(new Callback<GroupListResponse>() {
            @Override
            public void onResponse(Call<GroupListResponse> call, Response<GroupListResponse> response) {
                GroupListResponse body = response.body();
                // A new list replaces the old one and is filled by flattening the groups in order;
                // two groups holding 3 and 2 series give those 5 rows, and a group whose GroupList
                // is null is skipped.
                serials = new ArrayList<>();
                if (body != null && body.getCode() == 1 && body.getData() != null) {
                    for (GroupListResponse.CarGroup group : body.getData()) {
                        if (group.GroupList != null) {
                            serials.addAll(group.GroupList);
                        }
                    }
                }
                List<String> names = new ArrayList<>();
                for (CarSerial serial : serials) {
                    names.add(serial.getAliasName());
                }
                show(LEVEL_SERIES, names, "暂无车系");
            }

            @Override
            public void onFailure(Call<GroupListResponse> call, Throwable t) {
                showError();
            }
        });
    }

    private void loadCars(CarSerial serial) {
        loadingView.setVisibility(View.VISIBLE);
        // The series id and the current city code select the models; a failed code or missing data
        // falls back to an empty list.
        api.getCarInfoAndList(serial.getSerialID(), BaojiaConstants.cityCode, "0").enqueue(new Callback<CarInfoResponse>() {
            @Override
            public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                CarInfoResponse body = response.body();
                cars = body != null && body.getCode() == 1 && body.getData() != null && body.getData().getList() != null
                        ? body.getData().getList() : new ArrayList<CarModel>();
                List<String> names = new ArrayList<>();
                for (CarModel car : cars) {
                    names.add(car.getCar_name());
                }
                show(LEVEL_CAR, names, "暂无车型");
            }

            @Override
            public void onFailure(Call<CarInfoResponse> call, Throwable t) {
                showError();
            }
        });
    }

    private void select(CarModel car) {
        // The first event carries the model id and name plus the series alias and picture, which
        // are null if no series was stored; the second event, from the bus package, carries true
        // and the model id.
        EventBus.getDefault().post(new CarSelectedEvent(car.getCar_id(), car.getCar_name(),
                selectedSerial == null ? null : selectedSerial.getAliasName(),
                selectedSerial == null ? null : selectedSerial.getPicture()));
        EventBus.getDefault().post(new cn.branonex.baojia.bus.CarSelectedEvent(true, car.getCar_id()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from models rebuilds the series rows from the cached serials, and back from series
        // rebuilds the brand rows; only at the brand level does back close the activity.
        if (level == LEVEL_CAR) {
            List<String> names = new ArrayList<>();
            for (CarSerial serial : serials) {
                names.add(serial.getAliasName());
            }
            show(LEVEL_SERIES, names, "暂无车系");
        } else if (level == LEVEL_SERIES) {
            List<String> names = new ArrayList<>();
            for (CarBrand brand : brands) {
                names.add(brand.getName());
            }
            show(LEVEL_BRAND, names, "暂无品牌");
        } else {
            super.onBackPressed();
        }
    }
}
