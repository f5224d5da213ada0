/*
 * Binds each image of a reply into a row that spans the display width, with an optional caption
 * below it, and opens the photo viewer when the image is tapped. The constructor that takes a
 * topic id computes the row width once, from the screen width minus 20dp. populateItem fills in a
 * 4:3 size when the image's size is missing, then asks ImageSizeUtils for a size fitted to 225x900
 * and builds a URL for that size. It then sets the view height so the fitted aspect ratio holds at
 * the display width.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.inject.HolderLayout;
import cn.branonex.common.inject.HolderView;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ImageDimension;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.utils.ConvertUtils;
import cn.branonex.drivingtest.utils.DisplayUtils;
import cn.branonex.drivingtest.utils.ImageOptionsFactory;
import cn.branonex.drivingtest.utils.ImageSizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReplyImageAdapter extends BaseHolderAdapter {
    /**
     * Bounds passed to ImageSizeUtils.fitSize. They decide which sized URL is requested, while the
     * width on screen comes from displayWidth.
     */
    private int limitWidth = 225;
    private int limitHeight = 900;
    private Context context;
    private String topicId;
    private int imageWidth;
    private int displayWidth;
    private DisplayImageOptions options;

    @Override
    public void populateHolder(int position, View view, ViewGroup group, Object item, Object holder) {
        populateItem(position, view, group, (ImageModel) item, (ViewHolder) holder);
    }

    /**
     * Called by the topic-id constructor to register ViewHolder. On its own it leaves context, the
     * widths and the options unset, and populateItem relies on all of them.
     */
    public ReplyImageAdapter(Context context, Class holderClass) {
        super(context, holderClass);
    }

    public ReplyImageAdapter(Context context, String topicId) {
        this(context, ViewHolder.class);
        this.context = context;
        this.topicId = topicId;
        // For example, a 1080px-wide screen at density 3 gives 1080 - 60 = 1020px, which becomes
        // both imageWidth and displayWidth.
        imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageWidth -= DisplayUtils.dp2px(context, 20.0F);
        displayWidth = imageWidth;
        options = ImageOptionsFactory.getImageOptions();
    }

    public void populateItem(int position, View view, ViewGroup group, ImageModel model, ViewHolder holder) {
        // images without a known size default to a 4:3 frame
        if (model.getWidth() == null || model.getHeight() == null) {
            // The default is written back into the model, so later binds and the photo viewer see
            // the filled size. At imageWidth 1020 it stores 1020 x 765.
            model.setWidth(String.valueOf(imageWidth));
            model.setHeight(String.valueOf(imageWidth * 3 / 4));
        }
        int width = ConvertUtils.toInt(model.getWidth());
        int height = ConvertUtils.toInt(model.getHeight());
        ImageDimension size = ImageSizeUtils.fitSize(getContext(), new ImageDimension(this.limitWidth, limitHeight), new ImageDimension(width, height), 1);
        String url = ImageSizeUtils.buildSizedUrl(size, model.getUrl(), 1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = this.displayWidth;
        // The height keeps the fitted aspect ratio at full width, using integer division. For
        // example, a fitted size of 225x169 at width 1020 gives 1020 * 169 / 225 = 766.
        layoutParams.height = layoutParams.width * size.height / size.width;
        holder.image.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(url, holder.image, options);
        // The else branch resets visibility because row views are reused, so a caption from an
        // earlier item must not stay visible.
        if (model != null && !TextUtils.isEmpty(model.getDesc())) {
            holder.description.setText(model.getDesc());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                try {
                    Intent intent = new Intent(clickedView.getContext(), ForumShowPhotoActivity.class);
                    // The viewer receives every image in this adapter plus the tapped position, so
                    // it can page through the reply's images. Exceptions here are only printed.
                    intent.putParcelableArrayListExtra("tag_need_photo_model_list", (ArrayList) ReplyImageAdapter.this.getItems());
                    intent.putExtra("tag_need_photo_current_index", position);
                    ReplyImageAdapter.this.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The annotations tie the row layout and each field to a resource id.
     */
    @HolderLayout(id = R.layout.row_forum_tiebar_zan_img_item)
    public static class ViewHolder {
        @HolderView(id = R.id.img_content)
        public ImageView image;
        @HolderView(id = R.id.tvDescribe)
        public TextView description;
    }
}
