/*
 * Shows picture groups as one flat RecyclerView list. setData flattens each group into a title
 * row, which is the group object itself, followed by its picture URLs. The runtime type of each
 * row then picks both the view type and how it is bound. Title rows are padded TextViews and
 * picture rows are center-cropped ImageViews, both built in code at full width.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.model.CarPictureResponse;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系图片：每个分组一行标题（名称和张数），下面是该组的图片。
 */
public class CarPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_PICTURE = 1;

    private final Context context;
    /**
     * This is a mixed list: PictureGroup entries are titles and every other entry is bound as a
     * String URL. For example, a group with 2 pictures becomes 3 rows: title, url, url.
     */
    private final List<Object> rows = new ArrayList<>();

    public CarPictureAdapter(Context context) {
        this.context = context;
    }

    /**
     * 车系、车型和颜色是这些图片的筛选条件，列表只显示图片本身。
     */
    public void setData(List<CarPictureResponse.PictureGroup> groups, String seriesId, String seriesName,
                        String carTypeId, String askPriceCarId, String colorId) {
        rows.clear();
        for (CarPictureResponse.PictureGroup group : groups) {
            rows.add(group);
            // A group whose pictures are null still gets its title row, with nothing under it.
            if (group.pictures != null) {
                rows.addAll(group.pictures);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The choice rests only on instance type, so anything that is not a PictureGroup is
        // treated as an image URL.
        return rows.get(position) instanceof CarPictureResponse.PictureGroup ? TYPE_TITLE : TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(context);
            // This converts 10 dp to pixels; at density 2.0 it gives 20 px on each side.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            view = title;
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            view = image;
        }
        // Direct children need RecyclerView.LayoutParams. The LinearLayout constants carry the
        // same MATCH_PARENT and WRAP_CONTENT values.
        view.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolders.SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof CarPictureResponse.PictureGroup) {
            // The count in the title comes from group.count, not from the size of the pictures
            // list, so the two can differ.
            CarPictureResponse.PictureGroup group = (CarPictureResponse.PictureGroup) row;
            ((TextView) holder.itemView).setText(String.format("%s（%d张）", group.name, group.count));
        } else {
            // The cast relies on onCreateViewHolder having built an ImageView for every row that
            // is not a title.
            ImageLoader.displayImage(context, new ImageConfig.Builder().url((String) row)
                    .into((ImageView) holder.itemView).build());
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
