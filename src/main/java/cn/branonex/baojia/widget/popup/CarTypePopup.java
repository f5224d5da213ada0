/*
 * Shows a dropdown of a car series' models. Row 0, "全部车型", maps to an empty id, and the fetched
 * models are added after it once the request answers. carIds and the adapter grow together in the
 * same order, so a tapped row's position finds both its id and its label. Selecting a row reports
 * it and then dismisses, and every dismissal reports onDismiss.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.CarInfoResponse;
import cn.branonex.baojia.model.CarModel;

import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选车型的下拉框：第一项“全部车型”（编号为空），其后是车系的各款车型；选中或关闭时回调。
 */
public class CarTypePopup extends PopupWindow {

    public interface OnCarTypeSelectListener {
        void onCarTypeSelect(String carId, String name);

        void onDismiss();
    }

    /**
     * Kept index-aligned with the adapter's rows: each add to one is paired with an add to the
     * other.
     */
    private final List<String> carIds = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnCarTypeSelectListener listener;

    public CarTypePopup(Context context, String seriesId, String carTypeId) {
        super(context);
        // Being focusable, together with a set background, lets the back key and outside taps
        // dismiss the popup.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        setContentView(listView);
        carIds.add("");
        // This row is present before any response, so the list is never empty and "all" stays
        // selectable while loading or after a failure.
        adapter.add("全部车型");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The id and label come from the same index of the two parallel lists.
                    listener.onCarTypeSelect(carIds.get(position), adapter.getItem(position));
                }
                // Dismissing after the callback also fires the dismiss listener, so a selection
                // gives onCarTypeSelect followed by onDismiss.
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // The request runs asynchronously; the popup can be shown before it answers, and rows
        // appear as they are added.
        CLData.create(BaojiaApi.class).getCarInfoAndList(seriesId, BaojiaConstants.cityCode, "0").enqueue(new Callback<CarInfoResponse>() {
            @Override
            public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                CarInfoResponse body = response.body();
                // Only code 1 with a non-null list is used. Any other answer leaves just the "all"
                // row, without an error.
                if (body == null || body.getCode() != 1 || body.getData() == null || body.getData().getList() == null) {
                    return;
                }
                for (CarModel car : body.getData().getList()) {
                    carIds.add(car.getCar_id());
                    // With market attributes the label is the year, "款", a space and the name;
                    // without them it is only the name. ArrayAdapter.add refreshes the list by
                    // default.
                    adapter.add(car.getMarket_attribute() != null
                            ? String.format("%s款 %s", car.getMarket_attribute().getYear(), car.getCar_name())
                            : car.getCar_name());
                }
            }

            @Override
            public void onFailure(Call<CarInfoResponse> call, Throwable t) {
            }
        });
    }

    public void setOnCarTypeSelectListener(OnCarTypeSelectListener listener) {
        this.listener = listener;
    }
}
