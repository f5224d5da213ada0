/*
 * Shows up to nine post images in a grid whose column count and cell size are recomputed on each
 * setImages call. setImages copies the models into its own list, sets the column count and square
 * cell size, and notifies the inner adapter. The adapter reads that same list and the cellSize
 * field when it builds each cell, so cells get their size only after setImages has run.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.widget.bbs.AvoidConflictGridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子里的图片九宫格：最多9张，1张时单列大图，其余3列；没有图片时隐藏。
 */
public class ShowGridImgView extends AvoidConflictGridView {

    private static final int MAX_COUNT = 9;

    private final List<ImageModel> images = new ArrayList<ImageModel>();
    private int cellSize;
    private final ImageAdapter adapter = new ImageAdapter();

    public ShowGridImgView(Context context) {
        super(context);
        init();
    }

    public ShowGridImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Gaps are 4 dp, and setImages reads this horizontal spacing back to size the cells.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setAdapter(adapter);
    }

    /**
     * @param width 九宫格可用的总宽度(px)
     */
    public void setImages(List<ImageModel> models, int width, OnNoItemClickListener listener) {
        setOnNoItemClickListener(listener);
        images.clear();
        if (models != null) {
            // At most nine entries are copied, so later changes to the caller's list do not reach
            // the grid until setImages runs again. Twelve models show the first nine.
            images.addAll(models.subList(0, Math.min(models.size(), MAX_COUNT)));
        }
        if (images.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int columns = images.size() == 1 ? 1 : 3;
        setNumColumns(columns);
        int spacing = getHorizontalSpacing();
        // Three columns share the width minus two gaps: width 300 with 8 px spacing gives
        // (300-16)/3 = 94 px cells. A single image gets two thirds of the width, 200 px.
        cellSize = images.size() == 1 ? width * 2 / 3 : (width - spacing * (columns - 1)) / columns;
        adapter.notifyDataSetChanged();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.parseColor("#E9E9E9"));
            }
            // Layout params are set on every call, recycled views included, because cellSize can
            // change between setImages calls.
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            String url = images.get(position).getUrl();
            // A load starts only when the url is present and the image loader is initialised.
            if (url != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(url, imageView);
            }
            return imageView;
        }
    }
}
