/*
 * Shows a one-line rotating notice bar. setData turns the LinkItems into two parallel lists, one
 * of texts and one of colours, and hands them to an AutoTextSwitcher. The switcher builds
 * single-line TextViews that cut off long text at the end. A click opens the link of whichever
 * item is showing at that moment. A null or empty list hides the main view.
 */
package com.dratetia.libraries.clwelfare.ui.viewmodule;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.LinkItem;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.widgets.AutoTextSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告栏
 */
public class TextReportCarousel extends LinearLayout {
    private View mainView;
    private AutoTextSwitcher textSwitcher;

    public TextReportCarousel(Context context) {
        super(context);
        init(context);
    }

    public TextReportCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextReportCarousel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextReportCarousel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_view_module_textreport_carousel, this, true);
        mainView = findViewById(R.id.clwelfare_textreport_carousel_mainview);
        textSwitcher = (AutoTextSwitcher) mainView.findViewById(R.id.clwelfare_textreport_carousel_content);
    }

    public void setData(final List<LinkItem> items) {
        List<String> list = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        // The colour carries over from one item to the next and is replaced only when an item's
        // colour parses. For example, colours "#FF0000" followed by an unparsable string make both
        // texts red, and the resource colour is used only until the first valid colour.
        int defaultColor = getResources().getColor(R.color.clwelfare_front_black);
        if (items == null || items.size() == 0) {
            mainView.setVisibility(GONE);
            return;
        } else {
            mainView.setVisibility(View.VISIBLE);
        }
        for (LinkItem item : items) {
            list.add(item.text);
            // Color.parseColor throws on a null or malformed string. Catching the exception keeps
            // the carried colour, so one bad item does not stop the loop.
            try {
                defaultColor = Color.parseColor(item.text_color);
            } catch (Exception ex) {

            }
            colorList.add(defaultColor);
        }
        // A ViewSwitcher accepts at most two children and setFactory adds two new ones, so old
        // children are removed first to keep repeated calls from exceeding that limit.
        textSwitcher.removeAllViews();
        textSwitcher.setItems(list, colorList);
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(layoutParams);
                return textView;
            }
        });
        // The listener keeps the items list from this call, so a click always resolves against the
        // latest data.
        textSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text and colour lists hold one entry per item in the same order, so the
                // switcher's current index also indexes items.
                int position = textSwitcher.getCurrentIndex();
                UrlRouter.open(view.getContext(), items.get(position).getLink());
            }
        });
    }
}
