package com.dratetia.libraries.clui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The item adapter of one item class (see list.ItemAdapter).
 */
public class ItemAdapter<T, H extends RecyclerView.ViewHolder> extends com.dratetia.libraries.clui.list.ItemAdapter<T, H> {
}
