/*
 * Delegate for goods rows in a WelfareItem list. matches claims positions holding a GoodsBase.
 * createViewHolder inflates the goods row and caches its ChepingouView. bindViewHolder fills that
 * view and sets a click that calls UrlRouter.openGoods with the id, url and this adapter's type as
 * text.
 */
package com.dratetia.libraries.clwelfare.utils.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.GoodsBase;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.utils.list.ItemDelegate;
import com.dratetia.libraries.clwelfare.widgets.ChepingouView;

import java.util.List;

/**
 * 商品行；点击打开商品
 */
public class GoodsItemAdapter implements ItemDelegate<List<WelfareItem>> {

    /**
     * Handed to ChepingouView.bind for every row.
     */
    private Fragment fragment;
    /** 来源类型，随打开商品一起上报 */
    private int type;

    public GoodsItemAdapter(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public boolean matches(@NonNull List<WelfareItem> items, int position) {
        return items.get(position) instanceof GoodsBase;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clwelfare_row_chepingou_item, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull List<WelfareItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast relies on matches having routed only GoodsBase positions to this delegate.
        final GoodsBase goods = (GoodsBase) items.get(position);
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.chepingouView.bind(fragment, goods);
        // The listener is replaced on each bind, so a recycled row opens the goods it now shows.
        viewHolder.chepingouView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type goes out as decimal text, so 3 becomes "3"; the extra argument is always
                // empty.
                UrlRouter.openGoods(v.getContext(), goods.getId(), goods.getUrl(), String.valueOf(type), "");
            }
        });
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public final ChepingouView chepingouView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            chepingouView = (ChepingouView) itemView.findViewById(R.id.clwelfare_row_chepingou_item_view);
        }
    }
}
