/*
 * Lists local photo paths in an adapter view, loading each thumbnail with Glide. A thumbnail is
 * marked selected when its path is in PhotoConfig.SELECTED_PHOTOS. Paths only grow through
 * addPaths. Selection state lives in that shared static collection rather than in the adapter,
 * which here only reads it.
 */
package com.dratetia.module.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.module.feedback.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created through Glide.with on the constructor's context, so image loads follow that
     * context's lifecycle.
     */
    private RequestManager requestManager;
    private List<String> paths;

    public PhotoSelectAdapter(Context context) {
        this.context = context;
        requestManager = Glide.with(context);
        initPaths();
    }

    private void initPaths() {
        paths = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.clfb_photo_view_select_row_item, null);
        }

        final String path = paths.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        final ImageView checkImageView = (ImageView) view.findViewById(R.id.select_icon);

        requestManager.load("file:///" + path).placeholder(R.drawable.clfb_photo_bg_icon)
                .into(imageView);

        // The selected state is set in both branches because a recycled row may carry the previous
        // row's state.
        if (!com.dratetia.module.feedback.photo.PhotoConfig.SELECTED_PHOTOS.contains(path)) {
            checkImageView.setSelected(false);
        } else {
            checkImageView.setSelected(true);
        }
        return view;
    }

    public void addPaths(List<String> paths) {
        if (paths != null) {
            this.paths.addAll(paths);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the static collection itself, so changes made through it are seen by every reader of
     * PhotoConfig.SELECTED_PHOTOS.
     */
    public List<String> getSelectedPaths() {
        return com.dratetia.module.feedback.photo.PhotoConfig.SELECTED_PHOTOS;
    }

}
