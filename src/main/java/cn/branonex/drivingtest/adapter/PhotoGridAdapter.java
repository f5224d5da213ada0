/*
 * Drives a grid of picked photos, one path string per cell, each with a delete button. Paths
 * starting with "content" are shown through Universal Image Loader with memory and disk caching.
 * Other paths are decoded from file into a downsampled bitmap, rotated by the angle from
 * BitmapUtils2.readExifRotation, and kept in a list so recycleBitmaps can free them later.
 * Deleting a cell removes its path and frees the bitmap at the same index if one exists. It then
 * reports the new count and the removed index to the TakePhotoView's change listener.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.widget.sendMsg.TakePhotoView;
import cn.branonex.drivingtest.utils.BitmapUtils2;
import cn.branonex.drivingtest.utils.DensityUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseHolderAdapter {
    @ItemLayout(value = R.layout.row_forum_camera_view_item)
    public static class PhotoHolder {
        @ItemViewId(value = R.id.photo_view)
        public ImageView photoView;
        @ItemViewId(value = R.id.delete_view)
        public View deleteView;
    }

    private TakePhotoView takePhotoView;
    private DisplayImageOptions imageOptions;
    private int thumbWidth;
    private int thumbHeight;
    private List<Bitmap> bitmaps;

    public PhotoGridAdapter(Context context, TakePhotoView takePhotoView) {
        this(context, PhotoHolder.class);
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        // Target thumbnail size in pixels for a 92 by 120 dp cell; loadThumbnail divides the image
        // size by these values to choose the sample.
        thumbWidth = DensityUtils.dip2px(context, 92.0F);
        thumbHeight = DensityUtils.dip2px(context, 120.0F);
        bitmaps = new ArrayList<Bitmap>();
        this.takePhotoView = takePhotoView;
    }

    public PhotoGridAdapter(Context context, Class holderClass) {
        super(context, holderClass);
    }


    @Override
    public void populateHolder(int position, View view, ViewGroup parent, Object item, Object holder) {
        bindHolder(position, view, parent, (String) item, (PhotoHolder) holder);
    }

    public void bindHolder(final int position, View view, final ViewGroup parent, String path, PhotoHolder holder) {
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read again at click time using the position captured at bind, then
                // removed by value, so the first equal path in the list is the one dropped.
                String path = (String) getItems().get(position);
                getItems().remove(path);
                notifyDataSetChanged();

                // Keeps remove(int) in range when fewer bitmaps exist than cells, for example for
                // content paths, which add none.
                if (position >= 0 && position <= bitmaps.size() - 1) {
                    Bitmap bitmap = bitmaps.get(position);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmaps.remove(position);
                }
                if (takePhotoView.getChangeListener() != null) {
                    takePhotoView.getChangeListener().onPhotoRemoved(getItems().size(), position);
                }
            }
        });
        if (path.startsWith("content")) {
            ImageLoader.getInstance().displayImage(path, holder.photoView, imageOptions);
        } else {
            loadThumbnail(holder.photoView, path);
        }
    }

    private void loadThumbnail(ImageView photoView, String path) {
        int degree = BitmapUtils2.readExifRotation(path);
        if (!TextUtils.isEmpty(path)) {
            Options opts = new Options();
            opts.inPurgeable = true;
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // find the best scaling factor for the desired dimensions
            int widthSample = opts.outWidth / thumbWidth;
            int heightSample = opts.outHeight / thumbHeight;
            int sample = widthSample > heightSample ? widthSample : heightSample;
            if (sample <= 0) {
                sample = 1;
            }

            try {
                // Sets inNativeAlloc by reflection when this Options class has such a public
                // field; otherwise the exception is swallowed and decoding goes on without it.
                Options.class.getField("inNativeAlloc").setBoolean(opts, true);
            } catch (Exception ignored) {

            }

            // decode to scaled bitmap
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            // A failed decode returns null; the cell then keeps whatever image it already showed
            // and nothing is added to bitmaps.
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

            if (bitmap != null) {
                Bitmap rotatedBitmap = BitmapUtils2.rotateBitmap(degree,
                        bitmap, false);
                photoView.setImageBitmap(rotatedBitmap);
                bitmaps.add(rotatedBitmap);
            }
        }
    }

    /**
     * Frees every decoded thumbnail and empties the list; cells still showing these bitmaps must
     * not be drawn afterwards.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }
}
