/*
 * Wraps one inflated list row and stores itself as the row's tag, so a recycled row gives back the
 * same holder. It also caches child lookups by id, so findViewById runs only on a miss. Callers
 * call obtain inside an adapter's getView, fill the row through the chaining setters, then return
 * getConvertView.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.utils.ImageLoaderHelper;

public class CommonViewHolder {
    private int viewType;
    private final SparseArray<View> views;
    private View convertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
        this.viewType = viewType;
        this.views = new SparseArray<View>();
        this.convertView = LayoutInflater.from(context).inflate(
                layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /**
     * Inflates only when no row is being recycled. For a recycled row, layoutId and viewType are
     * ignored and the tag is cast back, so the row must have come from obtain with the same
     * layout.
     */
    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int viewType) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, viewType);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return this.convertView;
    }

    /**
     * The result type is unchecked and is whatever the caller assigns it to, so asking for a
     * TextView at an ImageView id fails with ClassCastException at the call site. A lookup that
     * finds nothing stores null, which the next call treats as a miss and searches again.
     */
    public <T extends View> T findView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.convertView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText2(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * The id must belong to an ImageView. Hiding uses GONE, so the view also gives up its layout
     * space.
     */
    public void setVisible(int viewId, boolean visible) {
        ImageView imageView = findView(viewId);
        if (visible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public CommonViewHolder setImageResource2(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageUrl(int viewId, String url) {
        ImageLoaderHelper.displayImage8(url, (ImageView)findView(viewId), true, true, null);
        return this;
    }

    public int getViewType() {
        return this.viewType;
    }
}
