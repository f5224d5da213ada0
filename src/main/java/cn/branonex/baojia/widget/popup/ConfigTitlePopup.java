/*
 * Full-screen, dimmed popup that lists string titles in a two-column grid and remembers which one
 * was picked last. The caller fills it with setTitles, can shift the grid with setMarginLeft, and
 * receives taps through ItemClickListener. Tapping a title highlights it, reports its position and
 * closes the popup.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigTitlePopup extends PopupWindow {

    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    /**
     * Built at field initialisation so bindViews can attach it. Unlike ColorPopup, nothing is
     * loaded until setTitles is called.
     */
    private ConfigTitleAdapter adapter = new ConfigTitleAdapter();

    private ItemClickListener listener;

    public ConfigTitlePopup(Context context) {
        super(context);
        setup(context);
    }

    public ConfigTitlePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context ctx) {
        this.context = ctx;

        setFocusable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        // The dismiss callback does nothing, so dismissal is not reported to the listener.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        contentView = LayoutInflater.from(ctx).inflate(R.layout.bj_popupwindow_car_config_title, null);
        // Taps that reach the root view, rather than a clickable child, close the popup.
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
    }

    public void setTitles(List<String> titles) {
        adapter.setTitles(titles);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Works only when the grid's parent uses RelativeLayout params, because of the cast. Only the
     * left margin is the caller's, in dp; top, right and bottom are fixed at 60, 75 and 20 dp. The
     * existing params are changed in place, so the change shows up on the next layout pass.
     */
    public void setMarginLeft(int marginLeft) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
        layoutParams.setMargins(DipUtils.dip2px(marginLeft), DipUtils.dip2px(60), DipUtils.dip2px(75), DipUtils.dip2px(20));
    }

    public class ConfigTitleAdapter extends RecyclerView.Adapter {

        private List<String> titles = new ArrayList<>();
        /**
         * Survives setTitles calls. It starts at 0, so the first title is highlighted before any
         * tap.
         */
        private int selectedPosition = 0;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConfigTitleHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_popwindow_car_config_title, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ConfigTitleHolder) {
                ConfigTitleHolder configTitleHolder = (ConfigTitleHolder)holder;
                // The selected title is drawn in blue and every other title in black.
                if (selectedPosition == position) {
                    configTitleHolder.title.setTextColor(0xFF3AACFF);
                } else {
                    configTitleHolder.title.setTextColor(0xFF000000);
                }
                configTitleHolder.title.setText(titles.get(position));
                configTitleHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The highlight moves only when a listener is set; without one, the tap
                        // still rebinds and dismisses. position is the value captured at bind
                        // time.
                        if (listener != null) {
                            selectedPosition = position;
                            listener.onItemClick(v, position);
                        }
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        /**
         * Copies the given titles into the adapter's own list and redraws the grid.
         */
        private void setTitles(List<String> titles) {
            this.titles.clear();
            this.titles.addAll(titles);
            this.notifyDataSetChanged();
        }
    }

    public class ConfigTitleHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder's public itemView; both hold the same inflated row.
         */
        private View itemView;
        public TextView title;
        public ConfigTitleHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.title = (TextView)itemView.findViewById(R.id.title);

        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }


}
