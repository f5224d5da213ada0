/*
 * Displays a post's images in two child views added once at construction: one large image and a
 * 3-column grid. initImgs hands both views, the list and a size to
 * ForumImageHelper.showImagesInGrid, then wires taps to open ForumShowPhotoActivity with a copy of
 * the list. A grid tap also passes the tapped position. showSingleImg instead forces the single
 * image, drawn at a fixed avatar size from a URL or a fallback resource.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.ImageSize;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.CustonGifImageView;
import cn.branonex.drivingtest.widget.bbs.AvoidConflictGridView;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowGridImgView extends FrameLayout {
    private CustonGifImageView leftImg;
    private AvoidConflictGridView gridView;

    public ShowGridImgView(Context context) {
        super(context);
        initUI();
    }

    public ShowGridImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI() {
        leftImg = createSingleImg();
        gridView = createGridView();
        addView(leftImg);
        addView(gridView);
    }

    public void initImgs(final List<ImageModel> imageModels, int size, AvoidConflictGridView.OnNoItemClickListener itemClickListener) {
        // Delegates with isTopic set to false.
        initImgs(imageModels, size, false);
    }

    public void initImgs(final List<ImageModel> imageModels, int size, boolean isTopic) {
        // A null or empty list hides the whole view, so callers can pass either without checking.
        // Listeners are rebuilt on every call and capture the current list, so rebinding a
        // recycled view replaces earlier targets.
        if (imageModels == null || imageModels.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ForumImageHelper.showImagesInGrid(leftImg, gridView, imageModels, size, isTopic);
            leftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ForumShowPhotoActivity.class);
                    // The list is copied into an ArrayList because putParcelableArrayListExtra
                    // only accepts that type. A tap on the single image sends no index extra.
                    ArrayList<ImageModel> list = new ArrayList<>(imageModels);
                    intent.putParcelableArrayListExtra("tag_need_photo_model_list", list);
                    v.getContext().startActivity(intent);
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(view.getContext(), ForumShowPhotoActivity.class);
                    ArrayList<ImageModel> list = new ArrayList<>(imageModels);
                    intent.putParcelableArrayListExtra("tag_need_photo_model_list", list);
                    // The grid position of the tapped cell is sent as the image index to open.
                    intent.putExtra("tag_need_photo_current_index", position);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    public void showSingleImg(final String url, int defaultImg) {
        // Forces single-image mode by hiding the grid. The size starts as an 80 dp square passed
        // through getAvatarSize, and the image's layout params are resized to match.
        setVisibility(VISIBLE);
        leftImg.setVisibility(VISIBLE);
        gridView.setVisibility(GONE);
        ImageSize size = ImageUrlHelper.getAvatarSize(getContext(), new ImageSize(DensityUtils.dip2px(getContext(), 80f),
                DensityUtils.dip2px(getContext(), 80f)));
        ViewGroup.LayoutParams params = leftImg.getLayoutParams();
        params.width = size.width;
        params.height = size.height;
        leftImg.setLayoutParams(params);
        if (TextUtils.isEmpty(url)) {
            leftImg.setImageResource(defaultImg);
            // Removing the listener keeps a reused view from opening an image from an earlier
            // binding.
            leftImg.setOnClickListener(null);
        } else {
            // The URL is rewritten for the computed size to load a thumbnail, with a light gray
            // placeholder. A tap opens the viewer with one model holding both the original URL and
            // the thumbnail.
            final String thumb = ImageUrlHelper.appendSuffixForSize(size, url, 1);
            ImageConfig imageConfig = new ImageConfig.Builder()
                    .url(thumb)
                    .into(leftImg)
                    .placeholder(new ColorDrawable(0xffe9e9e9))
                    .build();

            ImageLoader.displayImage(leftImg.getContext(), imageConfig);
            leftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        ArrayList<ImageModel> list = new ArrayList<>();
                        ImageModel imageModel = new ImageModel();
                        imageModel.setUrl(url);
                        imageModel.setThumb(thumb);
                        list.add(imageModel);
                        Intent intent = new Intent(v.getContext(), ForumShowPhotoActivity.class);
                        intent.putParcelableArrayListExtra("tag_need_photo_model_list", list);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    private CustonGifImageView createSingleImg() {
        CustonGifImageView imageView = new CustonGifImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 5 dp right margin spaces the image from what follows. CENTER_CROP with
        // adjustViewBounds fills the box and crops the overflow.
        params.rightMargin = DensityUtils.dip2px(getContext(), 5);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    private AvoidConflictGridView createGridView() {
        AvoidConflictGridView gridView = new AvoidConflictGridView(getContext());
        // The grid is kept from taking focus, and a transparent selector removes the pressed
        // highlight on cells. Cells are laid out in 3 columns with 5 dp spacing both ways.
        gridView.setFocusable(false);
        gridView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(DensityUtils.dip2px(getContext(), 5));
        gridView.setHorizontalSpacing(DensityUtils.dip2px(getContext(), 5));
        return gridView;
    }
}
