/*
 * A list adapter of image URLs that marks one row as selected. The row at selectedPosition gets a
 * white background and every other row a transparent one, while each image loads with a default
 * school cover. The value -1 means nothing is selected, and setSelectedPosition does not redraw
 * the list itself.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

import java.util.List;

public class SelectableImageAdapter extends BaseListAdapter<String> {

    /**
     * Protected so subclasses can read or change the selection directly.
     */
    protected int selectedPosition = -1;

    public SelectableImageAdapter(Context context) {
        super(context);
    }

    public SelectableImageAdapter(Context context, List<String> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String tmpImage = getItem(position);
        SelectableImageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lay_singe_image, parent, false);
            holder = new SelectableImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectableImageViewHolder) convertView.getTag();
        }

        // Both branches set a background, so a recycled row cannot keep the white selected look it
        // had before.
        if (selectedPosition == position) {
            holder.root.setBackgroundResource(R.drawable.shape_solid_white);
        } else {
            holder.root.setBackgroundResource(R.drawable.shape_solid_transparent);
        }

        // default_school_cover is shown in place of the image when the URL gives nothing to load.
        ImageLoaderHelper.displayImageWithDefault(tmpImage, holder.image,true,true, R.drawable.default_school_cover,null);
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold its two views; here it serves as the row's tag
     * in a plain list adapter.
     */
    class SelectableImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        View root;

        public SelectableImageViewHolder(View root) {
            super(root);

            ImageView image = (ImageView) root.findViewById(R.id.iv_image);
            this.image = image;
            this.root = root;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
