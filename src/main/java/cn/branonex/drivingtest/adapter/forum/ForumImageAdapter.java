/*
 * Sizes and loads forum post images. The one-argument constructor takes the screen width minus
 * 40dp as the usable width and sets the minimum cell width to two fifths of it. bindView turns
 * each ImageModel's pixel size into layout params for the row's ImageView, then loads a
 * size-suffixed URL into it with Universal Image Loader. Images wider than the usable width are
 * shrunk to it, and narrow ones are widened to the minimum width.
 */
package cn.branonex.drivingtest.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 帖子图片
 */
public class ForumImageAdapter extends BaseHolderAdapter {

    private int screenWidth;
    private int itemWidth = 260;
    private final int maxHeight = 960;
    private Context context;

    private DisplayImageOptions displayOptions;

    public ForumImageAdapter(Context context, Class layoutHolder) {
        super(context, layoutHolder);
    }

    public ForumImageAdapter(Context context) {
        this(context, ImageHolder.class);
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenWidth -= DensityUtils.dip2px(context, 40.0f);
        this.itemWidth = screenWidth * 2 / 5;
        displayOptions = ImageOptions.getColorOptions();
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
        bindView(position, convertView, parent, (ImageModel) item, (ImageHolder) holder);
    }

    public void bindView(int position, View convertView, ViewGroup parent, ImageModel item, ImageHolder holder) {
        // A missing size is written back into the model as full usable width at 4:3, so later
        // binds of the same item take the normal path.
        if (item.getWidth() == null || item.getHeight() == null) {
            item.setWidth(String.valueOf(screenWidth));
            item.setHeight(String.valueOf(screenWidth * 3 / 4));
        }
        int width = Integer.parseInt(item.getWidth());
        float height = Integer.parseInt(item.getHeight());

        width = width > screenWidth ? screenWidth : width;
        // The height cap applies to the source height before scaling, so a tall image comes out
        // shorter than its ratio. With screenWidth 1000, a 2000x1200 image becomes width 1000 and
        // height 960, then 960*1000/2000 = 480.
        height = height > maxHeight ? maxHeight : height;
        height = height * width / Integer.parseInt(item.getWidth());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // With itemWidth 400, a 200x100 image is widened to 400 and its height doubled to 200.
        if (width < itemWidth) {
            lp.width = itemWidth;
            lp.height = (int) (height * itemWidth / (float) width);
        } else {
            lp.width = width;
            lp.height = (int) height;
        }
        holder.image.setLayoutParams(lp);

        String url = ImageUrlHelper.appendSizeSuffix(1, item.getUrl());
        ImageLoader.getInstance().displayImage(url, holder.image, displayOptions);
    }


    @ItemLayout(R.layout.row_forum_tiebar_zan_img_item)
    public static class ImageHolder {

        @ItemViewId(R.id.img_content)
        public ImageView image;
    }

}
