/*
 * Wraps an AutoTextSwitcher that rotates single-line texts built from MenuItem2 titles and
 * colours. setData copies the items into a shared list and hands their texts and colours to the
 * switcher. The click handler reads the same list, picks the entry at the switcher's current index
 * and opens its cmd through UrlRouter. A null or empty list hides the view and stops the switcher.
 */
package com.dratetia.libraries.clwelfare.ui.viewmodule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dratetia.libraries.clwelfare.model.MenuItem2;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.widgets.AutoTextSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播的文字条目，点击打开当前条目；没有条目时隐藏
 */
public class AutoSwitcher extends LinearLayout {

    private AutoTextSwitcher switcher;
    /**
     * Kept in step with the texts given to the switcher, so a click can find the entry being
     * shown.
     */
    private List<MenuItem2> items = new ArrayList<>();

    public AutoSwitcher(Context context) {
        super(context);
        init();
    }

    public AutoSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        switcher = new AutoTextSwitcher(getContext());
        // The factory supplies the views the switcher alternates between. Single line keeps a long
        // title from wrapping.
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine();
                return textView;
            }
        });
        switcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.isEmpty()) {
                    // The modulo keeps the index in range; for example, index 5 with 3 items opens
                    // item 2.
                    UrlRouter.openUrl(v.getContext(), items.get(switcher.getCurrentIndex() % items.size()).getCmd());
                }
            }
        });
        addView(switcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<MenuItem2> list, String morePath) {
        items.clear();
        // The list is cleared first, so a click after hiding finds nothing to open.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            switcher.stop();
            return;
        }
        setVisibility(VISIBLE);
        items.addAll(list);
        List<String> texts = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (MenuItem2 item : list) {
            texts.add(item.getTitle());
            // Dark grey is used when the title colour is missing or is rejected by parseColor,
            // because any exception from parsing is swallowed.
            int color = Color.DKGRAY;
            try {
                color = Color.parseColor(item.getTitle_color());
            } catch (Exception ignore) {
            }
            colors.add(color);
        }
        switcher.setItems(texts, colors);
    }
}
