package cn.branonex.common.adapter;

import android.content.Context;

/**
 * The holder-class adapter under its other name: see {@link BaseHolderAdapter}.
 */
public abstract class HolderAdapter<T, H> extends BaseHolderAdapter<T, H> {

    public HolderAdapter(Context context, Class<H> holderClass) {
        super(context, holderClass);
    }
}
