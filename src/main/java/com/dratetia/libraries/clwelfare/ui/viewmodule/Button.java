/*
 * Lays out MenuItem2 entries as icon buttons in rows of four. setData rebuilds the horizontal rows
 * and inflates one cell per item, showing its name and its icon or a default goods icon. Each
 * cell's click opens the item's cmd through UrlRouter and logs the name under Analytics.CP_ICON.
 * The last row is padded with empty views so all columns keep the same width.
 */
package com.dratetia.libraries.clwelfare.ui.viewmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.model.MenuItem2;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.utils.image.ImageHelper;

import java.util.List;

/**
 * 顶部按钮区：每行四个图标按钮，点击打开按钮的链接
 */
public class Button extends LinearLayout {

    /**
     * Number of cells per row; changing it also changes how many spacers pad the last row.
     */
    private static final int COLUMNS = 4;

    public Button(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<MenuItem2> items) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at indexes 0, 4, 8 and so on, so row always points at the row being
            // filled.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final MenuItem2 item = items.get(i);
            // Inflated against row with attachToRoot false, so the layout is resolved against the
            // row's type but the cell is added below with its own weight.
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_item_menu_button, row, false);
            ((TextView) cell.findViewById(R.id.clwelfare_menu_button_name)).setText(item.getName());
            ImageHelper.displayWithPlaceholderRes(getContext(), item.getIcon(),
                    (ImageView) cell.findViewById(R.id.clwelfare_menu_button_icon), R.drawable.clwelfare_icon_default_goods);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(v.getContext(), item.getCmd());
                    Analytics.logEventWithValue(v.getContext(), Analytics.CP_ICON, item.getName());
                }
            });
            // Width 0 with weight 1 shares the row evenly among the four cells.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // 最后一行不足四个时补空位，保持列宽一致
        int rest = items.size() % COLUMNS;
        // For example, 6 items leave rest 2, so columns 2 and 3 of the second row get weighted
        // spacers of height 1. An empty list adds no row and no spacers.
        if (rest != 0 && row != null) {
            for (int i = rest; i < COLUMNS; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
    }
}
