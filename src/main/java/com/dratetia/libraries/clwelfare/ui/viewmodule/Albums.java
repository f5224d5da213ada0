/*
 * Stacks one AlbumsCardView per GoodsGroup vertically, rebuilding all the cards on every setData
 * call.
 */
package com.dratetia.libraries.clwelfare.ui.viewmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratetia.libraries.clwelfare.model.GoodsGroup;
import com.dratetia.libraries.clwelfare.widgets.AlbumsCardView;

import java.util.List;

/**
 * 专题区：每个专题一张卡片
 */
public class Albums extends LinearLayout {

    public Albums(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Albums(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<GoodsGroup> groups) {
        // Old cards are always removed first, so a null list leaves the area empty rather than
        // showing stale cards.
        removeAllViews();
        if (groups == null) {
            return;
        }
        for (GoodsGroup group : groups) {
            AlbumsCardView card = new AlbumsCardView(getContext());
            card.setData(group);
            // Each card fills the width and takes its own height.
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
