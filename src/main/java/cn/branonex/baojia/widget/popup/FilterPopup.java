/*
 * Full-screen, dimmed popup that shows configuration groups in a two-column grid through
 * ConfigGroupAdapter. The caller passes the selected groups and all groups through setData and
 * sets multi-select mode. Each item click reported by the adapter is forwarded to FilterListener,
 * and the popup then closes.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.config.ConfigGroup;
import cn.branonex.baojia.ui.adapter.ConfigGroupAdapter;

import java.util.List;

public class FilterPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private ConfigGroupAdapter adapter = new ConfigGroupAdapter();

    private FilterListener listener;

    public FilterPopup(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context ctx) {
        this.context = ctx;

        // Same window setup as the other popups: focusable, full screen, with a translucent black
        // backdrop.
        setFocusable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // Reuses the config-title layout, so the grid is found under that layout's RecyclerView
        // id.
        contentView = LayoutInflater.from(ctx).inflate(R.layout.bj_popupwindow_car_config_title, null);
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
    }



    private void bindViews() {
        recyclerView = (RecyclerView)contentView.findViewById(R.id.bj_car_config_title_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        // Dismisses after every item click, even in multi-select mode and even when no listener is
        // set.
        adapter.setOnItemClickListener(new ConfigGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
                dismiss();
            }
        });
    }

    /**
     * The popup keeps no copy of either list; both go straight to the adapter.
     */
    public void setData(List<ConfigGroup> selectedConfigGroups, List<ConfigGroup> configGroups) {
        adapter.setData(selectedConfigGroups, configGroups);
    }

    public void setMultiSelect(boolean isMultiSelect) {
        adapter.setMultiSelect(isMultiSelect);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public interface FilterListener {
        void onItemClick(View view, int position);
    }


}
