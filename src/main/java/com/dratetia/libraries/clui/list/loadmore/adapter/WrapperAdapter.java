/*
 * Base for adapters that show one prebuilt view as a list row. createViewHolder places that view
 * inside a new RelativeLayout laid out as a full-width, content-height RecyclerView item.
 */
package com.dratetia.libraries.clui.list.loadmore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.list.ItemAdapter;

abstract class WrapperAdapter<T, H extends RecyclerView.ViewHolder> extends ItemAdapter<T, H> {


    /**
     * Margins are copied when the source params carry them; otherwise only width and height are
     * kept.
     */
    public static RelativeLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            return new RelativeLayout.LayoutParams(p);
        }
    }

    View createViewHolder(Context context, View view) {

        // A view can have only one parent, so it is detached from any earlier wrapper before it is
        // added to this one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RelativeLayout viewHolder = new RelativeLayout(context);
        viewHolder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams;

        if (lp == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // This changes the view's own params object, so the view fills the wrapper's width
            // whatever width it had before.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (lp instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) lp;
            } else {
                // Other params types are converted. For example, LinearLayout params keep their
                // margins but lose weight and gravity.
                layoutParams = generateLayoutParams(lp);
            }

        }

        viewHolder.addView(view, layoutParams);

        return viewHolder;
    }

}
