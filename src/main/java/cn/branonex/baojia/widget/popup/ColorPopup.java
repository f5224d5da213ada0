/*
 * Full-screen, dimmed popup that fetches a series' colors, grouped under string keys, from the API
 * as soon as it is constructed, then lets the user pick a group and a color. setup configures the
 * window and inflates the layout. bindViews wires a two-column grid to the inner ColorAdapter, and
 * loadColors sends the request. On success, renderGroups builds one tab per map key and clicks the
 * first tab. selectedColorId is shared by the popup and the adapter to mark the current color.
 * Picking a color or "all" reports through ColorListener and dismisses, and every dismissal calls
 * onDismiss2.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.CarColor;
import cn.branonex.baojia.model.ModelImageYearColorResponse;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;
    private PageAlertView alertView;
    private View loadingView;
    private TextView allButton;
    private LinearLayout yearContainer;
    private RecyclerView recyclerView;

    /**
     * Built at field initialisation, before the constructor body runs, so bindViews can attach it
     * to the grid.
     */
    private ColorAdapter adapter = new ColorAdapter();

    private ColorListener listener;
    private String seriesId;
    private String selectedColorId;
    /**
     * Index in yearContainer of the highlighted tab. It starts at 0, so the first automatic click
     * grays child 0 and then colors that same child blue.
     */
    private int selectedIndex = 0;

    /**
     * Created with the instance; setup uses it immediately through loadColors.
     */
    BaojiaApi api = CLData.create(BaojiaApi.class);

    public ColorPopup(Context context, AttributeSet attrs, String seriesId, String colorId) {
        super(context, attrs);
        setup(context, seriesId, colorId);
    }

    public ColorPopup(Context context, String seriesId, String colorId) {
        super(context);
        setup(context, seriesId, colorId);
    }

    private void setup(Context ctx, String seriesId, String colorId) {
        this.context = ctx;
        this.seriesId = seriesId;
        this.selectedColorId = colorId;

        setFocusable(true);
        // Fills the screen, with a translucent black backdrop drawn behind the content.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss2();
                }
            }
        });



        contentView = LayoutInflater.from(ctx).inflate(R.layout.bj_popupwindow_car_color_list, null);
        // Taps that reach the root view, rather than being consumed by a clickable child, close
        // the popup.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        setContentView(contentView);

        bindViews();

        // The request is sent from the constructor, so the loading view is visible from the first
        // moment the popup is shown.
        loadColors();
    }

    private void bindViews() {
        alertView = (PageAlertView)contentView.findViewById(R.id.bj_alert);
        loadingView = contentView.findViewById(R.id.bj_loading_view);
        allButton = (TextView)contentView.findViewById(R.id.bj_car_color_list_all_button);
        yearContainer = (LinearLayout)contentView.findViewById(R.id.bj_car_color_list_year_container);

        recyclerView = (RecyclerView)contentView.findViewById(R.id.bj_car_color_list_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);

        allButton.setOnClickListener(this);
    }

    private void loadColors() {
        loadingView.setVisibility(View.VISIBLE);
        api.getModelImageYearColor(seriesId).enqueue(new Callback<ModelImageYearColorResponse>() {
            @Override
            public void onResponse(Call<ModelImageYearColorResponse> call, Response<ModelImageYearColorResponse> response) {

                // When the host is a BaseActivity that has finished or been destroyed, the
                // response is dropped without touching views. Other context types always update.
                if (context instanceof BaseActivity) {
                    if (((BaseActivity) context).isFinishedOrDestroyed()) {
                        return;
                    }
                }

                loadingView.setVisibility(View.GONE);

                // Only code 1 with a non-null, non-empty map counts as data. A null body (which
                // Retrofit also gives for unsuccessful HTTP responses), another code or an empty
                // map shows the "no colors" alert instead. The main layout is made visible only on
                // this branch.
                if (response.body() != null && response.body().getCode() == 1 && response.body().getData() != null && response.body().getData().size() > 0) {
                    renderGroups(response.body().getData());
                    contentView.findViewById(R.id.bj_car_color_list_main_layout).setVisibility(View.VISIBLE);
                    alertView.hide();
                } else {
                    alertView.show("暂无颜色选择", R.drawable.bj_alert_history);
                }

            }

            @Override
            public void onFailure(Call<ModelImageYearColorResponse> call, Throwable t) {
                if (context instanceof BaseActivity) {
                    if (((BaseActivity) context).isFinishedOrDestroyed()) {
                        return;
                    }
                }
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * Tabs follow the map's key iteration order. Each tab captures its own position and group name
     * for its click handler.
     */
    private void renderGroups(final Map<String, List<CarColor>> groups) {
        yearContainer.removeAllViews();

        int index = 0;
        for (final String groupName : groups.keySet()) {
            final TextView textView = new TextView(context);
            final int position = index;
            textView.setTag(groupName);
            textView.setText(String.format("%s款式", groupName));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(DipUtils.dip2px(10), DipUtils.dip2px(10), DipUtils.dip2px(10), DipUtils.dip2px(10));
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bj_selector_car_click));
            textView.setTextColor(context.getResources().getColor(R.color.bj_gray));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grays the previously highlighted tab, colors this one blue, records its
                    // index and loads its group's colors into the grid. If selectedIndex matches
                    // no child, the click does nothing.
                    TextView preTextView = (TextView) yearContainer.getChildAt(selectedIndex);
                    if (preTextView != null) {
                        preTextView.setTextColor(context.getResources().getColor(R.color.bj_gray));

                        textView.setTextColor(context.getResources().getColor(R.color.bj_blue));

                        selectedIndex = position;

                        adapter.setColors(groups.get(groupName));
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first tab gets the extra left margin.
            if (index == 0) {
                layoutParams.leftMargin = DipUtils.dip2px(5);
            }
            yearContainer.addView(textView, layoutParams);

            index += 1;
        }

        // The caller has already checked that the map is non-empty, so child 0 exists. Clicking it
        // shows the first group's colors with its tab highlighted.
        yearContainer.getChildAt(0).performClick();
    }

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }

    /**
     * "All" reports empty id and value with a generic label. It clears selectedColorId so no item
     * matches, rebinds, and dismisses, which also fires onDismiss2.
     */
    @Override
    public void onClick(View v) {
        if (v == allButton) {
            if (listener != null) {
                listener.onColorSelected("", "", "颜色");
            }
            selectedColorId = "";
            adapter.notifyDataSetChanged();
            dismiss();
        }
    }

    public class ColorAdapter extends RecyclerView.Adapter {

        /**
         * The adapter's own list, whose contents setColors replaces whenever a group tab is
         * clicked.
         */
        private List<CarColor> colors = new ArrayList<>();
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorHolder(LayoutInflater.from(context).inflate(R.layout.bj_car_color_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ColorHolder) {
                final ColorHolder colorHolder = (ColorHolder)holder;

                final CarColor color = colors.get(position);
                colorHolder.nameView.setText(color.getName());

                // An empty or null value leaves 0, a fully transparent color, since its alpha byte
                // is zero. A non-empty value is handed to Color.parseColor, which throws
                // IllegalArgumentException if the value is not in a format it accepts.
                int intColor = 0x000000;
                if (!TextUtils.isEmpty(color.getValue())) {
                    intColor =  Color.parseColor(color.getValue());
                }
                GradientDrawable bgDrawable=new GradientDrawable();
                bgDrawable.setColor(intColor);
                // A 1 px opaque black border keeps light or transparent swatches visible.
                bgDrawable.setStroke(1, 0xFF000000);
                colorHolder.valueView.setBackgroundDrawable(bgDrawable);


                // Selection matches by color id, using a null-safe comparison, so the mark follows
                // the id across group switches.
                if (TextUtils.equals(color.getColorId(), selectedColorId)) {
                    colorHolder.itemLayout.setSelected(true);
                } else {
                    colorHolder.itemLayout.setSelected(false);
                }

                // Reports id, value and name, stores the id as the new selection, rebinds so the
                // selected state moves, and closes the popup.
                colorHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onColorSelected(color.getColorId(), color.getValue(), color.getName());
                        }
                        selectedColorId = color.getColorId();
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        /**
         * Copies the given group's elements into the adapter's own list and redraws the grid.
         */
        private void setColors(List<CarColor> colors) {
            this.colors.clear();
            this.colors.addAll(colors);
            this.notifyDataSetChanged();
        }
    }

    public class ColorHolder extends RecyclerView.ViewHolder {

        TextView valueView;
        TextView nameView;
        View itemLayout;
        public ColorHolder(View itemView) {
            super(itemView);

            valueView = (TextView)itemView.findViewById(R.id.bj_car_color_value);
            nameView = (TextView)itemView.findViewById(R.id.bj_car_color_name);
            itemLayout = itemView.findViewById(R.id.bj_car_color_item_layout);

        }
    }

    /**
     * onDismiss2 fires on every dismissal, including the one right after onColorSelected.
     */
    public interface ColorListener {
        void onDismiss2();
        void onColorSelected(String id, String value, String text);
    }

}
