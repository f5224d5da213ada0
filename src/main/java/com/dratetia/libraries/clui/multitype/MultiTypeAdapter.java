package com.dratetia.libraries.clui.multitype;

import android.support.v7.widget.RecyclerView;

/**
 * A list adapter for items of several classes (see list.ItemAdapter).
 */
public class MultiTypeAdapter extends com.dratetia.libraries.clui.list.ItemAdapter<Object, RecyclerView.ViewHolder> {
}
